/*
 * A custom view that draws the current PDF page with ink on top and turns touches into text
 * selections. A long press selects the word under the finger, and a tap on a stored highlight
 * selects its chars; both open the floating highlight menu. Added and removed annotations go on an
 * undo stack of OPItem entries. Undo and redo also move the matching highlight note between
 * NotelistAdapter.dataNoteList and a side map, then write the notes JSON through PDFReaderAct.
 * Much of the selection state is public static and shared with other classes, and PDFOpen must run
 * before touches reach the view.
 */
package com.radaee.reader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.adapter.NotelistAdapter;
import com.radaee.dialog.FloatingActionModeCallback;
import com.radaee.entity.ListData;
import com.radaee.entity.PageHighlight;
import com.radaee.ink.InkSession;
import com.radaee.pdf.Document;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The page view of the reader: shows the current page, selects the word under a long press,
 * selects a highlight under a tap, and keeps the undo stack of annotation changes.
 */
public class PDFReader extends View implements PDFView.PDFViewListener {
	/**
	 * Static, so it is shared by every PDFReader; opening a document replaces it for all of them.
	 */
	public static PDFView m_view;
	public static boolean status_currentIndexSelected, clickHighlightAnnot, statusSelect;
	public static String noteHighlight;
	public static int currentIndexSelected;
	public static PageHighlight selectedPageHighlight;
	public static Page.Annotation m_annot;
	public static PDFView.PDFPos cursorStart, cursorEnd;
	public Activity mActivitiy;
	public InkSession ink;
	private Document m_doc;
	/**
	 * Ops below m_op_pos are done and can be undone; ops from m_op_pos onward can be redone.
	 */
	private final ArrayList<OPItem> m_ops = new ArrayList<>();
	/**
	 * Notes taken off the list along with their annotation, keyed by the annotation's ref, until
	 * undo or redo puts them back.
	 */
	private final HashMap<Long, ListData> m_notes = new HashMap<>();
	private int m_op_pos;
	private final Paint m_paint = new Paint();
	private final GestureDetector m_gesture;

	public PDFReader(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the rest of the gesture coming, so taps and long
				// presses can be detected.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return onTapAnnot(e.getX(), e.getY());
			}

			@Override
			public void onLongPress(MotionEvent e) {
				onSelectWord(e.getX(), e.getY());
			}
		});
	}

	public void PDFOpen(Document doc, Activity act) {
		m_doc = doc;
		mActivitiy = act;
		m_view = new PDFView();
		m_view.vOpen(doc, this);
		// The view may not be laid out yet; onSizeChanged resizes again once it has a size.
		m_view.vResize(getWidth(), getHeight());
		// Clears selection state left from a previous document.
		m_annot = null;
		status_currentIndexSelected = false;
		clickHighlightAnnot = false;
		statusSelect = true;
	}

	public PDFView getM_view() {
		return m_view;
	}

	public void PDFGotoPage(int pageno) {
		m_view.vGotoPage(pageno);
		invalidate();
	}

	public int PDFGetCurrPage() {
		return m_view.vGetCurrentPage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (m_view != null) m_view.vResize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before PDFOpen.
		if (m_doc == null) return;
		int pageno = m_view.vGetCurrentPage();
		PDFVPage vpage = m_view.vGetPage(pageno);
		m_paint.setColor(Color.WHITE);
		// A white rectangle goes under the page rendering, from the view origin to the screen
		// point of the page's right edge at PDF y 0.
		canvas.drawRect(0, 0, vpage.ToDIBX(m_doc.GetPageWidth(pageno)), vpage.ToDIBY(0), m_paint);
		m_view.vDraw(canvas);
		// Ink is drawn last, over the page.
		if (ink != null) ink.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The ink session sees each touch first; when it takes one (draw or erase mode), the
		// gesture detector never sees it.
		if (ink != null && ink.onTouch(event)) return true;
		return m_gesture.onTouchEvent(event);
	}

	/** The char of the page text under a point, or -1 if there is none. */
	private int charAt(PDFView.PDFPos pos, Page page) {
		return page.ObjsGetCharIndex(new float[]{pos.x, pos.y});
	}

	private void onSelectWord(float x, float y) {
		PDFView.PDFPos pos = m_view.vGetPos((int) x, (int) y);
		// A negative page number means the press missed every page.
		if (pos.pageno < 0) return;
		Page page = m_doc.GetPage(pos.pageno);
		if (page.ObjsGetCharCount() == 0) return;
		// The selection grows from the pressed char in both directions over letters and digits. On
		// "the cat", a press on 'a' (char 5) gives start 4 and end 7, which selects "cat".
		int start = charAt(pos, page), end = start;
		if (start < 0) return;
		while (start > 0 && Character.isLetterOrDigit(page.ObjsGetString(start - 1, start).charAt(0))) start--;
		while (end < page.ObjsGetCharCount() && Character.isLetterOrDigit(page.ObjsGetString(end, end + 1).charAt(0))) end++;
		// When neither side moved, only the pressed char is selected.
		if (end == start) end = start + 1;
		cursorStart = pos;
		cursorEnd = pos;
		statusSelect = false;
		startSelection(pos.pageno, start, end, x, y);
	}

	private boolean onTapAnnot(float x, float y) {
		PDFView.PDFPos pos = m_view.vGetPos((int) x, (int) y);
		if (pos.pageno < 0 || NotelistAdapter.dataNoteList == null) return false;
		// Highlights are looked up with the page number as a string key. Ranges include start and
		// exclude end, and the first match wins.
		PageHighlight ph = NotelistAdapter.dataNoteList.get("" + pos.pageno);
		Page page = m_doc.GetPage(pos.pageno);
		if (ph == null || page.ObjsGetCharCount() == 0) return false;
		int c = charAt(pos, page);
		for (int i = 0; i < ph.getNoteData().size(); i++) {
			ListData data = ph.getNoteData().get(i);
			if (c >= data.getCindexStart() && c < data.getCindexEnd()) {
				// Stores the chosen highlight in shared state that other classes read.
				m_annot = page.GetAnnot(annotIndex(page, data));
				selectedPageHighlight = ph;
				currentIndexSelected = i;
				noteHighlight = data.getNoteText();
				status_currentIndexSelected = true;
				clickHighlightAnnot = true;
				startSelection(pos.pageno, data.getCindexStart(), data.getCindexEnd(), x, y);
				return true;
			}
		}
		return false;
	}

	private void startSelection(int pageno, int start, int end, float x, float y) {
		// Does nothing if the view rejects the range. The menu opens at the touch point, and the
		// activity is cast to PDFReaderAct, so the reader must be hosted by one.
		if (!m_view.vSetSel(pageno, start, end)) return;
		new FloatingActionModeCallback().startActionMode(mActivitiy, this, R.menu.menu_for_highlight_floating_actionmode,
				(int) x, (int) y, getWidth(), getHeight(), m_view.vGetSelText(), (PDFReaderAct) mActivitiy, false, NotelistAdapter.yellow);
	}

	/** The index of the page annotation drawn for a stored highlight, or -1. */
	static int annotIndex(Page page, ListData data) {
		// Matched on the char range only, first match; the colour is not compared.
		for (int i = 0; i < page.GetAnnotCount(); i++) {
			Page.Annotation annot = page.GetAnnot(i);
			if (annot.start == data.getCindexStart() && annot.end == data.getCindexEnd()) return i;
		}
		return -1;
	}

	@Override
	public void OnPDFAnnotAdded(int pageno, Page page, int idx) {
		push(new OPAdd(pageno, page, idx));
		invalidate();
	}

	/** Removes an annotation so that undo can put it back. */
	public void PDFRemoveAnnot(int pageno, int idx) {
		Page page = m_doc.GetPage(pageno);
		if (page == null || page.GetAnnot(idx) == null) return;
		// The op is pushed and the note stored before the annotation leaves the page, while it can
		// still be read at idx.
		push(new OPDel(pageno, page, idx));
		// The note is kept under the annotation's ref so that undo can return it to the note list.
		m_notes.put(page.GetAnnot(idx).GetRef(), noteOf(NotelistAdapter.dataNoteList.get("" + pageno), page.GetAnnot(idx)));
		page.GetAnnot(idx).RemoveFromPage();
		invalidate();
	}

	private void push(OPItem op) {
		while (m_ops.size() > m_op_pos) m_ops.remove(m_ops.size() - 1);
		// Any redo ops past m_op_pos are dropped first: ops A, B, C with m_op_pos 1 become A, D
		// with m_op_pos 2.
		m_ops.add(op);
		m_op_pos = m_ops.size();
	}

	public boolean PDFUndo() {
		if (m_op_pos == 0) return false;
		OPItem op = m_ops.get(--m_op_pos);
		// Read before the op runs, so moveNote sees what was at that index beforehand.
		Page.Annotation annot = m_doc.GetPage(op.m_pageno).GetAnnot(op.m_idx);
		op.op_undo(m_doc);
		// undoing an OPDel (checkStrackOPDel) puts its highlight back, undoing an OPAdd takes it away
		moveNote(op, annot, m_doc.checkStrackOPDel);
		invalidate();
		return true;
	}

	public boolean PDFRedo() {
		if (m_op_pos >= m_ops.size()) return false;
		OPItem op = m_ops.get(m_op_pos++);
		Page.Annotation annot = m_doc.GetPage(op.m_pageno).GetAnnot(op.m_idx);
		op.op_redo(m_doc);
		// Redo passes the opposite flag, since it reverses what undo did.
		moveNote(op, annot, !m_doc.checkStrackOPDel);
		invalidate();
		return true;
	}

	/** The stored note of a drawn highlight: the same chars in the same colour. */
	private static ListData noteOf(PageHighlight ph, Page.Annotation annot) {
		for (int i = 0; ph != null && i < ph.getNoteData().size(); i++) {
			ListData data = ph.getNoteData().get(i);
			// Colours are compared as parsed ints, so the stored string must be in a form
			// Color.parseColor accepts.
			if (data.getCindexStart() == annot.start && data.getCindexEnd() == annot.end && Color.parseColor(data.getColor()) == annot.color) return data;
		}
		return null;
	}

	/** Brings the note list and the book's JSON along with a highlight that undo/redo put back or took away (before: the annotation at the op's index before it ran). */
	private void moveNote(OPItem op, Page.Annotation before, boolean putBack) {
		String key = "" + op.m_pageno;
		PageHighlight ph = NotelistAdapter.dataNoteList.get(key);
		if (putBack) {
			// Finds the annotation now at the op's index and takes its note out of the side map;
			// if there is none, the list stays as it is and nothing is written.
			Page.Annotation after = m_doc.GetPage(op.m_pageno).GetAnnot(op.m_idx);
			ListData data = after == null ? null : m_notes.remove(after.GetRef());
			if (data == null) return;
			// The page's entry is created again when this is the first highlight back on that
			// page.
			if (ph == null) {
				ph = new PageHighlight();
				ph.setPageNumber(key);
				ph.setNoteData(new ArrayList<ListData>());
				NotelistAdapter.dataNoteList.put(key, ph);
			}
			ph.getNoteData().add(data);
		} else {
			// noteOf returns null when the page has no entry, so ph is not null past this check.
			ListData data = before == null ? null : noteOf(ph, before);
			if (data == null) return;
			m_notes.put(before.GetRef(), data);
			// the op puts back the annotation it took away: a colour change or the server's highlights may have replaced its own
			if (op instanceof OPAdd) ((OPAdd) op).hand = before.GetRef(); else ((OPDel) op).hand = before.GetRef();
			// Removing the last note of a page also drops the page's entry.
			ph.getNoteData().remove(data);
			if (ph.getNoteData().isEmpty()) NotelistAdapter.dataNoteList.remove(key);
		}
		((PDFReaderAct) mActivitiy).writeDatatoJsonfile();
		// Each completed move writes the notes JSON and refreshes the note list.
		PDFReaderAct.adapterNote.notifyDataSetChanged();
	}
}

/*
 * Tests bookmarks and the undo and redo buttons for highlights in the reader activity. They build
 * books and open them through helpers shared with other reader tests. `notes` counts highlights in
 * two places: entries in the note list and "highlight_text" fields in the book's saved JSON,
 * returned as "listed saved".
 */
package com.radaee.reader;

import static com.radaee.reader.PDFReaderActTest.book;
import static com.radaee.reader.PDFReaderActTest.open;
import static com.radaee.reader.PDFReaderActTest.page;
import static com.radaee.reader.PDFReaderActTest.select;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.radaee.adapter.NotelistAdapter;
import com.radaee.entity.PageHighlight;
import com.radaee.pdf.Page;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkUndoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aBookmarkIsListedAndOpensItsPage() throws Exception {
        PDFReaderAct act = open(book(tmp, "one", "two", "three"), "101").get();
        // Moves to page 2, bookmarks it twice, then goes back; the list below still shows a single
        // entry for page 2.
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_next);
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_bookmark);
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_bookmark);
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_previus);

        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_bookmark_content);
        ListView list = act.findViewById(R.id.bookmark_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Page : 2", ((TextView) row.findViewById(R.id.bookmark_description)).getText().toString());
        // Clicking the row jumps to page 2 of 3 and hides the list again.
        list.performItemClick(row, 0, 0);
        assertEquals("2 / 3", page(act));
        assertEquals(View.GONE, list.getVisibility());
    }

    /** The highlights in the note list and in the book's JSON file. */
    private static String notes(PDFReaderAct act) throws Exception {
        int listed = 0;
        // Sums the note entries over every page in the note list.
        for (PageHighlight ph : NotelistAdapter.dataNoteList.values()) listed += ph.getNoteData().size();
        File json = new File(act.getExternalCacheDir(), "bookcaze/101/101.json");
        // Splitting on "highlight_text" gives one more part than there are matches, hence minus
        // one; a missing file counts as 0.
        return listed + " " + (json.exists() ? new String(Files.readAllBytes(json.toPath())).split("highlight_text").length - 1 : 0);
    }

    @Test
    public void undoAndRedoTakeBackAndPutAgainAnAddedOrDeletedHighlight() throws Exception {
        PDFReaderAct act = open(book(tmp, "Alpha beta"), "101").get();
        // Page 0 is held so its annotation count can be read after each step.
        Page page = PDFReaderAct.m_doc.GetPage(0);
        View undo = act.findViewById(R.id.btn_undo), redo = act.findViewById(R.id.btn_redo);
        select(act).getMenu().performIdentifierAction(R.id.menugroup_reader_action_colorhighlight_pink_floatactionmode, 0);
        // the note list's colour change draws the page's highlights again, outside the undo stack
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_note_content_on);
        // Recolours the page's highlight to green through the note row's popup; there is still one
        // annotation.
        HighlightNoteTest.popup(HighlightNoteTest.rows(act, 0).getChildAt(0), R.id.menugroup_reader_action_change_colorhighlight_green);
        assertEquals(1, page.GetAnnotCount());
        // One undo removes the highlight altogether, both from the page and from the list and
        // JSON, marked as not a delete.
        undo.performClick();
        assertEquals(0, page.GetAnnotCount());
        assertEquals(false, PDFReaderAct.m_doc.checkStrackOPDel);
        assertEquals("0 0", notes(act));
        // A second undo finds nothing more; a redo puts the highlight back and a further redo
        // leaves it at one.
        undo.performClick();
        redo.performClick();
        assertEquals(1, page.GetAnnotCount());
        assertEquals("1 1", notes(act));
        redo.performClick();
        assertEquals(1, page.GetAnnotCount());

        // Deleting through the note list is undoable as well: undo restores it, marked as a
        // delete, and redo removes it again.
        NotelistAdapter.removeAnnot(act, NotelistAdapter.dataNoteList.get("0"), 0, 0);
        assertEquals(0, page.GetAnnotCount());
        undo.performClick();
        assertEquals(1, page.GetAnnotCount());
        assertEquals(true, PDFReaderAct.m_doc.checkStrackOPDel);
        assertEquals("1 1", notes(act));
        redo.performClick();
        assertEquals(0, page.GetAnnotCount());
        assertEquals("0 0", notes(act));
    }
}

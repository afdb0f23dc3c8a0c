/*
 * Shows a floating text-selection toolbar over a PDF view and acts on the chosen item:
 * highlighting in one of four markup codes, attaching a note, copying, opening a translation page,
 * or searching. startActionMode stores the selection text, its screen rectangle and the caller's
 * state, then asks the view to start a floating action mode. The framework then calls
 * onCreateActionMode, onGetContentRect and onActionItemClicked. The highlight and note items all
 * lead into highlightAndAddToArray. It applies markup to the view's current selection, appends an
 * entry to the static per-page note map in NotelistAdapter, and resets the selection flags kept
 * statically in PDFReader and PDFReaderAct.
 */
package com.radaee.dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.radaee.adapter.NotelistAdapter;
import com.radaee.entity.ListData;
import com.radaee.entity.PageHighlight;
import com.radaee.reader.PDFReader;
import com.radaee.reader.PDFReaderAct;
import com.radaee.reader.R;
import com.radaee.view.PDFView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FloatingActionModeCallback extends ActionMode.Callback2 {

    /**
     * Static, so every instance and other classes see the text from the most recent
     * startActionMode call; it is what gets copied, translated, searched and stored in each note
     * entry.
     */
    public  static String text;
    Intent intent;
    OnActionItemClickListener onActionItemClickListener = null;

    int menuResId;
    android.view.View view;
    int contentLeftId, contentTopId, contentRightId, contentBottomId;

    Menu m;
    /**
     * When true, onCreateActionMode finishes the mode at once, so no toolbar appears.
     */
    Boolean cancel;
    PDFReaderAct m_pdfReaderAct;
    String search;
    /**
     * Holds either a hex colour string or a numeric markup code; the note dialog's Save button
     * passes it on, and highlightAndAddToArray converts it.
     */
    String codeType;


    private String searchTxt = "";

    private static final int ACTION_MENU_SEARCH = 0;

    ActionMode myMode = null;

    private void onSearchRequested() {



    }

    /**
     * Holds the time of the latest highlight; its millisecond value becomes both timestamps of the
     * new entry.
     */
    public Date calendar;
    /**
     * Set by the note dialog's Save button so highlightAndAddToArray stores the typed note instead
     * of keeping the previous one; it is reset after each stored entry.
     */
    boolean statusNote = false;

    @Override
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        myMode = mode;
        // An empty selection or the literal text "search" also suppresses the menu; returning
        // false tells the framework not to create the mode, and the reader's own selection mode is
        // cancelled as well.
        if(cancel || "".equals(text) || "search".equals(text)){
            try{
                mode.finish();
                PDFReaderAct.cancelSelectActionMode();
            }catch (Exception e){e.printStackTrace();}
            return false;
        }

        mode.getMenuInflater().inflate(menuResId, menu);
        m = menu;
        // Built once per mode with the selected text, so the translate item only has to launch it.
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://translate.google.com/#auto/en/" + text));
        return true;
    }
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Returning false reports that the menu was not changed, so it keeps what
        // onCreateActionMode inflated.
        return false;
    }

    Context context;

    /**
     * Fills every field the callbacks read, then starts a TYPE_FLOATING mode on the view. The four
     * content values are used as screen coordinates of the selection, not as resource ids;
     * onGetContentRect hands them to the framework to place the toolbar.
     */
    public void startActionMode(Context context, final android.view.View view, int menuResId, int contentLeftId,
                                int contentTopId, int contentRightId, int contentBottomId, String text, PDFReaderAct m_pdfReaderAct  ,
                                Boolean cancel, String codeType) {
        this.context = context;
        this.text = text;
        this.cancel = cancel;
        this.m_pdfReaderAct = m_pdfReaderAct;
        this.codeType = codeType;
        this.menuResId = menuResId;
        this.view = view;
        this.contentLeftId = contentLeftId;
        this.contentTopId = contentTopId;
        this.contentRightId = contentRightId;
        this.contentBottomId = contentBottomId;
        view.startActionMode(this, android.view.ActionMode.TYPE_FLOATING);
    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect rect) {
        // For example, left 100, top 200, right 400 and bottom 240 make the toolbar anchor to that
        // 300-by-40 band of the view.
        rect.set(contentLeftId, contentTopId, contentRightId, contentBottomId);
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {
        myMode = null;
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        mode.onWindowFocusChanged(true);
        int itemId = item.getItemId();

        // Each action has two menu ids, a plain one and a _v9 one, so either menu layout works;
        // the four colour items pass the fixed markup codes 0, 5, 6 and 7 with an empty note.
        if (itemId== R.id.menugroup_reader_action_colorhighlight_orange_floatactionmode
                || itemId == R.id.menugroup_reader_action_colorhighlight_orange_floatactionmode_v9
                ){

            highlightAndAddToArray(mode,String.valueOf(0),"");
        }else
            if(itemId == R.id.menugroup_reader_action_colorhighlight_yellow_floatactionmode
                || itemId == R.id.menugroup_reader_action_colorhighlight_yellow_floatactionmode_v9
                    ){

                highlightAndAddToArray(mode,String.valueOf(5),"");

        }else
            if(itemId == R.id.menugroup_reader_action_colorhighlight_pink_floatactionmode
                || itemId == R.id.menugroup_reader_action_colorhighlight_pink_floatactionmode_v9
                    ){

                    highlightAndAddToArray(mode,String.valueOf(6),"");

        }else
            if(itemId == R.id.menugroup_reader_action_colorhighlight_green_floatactionmode
                || itemId == R.id.menugroup_reader_action_colorhighlight_green_floatactionmode_v9
                    ){
                    highlightAndAddToArray(mode,String.valueOf(7),"");

        }else
            if(itemId == R.id.menugroup_reader_action_notehighlight_floatactionmode
                || itemId == R.id.menugroup_reader_action_notehighlight_floatactionmode_v9
                    ){

                try{
                    View mView = LayoutInflater.from(m_pdfReaderAct).inflate(R.layout.dialog_note, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(m_pdfReaderAct)
                            .setView(mView)
                            .create();

                    final EditText eNote = (EditText) mView.findViewById(R.id.E_Dialog_Note);

                    // When an existing highlight is being edited, the dialog opens with its
                    // current note; otherwise it starts empty.
                    if (PDFReader.status_currentIndexSelected) {
                        eNote.setText(PDFReader.noteHighlight);
                    } else {
                        eNote.setText("");
                    }

                    Button btnSave = (Button) mView.findViewById(R.id.B_Dialog_btnSave);
                    Button btnCancle = (Button) mView.findViewById(R.id.B_Dialog_btnCancle);

                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // statusNote must be set before the call so highlightAndAddToArray
                            // stores this typed note; the colour comes from the codeType field
                            // given to startActionMode.
                            statusNote = true;
                            highlightAndAddToArray(mode,codeType,eNote.getText().toString());
                            alertDialog.dismiss();
                        }
                    });

                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });


                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }else
            if(itemId ==  R.id.menugroup_reader_action_copy_floatactionmode || itemId == R.id.menugroup_reader_action_copy_floatactionmode_v9){
                  try {
                      // Shows the selected text in a toast, then places it on the clipboard as a
                      // plain-text clip; any failure is only logged.
                      Toast.makeText(context, "todo copy text:" + text, Toast.LENGTH_SHORT).show();
                      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                      ClipData clip = ClipData.newPlainText("Radaee", text);
                      clipboard.setPrimaryClip(clip);
                  }catch (Exception e){e.printStackTrace();}
        }else
            if(itemId == R.id.menugroup_reader_action_translate_floatactionmode || itemId == R.id.menugroup_reader_action_translate_floatactionmode_v9){
            // Opens the translation page built in onCreateActionMode, then closes both this mode
            // and the reader's selection mode.
            m_pdfReaderAct.startActivity(intent);
            mode.finish();
            PDFReaderAct.cancelSelectActionMode();
        }
        else if(itemId == R.id.menugroup_reader_action_search_floatactionmode || itemId == R.id.menugroup_reader_action_search_floatactionmode_v9){
            m_pdfReaderAct.openSearchBySelecting(FloatingActionModeCallback.text);
            mode.finish();
            PDFReaderAct.cancelSelectActionMode();
        }
        // Always returns true, so every click counts as handled, including ids that match no
        // branch.
        return true;
    }

    /**
     * Applies markup to the view's current selection and records it as a note entry for that page.
     * The code is either one of the hex strings below or a digit string. For example, "#F3EFA1"
     * becomes "5" and vSetSelMarkup(5) is called, while any other non-numeric string makes
     * Integer.parseInt throw before an entry is stored.
     */
    private void highlightAndAddToArray(ActionMode mode, String codeType, String tvNote) {
        Boolean kk = false;
        PDFView mView = PDFReaderAct.m_reader.getM_view();

        int pageIndex = mView.getCurrentSelPageIndex();
        // With no selection on any page, leave highlight mode and store nothing.
        if (pageIndex < 0) {
            PDFReaderAct.closeHighlightMode();
            return;
        }

        if (codeType.equalsIgnoreCase("#FDCF85")) {//orange
            codeType = String.valueOf(0);
        } else if (codeType.equalsIgnoreCase("#F3EFA1")) {//yellow
            codeType = String.valueOf(5);
        } else if (codeType.equalsIgnoreCase("#E6CDDC")) {//pink
            codeType = String.valueOf(6);
        } else if (codeType.equalsIgnoreCase("#99E6D8")) {//green
            codeType = String.valueOf(7);
        }

        if (pageIndex >= 0) {
            mView.vSetSelMarkup(Integer.parseInt(codeType));
        }else{
            PDFReaderAct.closeHighlightMode();
            return;
        }

        try {
             int cindexstart = mView.cindexStart;
             int cindexend = mView. cindexEnd;
            Calendar cal = Calendar.getInstance();
            calendar = cal.getTime();
            long currentDate = calendar.getTime();
            // The map is static and created lazily. It is keyed by the page index as a string, so
            // a selection on page index 3 goes under "3", with one PageHighlight holding that
            // page's list.
            if (NotelistAdapter.dataNoteList == null) {
                NotelistAdapter.dataNoteList = new HashMap<String, PageHighlight>();
            }

            String keyIndex =""+mView.getCurrentSelPageIndex();
            PageHighlight pageHighlight = NotelistAdapter.dataNoteList.get(keyIndex);
            if (pageHighlight == null) {
                pageHighlight = new PageHighlight();
                pageHighlight.setNoteData(new ArrayList<ListData>());
                pageHighlight.setPageNumber(keyIndex);
                NotelistAdapter.dataNoteList.put(keyIndex, pageHighlight);
            }

            // When an existing entry is being edited, a new ListData is always appended rather
            // than replacing the old one. If the old entry has no note, the given note is used; if
            // the note dialog's Save led here, its typed note is used; otherwise the old note text
            // is carried over, so recolouring keeps the note. An out-of-range currentIndexSelected
            // throws, which the catch below logs.
            if(PDFReader.status_currentIndexSelected){
               if (pageHighlight.getNoteData().get(PDFReader.currentIndexSelected).getNoteText().equalsIgnoreCase("")) {
                   pageHighlight.getNoteData().add(new ListData(mView.colorBar, text, tvNote,cindexstart,cindexend, currentDate, currentDate));
                   PDFReader.status_currentIndexSelected = false;
               } else {

                  if(statusNote) {
                      pageHighlight.getNoteData().add(new ListData(mView.colorBar, text, tvNote, cindexstart, cindexend, currentDate, currentDate));
                      PDFReader.status_currentIndexSelected = false;
                      statusNote = false;
                      if (PDFReader.clickHighlightAnnot) {
                          PDFReader.clickHighlightAnnot = false;
                          PDFReaderAct.highlightModeStatus = kk;
                      }
                  }else{
                      // keep the note of the previously selected highlight
                      String noteTxt= pageHighlight.getNoteData().get(PDFReader.currentIndexSelected).getNoteText();
                      pageHighlight.getNoteData().add(new ListData(mView.colorBar, text, noteTxt, cindexstart, cindexend, currentDate, currentDate));
                      PDFReader.status_currentIndexSelected = false;
                      statusNote = false;
                      if (PDFReader.clickHighlightAnnot) {
                          PDFReader.clickHighlightAnnot = false;
                          PDFReaderAct.highlightModeStatus = kk;
                      }
                  }
               }

            }else{
                // For a fresh highlight, append with the given note, which is empty for the colour
                // items; the created and modified times are equal.
                pageHighlight.getNoteData().add(new ListData(mView.colorBar, text, tvNote, cindexstart, cindexend, currentDate, currentDate));
                PDFReader.status_currentIndexSelected = false;
                statusNote = false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // When an annotation was selected, the old entry and its annotation are removed after the
        // new one is appended; appending at the end leaves currentIndexSelected still pointing at
        // the old entry.
        if (PDFReader.m_annot != null) {
            int pageNumber = Integer.valueOf(PDFReader.selectedPageHighlight.getPageNumber());
            NotelistAdapter.removeAnnot(m_pdfReaderAct, PDFReader.selectedPageHighlight, pageNumber, PDFReader.currentIndexSelected);
            PDFReaderAct.adapterNote.notifyDataSetChanged();
            PDFReaderAct.closeHighlightMode();
        }

        // Resets the shared selection state and clears the view's selection, so the next selection
        // starts from nothing.
        PDFReader.cursorStart = null;
        PDFReader.cursorEnd = null;
        mode.finish();
        PDFReader.statusSelect = true;
        PDFReaderAct.m_reader.getM_view().vClearSel();
    }

}

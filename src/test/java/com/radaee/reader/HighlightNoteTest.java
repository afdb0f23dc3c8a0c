/*
 * Tests highlights and notes in the reader activity: selecting a word, saving highlights and notes
 * to the book's JSON, and editing, recolouring, navigating and deleting them from the note list.
 * They also check that saved highlights are drawn again when the book reopens. The static helpers
 * `json`, `rows` and `popup` are shared with the bookmark and undo tests. Highlights are saved
 * when the activity pauses, while edits made from the note list reach the file right away.
 */
package com.radaee.reader;

import static com.radaee.reader.PDFReaderActTest.book;
import static com.radaee.reader.PDFReaderActTest.open;
import static com.radaee.reader.PDFReaderActTest.page;
import static com.radaee.reader.PDFReaderActTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.radaee.adapter.NotelistAdapter;
import com.radaee.pdf.Page;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HighlightNoteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns null when the file is absent, which is how a deleted file is detected.
     */
    static String json(PDFReaderAct act, String id) throws Exception {
        File file = new File(act.getExternalCacheDir(), "bookcaze/" + id + "/" + id + ".json");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** The note rows of the list's row for a 0-based page. */
    static ViewGroup rows(PDFReaderAct act, int pageno) {
        ListView list = act.findViewById(R.id.note_list);
        // Builds each row view from the adapter and matches its "Page : n" label, where n is the
        // page number plus one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.note_pageIndex)).getText().toString().equals("Page : " + (pageno + 1))) {
                return row.findViewById(R.id.group_note_array);
            }
        }
        // A missing page row fails the test here rather than returning null.
        throw new AssertionError("no row for page " + (pageno + 1));
    }

    /**
     * Opens the row's popup, then calls its listener directly with the menu item of the given id.
     */
    static void popup(View row, int item) {
        row.findViewById(R.id.Image_Popup).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void aLongPressSelectsTheWordUnderTheFinger() throws Exception {
        ActivityController<PDFReaderAct> controller = open(book(tmp, "Alpha beta"), "101");
        // With 42 passed to select, the word saved is "beta", not the first word.
        select(controller.get(), 42).getMenu().performIdentifierAction(R.id.menugroup_reader_action_colorhighlight_yellow_floatactionmode, 0);
        // Pausing is what writes the highlights to the JSON file.
        controller.pause();
        String saved = json(controller.get(), "101");
        assertTrue(saved, saved.contains("\"highlight_text\":\"beta\""));
    }

    @Test
    public void highlightAndNoteAreSavedListedEditedAndDeleted() throws Exception {
        ActivityController<PDFReaderAct> controller = open(book(tmp, "Alpha beta", "Delta"), "101");
        PDFReaderAct act = controller.get();
        select(act).getMenu().performIdentifierAction(R.id.menugroup_reader_action_colorhighlight_yellow_floatactionmode, 0);
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_next);
        // The note highlight on page 2 opens a dialog, where the note text is typed and saved.
        select(act).getMenu().performIdentifierAction(R.id.menugroup_reader_action_notehighlight_floatactionmode, 0);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.E_Dialog_Note)).setText("look");
        note.findViewById(R.id.B_Dialog_btnSave).performClick();
        controller.pause();
        String saved = json(act, "101");
        // Page indexes are stored as strings, counting from 0.
        assertTrue(saved, saved.contains("\"page_index\":\"0\"") && saved.contains("\"highlight_text\":\"Alpha\"") && saved.contains("#F3EFA1"));
        assertTrue(saved, saved.contains("\"page_index\":\"1\"") && saved.contains("\"highlight_text\":\"Delta\"") && saved.contains("\"note_text\":\"look\""));
        // The activity is resumed before the note list is used.
        controller.resume();

        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_note_content_on);
        assertEquals(View.VISIBLE, act.findViewById(R.id.group_note).getVisibility());
        View delta = rows(act, 1).getChildAt(0);
        assertEquals("look", ((TextView) delta.findViewById(R.id.T_Note)).getText().toString());
        // Tapping the note text reopens the dialog; saving the edit writes the file without
        // another pause.
        delta.findViewById(R.id.T_Note).performClick();
        note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.E_Dialog_Note)).setText("edited");
        note.findViewById(R.id.B_Dialog_btnSave).performClick();
        assertTrue(json(act, "101").contains("\"note_text\":\"edited\""));
        popup(rows(act, 1).getChildAt(0), R.id.menugroup_reader_action_change_colorhighlight_pink);
        assertTrue(json(act, "101").contains("#E6CDDC"));

        // Tapping the highlight text jumps to its page, 2 of 2; "previous" then returns to page 1.
        rows(act, 1).getChildAt(0).findViewById(R.id.T_Highlight).performClick();
        assertEquals("2 / 2", page(act));
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_previus);

        for (int pageno : new int[] {0, 1}) {
            // Each page's only highlight is deleted through the popup and the confirm dialog;
            // idling the looper lets the deletion finish before the count is read.
            popup(rows(act, pageno).getChildAt(0), R.id.menugroup_reader_action_delete_highlight_content);
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(0, PDFReaderAct.m_doc.GetPage(pageno).GetAnnotCount());
        }
        // With no highlights left the JSON file is removed and the list is empty.
        assertEquals(null, json(act, "101"));
        assertEquals(0, ((ListView) act.findViewById(R.id.note_list)).getAdapter().getCount());
    }

    @Test
    public void theSavedHighlightsAreDrawnAgainWhenTheBookOpensAndATapOnOneSelectsIt() throws Exception {
        File dir = book(tmp, "Alpha beta");
        ActivityController<PDFReaderAct> first = open(dir, "101");
        select(first.get()).getMenu().performIdentifierAction(R.id.menugroup_reader_action_colorhighlight_green_floatactionmode, 0);
        // Tearing the first activity down saves the green highlight.
        first.pause().stop().destroy();

        PDFReaderAct act = open(dir, "101").get();
        Page page = PDFReaderAct.m_doc.GetPage(0);
        // On reopening, the saved highlight is drawn again as one annotation starting at character
        // 0.
        assertEquals(1, page.GetAnnotCount());
        assertEquals(0, page.GetAnnot(0).start);
        // a tap on the highlight selects it; a new colour replaces it
        PDFReaderActTest.tap(act);
        // The tap selects the highlight, whose text is "Alpha".
        assertTrue(PDFReader.status_currentIndexSelected);
        assertEquals("Alpha", PDFReader.m_view.vGetSelText());
        ((android.view.ActionMode) org.robolectric.util.ReflectionHelpers.getField(act.getWindow().getDecorView(), "mFloatingActionMode"))
                .getMenu().performIdentifierAction(R.id.menugroup_reader_action_colorhighlight_orange_floatactionmode, 0);
        // The orange colour replaces the green entry instead of adding one, and the highlight-tap
        // flag is cleared afterwards.
        assertEquals(1, NotelistAdapter.dataNoteList.get("0").getNoteData().size());
        assertEquals("#FDCF85", NotelistAdapter.dataNoteList.get("0").getNoteData().get(0).getColor());
        assertEquals(1, page.GetAnnotCount());
        assertFalse(PDFReader.clickHighlightAnnot);
    }
}

/*
 * Robolectric tests of PDFReaderAct: paging, going to a page, closing, and failing to open a book.
 * Its static helpers are shared with HighlightSyncTest and PdfHotspotTest. book writes a small PDF
 * into a temporary folder, open starts the reader on it with a laid-out view, page reads the page
 * label, and select and tap send touch events near the top of the page. PDFReaderAct keeps static
 * fields (m_doc, m_reader, callBackListener), so state can outlast one test unless the activity is
 * destroyed.
 */
package com.radaee.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.radaee.listener.CallBackListener;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PDFReaderActTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A book folder holding magazine.pdf with one line of text on each page. */
    static File book(TemporaryFolder tmp, String... pages) throws Exception {
        // PDFBox on Android must load its resources before fonts such as Helvetica can be used.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        // A new folder for each call; the TemporaryFolder rule deletes it after the test.
        File dir = tmp.newFolder();
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream out = new PDPageContentStream(doc, page)) {
                    out.beginText();
                    out.setFont(PDType1Font.HELVETICA, 12);
                    // A default PDPage is US Letter (612×792 points), so the text starts 20 points
                    // from the left and 22 from the top. That puts the first line where select and
                    // tap press, at y 20.
                    out.newLineAtOffset(20, 770);
                    out.showText(text);
                    out.endText();
                }
            }
            doc.save(new File(dir, "magazine.pdf"));
        }
        return dir;
    }

    /**
     * The reader is given the book folder as issuePath, not the PDF file. The session and user ids
     * are empty. setup() runs create, start and resume, and the layout call then gives the view a
     * 400×600 size to render and take touches in.
     */
    static ActivityController<PDFReaderAct> open(File dir, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class)
                .putExtra("issuePath", dir.getPath()).putExtra("bookTitle", "Book").putExtra("magName", id)
                .putExtra("isExternalBook", false).putExtra("responseJson", "failed").putExtra("idbook", id)
                .putExtra("sessionID", "").putExtra("userID", "");
        ActivityController<PDFReaderAct> controller = Robolectric.buildActivity(PDFReaderAct.class, intent).setup();
        controller.get().findViewById(R.id.view_PDFReader).layout(0, 0, 400, 600);
        return controller;
    }

    /**
     * The label reads "current / total", for example "2 / 3".
     */
    static String page(Activity act) {
        return ((TextView) act.findViewById(R.id.lab_page)).getText().toString();
    }

    @Test
    public void opensTheBookOnPageOneAndGoesToAPage() throws Exception {
        ActivityController<PDFReaderAct> controller = open(book(tmp, "one", "two", "three"), "101");
        PDFReaderAct act = controller.get();
        // A new book opens on its first page.
        assertEquals("1 / 3", page(act));

        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_next);
        assertEquals("2 / 3", page(act));
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_goto_page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.E_goto_page)).setText("3");
        dialog.findViewById(R.id.B_goto_page).performClick();
        assertEquals("3 / 3", page(act));
        // Next on the last page stays on page 3 rather than wrapping or going past the end.
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_next);
        assertEquals("3 / 3", page(act));

        // A one-element array lets the anonymous listener store the intent it receives, since
        // locals it captures must be effectively final.
        Intent[] back = new Intent[1];
        // A static field: this listener stays set for later tests unless it is replaced.
        PDFReaderAct.callBackListener = new CallBackListener() {
            public void onCallBackPress(int keyCode, Intent event) { back[0] = event; }
            public void onOpenBook() { }
            public void onOpenAudioBook(int positionAudio) { }
        };
        act.onBackPressed();
        // Back finishes the reader with RESULT_OK and hands the listener an intent aimed at
        // PDFReaderAct.
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(PDFReaderAct.class.getName(), back[0].getComponent().getClassName());
        // gone, the reader lets go of its document and view
        controller.pause().stop().destroy();
        // Destroying the activity clears the static document and view, so later tests that read
        // PDFReaderAct.m_doc see only their own book.
        assertNull(PDFReaderAct.m_doc);
        assertNull(PDFReaderAct.m_reader);
    }

    @Test
    public void aBookThatDoesNotOpenGoesBackWithOpenError() throws Exception {
        // An empty folder has no magazine.pdf, so the reader finishes during setup and reports
        // "openError" in its result intent.
        PDFReaderAct act = Robolectric.buildActivity(PDFReaderAct.class, new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class)
                .putExtra("issuePath", tmp.newFolder().getPath()).putExtra("idbook", "102")).setup().get();
        assertTrue(act.isFinishing());
        assertEquals("openError", shadowOf(act).getResultIntent().getStringExtra("message"));
    }

    /** Long-presses the reader near its top (the page's first line) and returns the text selection menu. */
    static ActionMode select(PDFReaderAct act) {
        // x 30 falls on the word "Alpha" of the "Alpha beta" test book.
        return select(act, 30);
    }

    /** Long-presses the page's first line x pixels from the reader's left edge. */
    static ActionMode select(PDFReaderAct act, float x) {
        PDFReader reader = act.findViewById(R.id.view_PDFReader);
        // DOWN and UP share one down time, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        // Advances the main looper's clock by one second, running work posted with a delay in that
        // span. The UP event is also stamped 1000 ms after DOWN, so the press reads as a long
        // press.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 20, 0));
        // The text selection menu is a floating action mode, which is read from the decor view's
        // private field by reflection. The assertion fails the test if no selection opened.
        ActionMode mode = ReflectionHelpers.getField(act.getWindow().getDecorView(), "mFloatingActionMode");
        assertNotNull(mode);
        return mode;
    }


    /** Taps the reader near its top. */
    static void tap(PDFReaderAct act) {
        PDFReader reader = act.findViewById(R.id.view_PDFReader);
        // Only 50 ms pass between DOWN and UP, so the press counts as a tap; idling afterwards
        // runs what the tap posted.
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 20, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 30, 20, 0));
        ShadowLooper.idleMainLooper();
    }
}

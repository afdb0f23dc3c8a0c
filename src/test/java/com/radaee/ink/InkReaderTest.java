package com.radaee.ink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.reader.PDFReader;
import com.radaee.reader.PDFReaderAct;
import com.radaee.reader.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InkReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static PDFReaderAct open(File book) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class)
                .putExtra("issuePath", book.getPath()).putExtra("idbook", "101")
                .putExtra("sessionID", "").putExtra("userID", "");
        PDFReaderAct act = Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
        act.findViewById(R.id.view_PDFReader).layout(0, 0, 400, 600);
        return act;
    }

    private static void drag(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void aStrokeDrawnOnAPageIsSavedComesBackOnReopenAndIsCutByTheEraser() throws Exception {
        File book = tmp.newFolder();
        Files.copy(new File("stubs/data/books/101/magazine.pdf").toPath(), new File(book, "magazine.pdf").toPath());
        PDFReaderAct act = open(book);
        act.findViewById(R.id.btn_ink).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.draw_ink).getVisibility());
        PDFReader reader = act.findViewById(R.id.view_PDFReader);
        drag(reader, 100, 100, 150, 120, 200, 140);
        act.onBackPressed();

        File dir = new File(act.getExternalCacheDir(), "bookcaze/101");
        List<Stroke> saved = InkLocalStore.load(dir, "101").getStrokes();
        assertEquals(1, saved.size());
        assertEquals(0, saved.get(0).getPage());
        PointF start = new RadaeeCoordinateAdapter(reader).pdfToScreen(0, saved.get(0).getPoints().get(0).getX(), saved.get(0).getPoints().get(0).getY());
        assertEquals(100f, start.x, 1f);
        assertEquals(100f, start.y, 1f);

        PDFReaderAct again = open(book);
        assertEquals(saved, PDFReaderAct.m_reader.ink.getStrokes());
        again.findViewById(R.id.btn_ink).performClick();
        again.findViewById(R.id.easer_ink).performClick();
        drag(PDFReaderAct.m_reader, 150, 120, 150, 120);
        assertEquals(2, PDFReaderAct.m_reader.ink.getStrokes().size());
        again.findViewById(R.id.undo_ink).performClick();
        assertEquals(saved, PDFReaderAct.m_reader.ink.getStrokes());
        again.findViewById(R.id.redo_ink).performClick();
        again.onBackPressed();
        assertEquals(2, InkLocalStore.load(dir, "101").getStrokes().size());
    }
}

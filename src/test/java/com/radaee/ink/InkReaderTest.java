/*
 * Robolectric tests drive the reader activity with touch events and button clicks to check ink
 * strokes end to end. They cover saving to the local cache, reloading, cutting by the eraser with
 * undo and redo, and reaching the stub server. The `open` helper launches the activity for book id
 * "101" with a given session and user. The `await` helper polls the main looper until a condition
 * holds. The two server tests write an ink file into a per-user folder of the stub server's data
 * and remove it again in `finally`, so each run starts without it.
 */
package com.radaee.ink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.reader.PDFReader;
import com.radaee.reader.PDFReaderAct;
import com.radaee.reader.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InkReaderTest {
    /**
     * Each test gets a fresh folder, into which the sample magazine is copied as the book.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Passes the book folder, the fixed book id "101", and the session and user ids as intent
     * extras; the offline test passes empty strings, the sync tests pass "sess" and a user id.
     */
    private static PDFReaderAct open(File book, String session, String user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class)
                .putExtra("issuePath", book.getPath()).putExtra("idbook", "101")
                .putExtra("sessionID", session).putExtra("userID", user);
        PDFReaderAct act = Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
        // Lays the reader view out at 400 by 600 pixels so touches have an area to land on; the
        // screen-coordinate check below relies on this same layout.
        act.findViewById(R.id.view_PDFReader).layout(0, 0, 400, 600);
        return act;
    }

    /**
     * Takes x,y pairs: the first pair is sent as DOWN, the last as UP and any between as MOVE; for
     * example six values give DOWN (100,100), MOVE (150,120), UP (200,140).
     */
    private static void drag(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The i == 0 test is checked first, so a call with a single pair would send only a
            // DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step from the shared down time by the array index, so they rise along
            // the gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void aStrokeDrawnOnAPageIsSavedComesBackOnReopenAndIsCutByTheEraser() throws Exception {
        File book = tmp.newFolder();
        Files.copy(new File("stubs/data/books/101/magazine.pdf").toPath(), new File(book, "magazine.pdf").toPath());
        PDFReaderAct act = open(book, "", "");
        // Ink mode is switched on through its button, which must make the ink toolbar visible.
        act.findViewById(R.id.btn_ink).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.draw_ink).getVisibility());
        PDFReader reader = act.findViewById(R.id.view_PDFReader);
        drag(reader, 100, 100, 150, 120, 200, 140);
        // Leaving the activity is what writes the ink into the cache folder read below.
        act.onBackPressed();

        File dir = new File(act.getExternalCacheDir(), "bookcaze/101");
        List<Stroke> saved = InkLocalStore.load(dir, "101").getStrokes();
        assertEquals(1, saved.size());
        assertEquals(0, saved.get(0).getPage());
        // Maps the first stored point of the stroke back to page 0 on screen; it must land within
        // 1 pixel of the touch-down at (100,100), so strokes are stored in page coordinates, not
        // screen pixels.
        PointF start = new RadaeeCoordinateAdapter(reader).pdfToScreen(0, saved.get(0).getPoints().get(0).getX(), saved.get(0).getPoints().get(0).getY());
        assertEquals(100f, start.x, 1f);
        assertEquals(100f, start.y, 1f);

        // The reader is reached through the static m_reader, which after this open refers to the
        // new activity's view.
        PDFReaderAct again = open(book, "", "");
        assertEquals(saved, PDFReaderAct.m_reader.ink.getStrokes());
        again.findViewById(R.id.btn_ink).performClick();
        again.findViewById(R.id.easer_ink).performClick();
        // The eraser tap at (150,120) hits the stroke's middle point and cuts it in two, giving
        // two strokes.
        drag(PDFReaderAct.m_reader, 150, 120, 150, 120);
        assertEquals(2, PDFReaderAct.m_reader.ink.getStrokes().size());
        // Undo brings back the single uncut stroke; redo reapplies the cut, which is then saved as
        // two strokes.
        again.findViewById(R.id.undo_ink).performClick();
        assertEquals(saved, PDFReaderAct.m_reader.ink.getStrokes());
        again.findViewById(R.id.redo_ink).performClick();
        again.onBackPressed();
        assertEquals(2, InkLocalStore.load(dir, "101").getStrokes().size());
    }

    /**
     * Builds the text of an ink file for book "101" holding one pen stroke on page 0, 5 units
     * long, with the given stroke id.
     */
    private static String inkFile(String id) {
        Stroke stroke = new Stroke(id, 0, InkTool.PEN, "#000000", 1f, 2f,
                Arrays.asList(new StrokePoint(1f, 1f, 1f), new StrokePoint(6f, 1f, 1f)), 1L, "dev");
        return InkFile.INSTANCE.export("101", Collections.singletonList(stroke), null, false, false);
    }

    /** Runs the main looper until done holds, for up to 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 100 ms and then runs what was posted to the main looper, so callbacks
        // from background work get delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Parses whatever the stub server currently holds for this user and book.
     */
    private static List<Stroke> serverStrokes(File server) {
        return InkFile.INSTANCE.parse(FilesKt.readText(server, Charsets.UTF_8)).getStrokes();
    }

    @Test
    public void aStrokeDrawnBeforeTheServersInkArrivesIsKeptWithItAndUploaded() throws Exception {
        bookcaze.stub.StubServer.start();
        File book = tmp.newFolder();
        Files.copy(new File("stubs/data/books/101/magazine.pdf").toPath(), new File(book, "magazine.pdf").toPath());
        // The stub server keeps ink at ink/<user>/<book>.json under its data folder.
        File server = new File(bookcaze.stub.StubServer.dataDir(), "ink/90073/101.json");
        server.getParentFile().mkdirs();
        Files.write(server.toPath(), inkFile("server").getBytes(StandardCharsets.UTF_8));
        // Back-dates the server's file by a minute, so it is older than the stroke drawn during
        // the test.
        server.setLastModified(System.currentTimeMillis() - 60_000);
        try {
            // the server's ink file is held back until the stroke is drawn
            bookcaze.stub.StubServer.Endpoint drawing = ReflectionHelpers.<Map<String, bookcaze.stub.StubServer.Endpoint>>getStaticField(bookcaze.stub.StubServer.class, "routes").get("/api/1.2/drawing");
            // The wrapped handler locks on `server` before answering, so the drawing request
            // blocks until the synchronized block below has opened the book and drawn the stroke.
            bookcaze.stub.StubServer.route("/api/1.2/drawing", r -> { synchronized (server) { drawing.handle(r); } });
            PDFReaderAct act;
            synchronized (server) {
                act = open(book, "sess", "90073");
                act.findViewById(R.id.btn_ink).performClick();
                drag(PDFReaderAct.m_reader, 100, 100, 150, 120, 200, 140);
            }
            // Two strokes means the server's stroke was merged in alongside the locally drawn one.
            await(() -> PDFReaderAct.m_reader.ink.getStrokes().size() == 2);
            act.onBackPressed();
            // After leaving, the upload must bring the server file up to both strokes.
            await(() -> serverStrokes(server).size() == 2);
        } finally {
            // Removes the file and its user folder from the stub server's data.
            server.delete();
            server.getParentFile().delete();
        }
    }

    @Test
    public void legacyInkIsMergedWithTheServersAndUploadedWhenTheBookOpens() throws Exception {
        bookcaze.stub.StubServer.start();
        File book = tmp.newFolder();
        Files.copy(new File("stubs/data/books/101/magazine.pdf").toPath(), new File(book, "magazine.pdf").toPath());
        // Legacy ink is placed in the same cache folder the reader uses for book "101".
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "bookcaze/101");
        dir.mkdirs();
        Files.write(new File(dir, "old.inkjson").toPath(), inkFile("legacy").getBytes(StandardCharsets.UTF_8));
        File server = new File(bookcaze.stub.StubServer.dataDir(), "ink/90072/101.json");
        server.getParentFile().mkdirs();
        Files.write(server.toPath(), inkFile("server").getBytes(StandardCharsets.UTF_8));
        try {
            open(book, "sess", "90072");
            // The book is opened without waiting on it; the merge is done once the stored file no
            // longer reports a pending legacy merge.
            await(() -> !InkLocalStore.load(dir, "101").getLegacyMergePending());
            List<Stroke> uploaded = serverStrokes(server);
            // The server's stroke comes first and the legacy one after it.
            assertEquals(Arrays.asList("server", "legacy"), Arrays.asList(uploaded.get(0).getId(), uploaded.get(1).getId()));
            // the old reader's page files are migrated at the next open, and merged the same way
            Files.write(new File(book, "101_ink1.json").toPath(), "{\"Ink\":[{\"L\":[{\"D\":[{\"X\":1,\"Y\":2},{\"X\":3,\"Y\":4}]}]}]}".getBytes(StandardCharsets.UTF_8));
            // Reopening finds the page file "101_ink1.json" and merges it, raising the server's
            // count to three.
            open(book, "sess", "90072");
            await(() -> !InkLocalStore.load(dir, "101").getLegacyMergePending());
            assertEquals(3, serverStrokes(server).size());
        } finally {
            server.delete();
            server.getParentFile().delete();
        }
    }
}

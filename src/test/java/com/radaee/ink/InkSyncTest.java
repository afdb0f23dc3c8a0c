/*
 * Tests the ink server exchange against the stub server for user 90071 and book "101". The `sync`
 * and `check` helpers turn the asynchronous callbacks into results, waiting on a latch for up to
 * 30 seconds. One test covers uploading, deciding between local and server copies by time, and
 * checking the server's copy. The other shows how ServerClock learns the offset from response
 * dates and shifts times. The server file is deleted after every test.
 */
package com.radaee.ink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InkSyncTest {
    private static final String USER = "90071";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Where the stub server stores this user's ink for book "101".
     */
    private final File serverFile = new File(bookcaze.stub.StubServer.dataDir(), "ink/" + USER + "/101.json");

    @BeforeClass
    public static void server() throws Exception {
        bookcaze.stub.StubServer.start();
    }

    @After
    public void cleanUp() {
        serverFile.delete();
        serverFile.getParentFile().delete();
    }

    private static Stroke stroke(String id, float x) {
        return new Stroke(id, 0, InkTool.PEN, "#000000", 1f, 2f,
                Arrays.asList(new StrokePoint(x, 1f, 1f), new StrokePoint(x + 5f, 1f, 1f)), 1L, "dev");
    }

    /**
     * Result slots are ok, the ink text returned and whether it was downloaded; the test fails if
     * the callback does not arrive within 30 seconds.
     */
    private static Object[] sync(InkUpload upload) throws Exception {
        Object[] result = new Object[3];
        CountDownLatch done = new CountDownLatch(1);
        InkServerSync.sync(upload, "101", "sess", USER, true, 20, (ok, ink, downloaded) -> {
            result[0] = ok;
            result[1] = ink;
            result[2] = downloaded;
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result;
    }

    /**
     * Result slots are ok, the server's ink text and its time in ms; the error argument is not
     * kept.
     */
    private static Object[] check() throws Exception {
        Object[] result = new Object[3];
        CountDownLatch done = new CountDownLatch(1);
        InkServerSync.checkInkInServer("101", "sess", USER, 20, (ok, ink, timeMs, error) -> {
            result[0] = ok;
            result[1] = ink;
            result[2] = timeMs;
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void syncUploadsAndTakesTheServersNewerFile() throws Exception {
        // the first exchange also lets ServerClock learn the server's time
        assertEquals(Arrays.asList(true, null, null), Arrays.asList(check()));
        // Saves one stroke and sets the local file's time to 1 700 000 000 000 ms.
        File dir = tmp.getRoot();
        InkLocalStore.save(dir, "101", Collections.singletonList(stroke("a", 1f)), null, false, false);
        InkLocalStore.setLastModified(dir, "101", 1_700_000_000_000L);
        InkUpload upload = InkLocalStore.readForUpload(dir, "101");
        // With the same file and upload, canUpload answers true with the third argument true and
        // false with it false.
        assertTrue(InkServerSync.canUpload("sess", USER, true, new File(dir, "101_ink.json"), upload));
        assertFalse(InkServerSync.canUpload("sess", USER, false, new File(dir, "101_ink.json"), upload));

        // The first sync uploads, leaving the server's bytes equal to the upload; a second
        // identical sync again downloads nothing.
        assertEquals(Arrays.asList(true, null, false), Arrays.asList(sync(upload)));
        assertTrue(Arrays.equals(upload.getBytes(), Files.readAllBytes(serverFile.toPath())));
        assertEquals(Arrays.asList(true, null, false), Arrays.asList(sync(upload)));

        // New local content with an older time, 1 600 000 000 000 ms, makes the server's copy the
        // newer one, so sync downloads it.
        InkLocalStore.save(dir, "101", Collections.singletonList(stroke("b", 2f)), null, false, false);
        InkLocalStore.setLastModified(dir, "101", 1_600_000_000_000L);
        Object[] older = sync(InkLocalStore.readForUpload(dir, "101"));
        assertEquals(true, older[2]);
        // The downloaded ink is still stroke "a", and the action chosen on opening is to use the
        // server's copy.
        assertEquals("a", InkServerSync.serverFileForBook((String) older[1], "101").getStrokes().get(0).getId());
        assertEquals(InkServerSync.OpenSyncAction.USE_SERVER, InkServerSync.openSyncAction(true, (String) older[1], "101"));

        Object[] check = check();
        assertEquals(true, check[0]);
        assertEquals(new String(upload.getBytes(), StandardCharsets.UTF_8), check[1]);
        // The server reports the uploaded time back within 5 seconds.
        assertEquals(1_700_000_000_000L, (long) (Long) check[2], 5_000L);
    }

    @Test
    public void serverClockLearnsFromSyncHostPostsAndShiftsTimes() {
        ServerClock clock = new ServerClock(new ServerClock.MemoryStore());
        // Neither the GET nor the POST to "other.example" changes the offset, which stays 0.
        clock.recordResponse("GET", "sync.example", "Thu, 01 Jan 1970 00:00:30 GMT", 0L);
        clock.recordResponse("POST", "other.example", "Thu, 01 Jan 1970 00:00:30 GMT", 0L);
        assertEquals(0L, clock.getOffsetMs());
        // A POST to the sync endpoint's host, with a date of 30 s and a local time of 0, sets a 30
        // 000 ms offset: 1 000 maps to 31 000 and back.
        clock.recordResponse("POST", java.net.URI.create(InkServerSync.ENDPOINT).getHost(), "Thu, 01 Jan 1970 00:00:30 GMT", 0L);
        assertEquals(31_000L, clock.toServerMs(1_000L));
        assertEquals(Long.valueOf(1_000L), clock.toDeviceMs(31_000L));
        // The upload's last-content-update field carries the shifted time, 31 s, formatted in the
        // given UTC zone.
        assertEquals("1970-01-01T00:00:31+0000", InkServerSync.uploadFormFields("s", "1", "101", 1_000L, clock,
                java.util.TimeZone.getTimeZone("UTC")).get("last_contentupdate"));
    }
}

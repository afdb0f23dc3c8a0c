/*
 * Tests highlight sync between the reader and StubServer, which is started once for the class. The
 * first test calls the sync and download endpoints directly through the app's Retrofit service and
 * checks each reply in turn. The other two tests open PDFReaderAct under Robolectric and check
 * both directions: server highlights reaching the reader's cache file, notes and page annotations,
 * and a new highlight reaching the server when the reader closes. The tests share this user's
 * folder on the server, which is emptied after each test, and the static
 * NotelistAdapter.dataNoteList and PDFReaderAct.m_doc.
 */
package com.radaee.reader;

import static com.radaee.reader.PDFReaderActTest.book;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.jalrenia.thaipbs.retrofit.ApiService;
import com.jalrenia.thaipbs.retrofit.HttpManager;
import com.radaee.adapter.NotelistAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HighlightSyncTest {
    /**
     * Sent as user_id and used to name this user's folder on the server.
     */
    private static final String USER = "pdf-sync-user";
    /**
     * One page (index "0") with one note whose highlight covers characters 0 to 5, which is
     * "Alpha", the first word of the "Alpha beta" test book.
     */
    private static final String STORED = "[{\"page_index\":\"0\",\"note\":[{\"color\":\"#99E6D8\",\"highlight_text\":\"Alpha\",\"note_text\":\"kept\",\"cindex_start\":0,\"cindex_end\":5,\"create_note\":1,\"update_note\":1}]}]";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The server keeps each upload here as <book_id>.json, so the closing test looks for 101.json.
     */
    private final File serverDir = new File(bookcaze.stub.StubServer.dataDir(), "reader/highlights/" + USER);

    @BeforeClass
    public static void server() throws Exception {
        bookcaze.stub.StubServer.start();
    }

    /**
     * Files are deleted before the folder because File.delete does not remove a non-empty
     * directory. listFiles gives null when the folder is absent, hence the empty-array guard.
     * Clearing the folder lets each test start with nothing stored, which the first assertion of
     * the first test relies on.
     */
    @After
    public void cleanUp() {
        for (File f : serverDir.listFiles() == null ? new File[0] : serverDir.listFiles()) f.delete();
        serverDir.delete();
    }

    /**
     * Builds the text parts that both calls send: fixed book 101 and session "sess". The status
     * field chooses the action, and the time goes into last_contentupdate as yyyy-MM-dd'T'HH:mm:ss
     * with a numeric offset.
     */
    private static HashMap<String, RequestBody> params(String status, String time) {
        MediaType text = MediaType.parse("text/plain");
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("book_id", RequestBody.create(text, "101"));
        map.put("platform", RequestBody.create(text, "android"));
        map.put("last_contentupdate", RequestBody.create(text, time));
        map.put("sessionid", RequestBody.create(text, "sess"));
        map.put("user_id", RequestBody.create(text, USER));
        map.put("status", RequestBody.create(text, status));
        return map;
    }

    /**
     * Sends json as the multipart file 101.json with status "sync" and parses the reply body as a
     * JSON object.
     */
    private static JSONObject upload(String time, String json) throws Exception {
        MultipartBody.Part part = MultipartBody.Part.createFormData("json_file", "101.json", RequestBody.create(MediaType.parse("application/json"), json));
        return new JSONObject(HttpManager.getInstance().getService().synToServer(part, params("sync", time)).execute().body().string());
    }

    /**
     * Always sends the earliest time used here, so any stored upload from these tests is newer
     * than it.
     */
    private static JSONObject downloadData(String status) throws Exception {
        return new JSONObject(HttpManager.getInstance().getService().downloadData(params(status, "2026-01-01T10:00:00+0000")).execute().body().string());
    }

    @Test
    public void theServerTakesANewerFileKeepsTheSameAndOffersItsNewerOne() throws Exception {
        // The calls run in order and each depends on the server state left by the one before.
        // Nothing is stored yet, so the download finds no history.
        assertEquals("not found history book highlight.", downloadData("sync").getString("message"));
        JSONObject stored = upload("2026-01-02T10:00:00+0000", STORED);
        assertEquals("success", stored.getString("status"));
        assertEquals("Sync data completed.", stored.getString("message"));
        // The same time as the stored file counts as no change, even though the content "[]"
        // differs.
        assertEquals("File nothing update.", upload("2026-01-02T10:00:00+0000", "[]").getString("message"));
        // An older time than the stored one makes the reply's message a JSON text of its own,
        // holding msg and the url of the server's copy, so it is parsed a second time.
        JSONObject newest = new JSONObject(upload("2026-01-01T10:00:00+0000", "[]").getString("message"));
        assertEquals("This json file is newest.", newest.getString("msg"));
        assertTrue(newest.getString("url").startsWith("https://api.ebookshop.example/"));
        // The stored file (Jan 2) is newer than the time the download sends (Jan 1), so the server
        // waits for the client's choice. The second call gets the same answer, now read for its
        // message.
        assertEquals("awaiting_reply", downloadData("sync").getString("status"));
        assertEquals("Please return confirm status 'replace' or 'download' to this api again. ", downloadData("sync").getString("message"));
        // After "replace" is confirmed, a following "download" answers with status failed.
        assertEquals("Sync data completed.", downloadData("replace").getString("message"));
        assertEquals("failed", downloadData("download").getString("status"));
    }

    @Test
    public void readerAwaitingReplyDownloadsTheServersHighlights() throws Exception {
        // Stores STORED on the server before the reader opens, so the reader has something to
        // fetch.
        upload("2026-01-02T10:00:00+0000", STORED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class)
                .putExtra("issuePath", book(tmp, "Alpha beta").getPath()).putExtra("idbook", "101")
                .putExtra("responseJson", "awaiting_reply").putExtra("sessionID", "sess").putExtra("userID", USER);
        PDFReaderAct act = Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
        // With responseJson "awaiting_reply", the reader shows a dialog during setup; clicking its
        // positive button starts the download.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File file = new File(act.getExternalCacheDir(), "bookcaze/101/101.json");
        // Polls for up to 100 × 50 ms = 5 s until the notes arrive, running the main looper each
        // round so work posted back from the download runs.
        for (int i = 0; i < 100 && NotelistAdapter.dataNoteList.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The cached file must match the server's bytes exactly.
        assertEquals(STORED, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("kept", NotelistAdapter.dataNoteList.get("0").getNoteData().get(0).getNoteText());
        // The single stored note becomes one annotation on page 0.
        assertEquals(1, PDFReaderAct.m_doc.GetPage(0).GetAnnotCount());
    }

    @Test
    public void closingTheReaderSendsItsHighlightsToTheServer() throws Exception {
        // responseJson "failed" opens the reader without the awaiting_reply dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class)
                .putExtra("issuePath", book(tmp, "Alpha beta").getPath()).putExtra("idbook", "101")
                .putExtra("responseJson", "failed").putExtra("sessionID", "sess").putExtra("userID", USER);
        PDFReaderAct act = Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
        // Gives the reader view a 400×600 size so the long press at (30, 20) in select lands on
        // the first line of text.
        act.findViewById(R.id.view_PDFReader).layout(0, 0, 400, 600);
        // Long-presses "Alpha" and applies the yellow highlight from the selection menu.
        PDFReaderActTest.select(act).getMenu().performIdentifierAction(R.id.menugroup_reader_action_colorhighlight_yellow_floatactionmode, 0);
        act.onBackPressed();
        File stored = new File(serverDir, "101.json");
        // The upload runs in the background after back is pressed, so the file is polled for up to
        // 5 s.
        for (int i = 0; i < 100 && !stored.exists(); i++) Thread.sleep(50);
        assertTrue(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).contains("\"highlight_text\":\"Alpha\""));
    }
}

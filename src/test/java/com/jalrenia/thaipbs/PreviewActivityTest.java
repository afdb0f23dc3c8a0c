/*
 * Robolectric tests of the book preview screen against a stub server. Each test builds the shelf
 * row and intent for one catalogue book, opens the screen, and either checks its details and
 * purchase state or taps Download and follows the book to disk, shared preferences and the shelf
 * database. setUp starts the server and sets the MainActivity statics the screen reads; tearDown
 * resets the statics that outlive a screen. Downloads run off the main thread and post back, so
 * waitFor polls while advancing the main looper.
 */
package com.jalrenia.thaipbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.superclass.BookDatabaseHelper;
import com.jalrenia.thaipbs.superclass.Magazine;

import bookcaze.stub.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private Application app;
    private File root;
    private File server;

    @Before
    public void setUp() throws Exception {
        // The stub server serves a data directory; its books folder is the source that downloaded
        // files are compared with, byte for byte.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Books are written under root/<id>, and root is passed to the screen as "root_path".
        root = app.getExternalFilesDir(null);
        server = new File(StubServer.dataDir(), "books");
        // What the app's start sets up: the shelf database, the pinned TLS context, and Play's
        // billing service bound (ShelfActivity.openPreview asks for it); nobody signed in.
        BookDatabaseHelper.databaseName = "ThaiPBSShelf_db";
        MainActivity.sslContext = SSLContext.getDefault();
        MainActivity.billingConnection.onServiceConnected(null, null);
        MainActivity.session = null;
        // Starts with no running downloads; the tests check that a book's entry leaves this map
        // when its download ends or is cancelled.
        MainActivity.downloadTasks.clear();
    }

    /** The screen's statics outlive it, as in the app: the next test's shelf starts without them. */
    @After
    public void tearDown() {
        ShelfActivity.previewActivity = null;
        MainActivity.downloadTasks.clear();
        PreviewActivity.downloading = false;
        ShelfActivity.isLibraryMode = false;
    }

    /** Opens the preview of catalogue book id, with the extras and row ShelfActivity gives it. */
    private PreviewActivity preview(String id) throws Exception {
        // Scans catalogue.json for the book with this id; a later match wins, and no match leaves
        // book null, so the first get below throws.
        JsonObject book = null;
        for (JsonElement element : JsonParser.parseString(new String(Files.readAllBytes(
                new File(StubServer.dataDir(), "shelf/catalogue.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                book = element.getAsJsonObject();
            }
        }
        Magazine magazine = new Magazine();
        // The id, parsed to an int, is stored through setPageCount; name, type, price and sale
        // price go through the other setters. The row is inserted before the screen opens, so the
        // screen finds it, and clearLoaded(id) is called so that loaded(id) reflects this test's
        // download.
        magazine.setPageCount(Integer.parseInt(id));
        magazine.setDescription(book.get("name").getAsString());
        magazine.setCategory(book.get("book_type").getAsString());
        magazine.setPrice(book.get("price").getAsString());
        magazine.setToken(book.get("sale_price").getAsString());
        BookDataSource.getInstance(app).insertBook(magazine);
        BookDataSource.getInstance(app).clearLoaded(id);
        // mag_preview holds two comma-separated image URLs, which is why the first test expects
        // two indicator children.
        Intent intent = new Intent(app, PreviewActivity.class)
                .putExtra("root_path", root.getPath())
                .putExtra("mag_id", id)
                .putExtra("mag_title", book.get("name").getAsString())
                .putExtra("mag_description", book.get("description").getAsString())
                .putExtra("mag_preview", "https://publish.readerapp.example/public/products/103/chapter1.png,"
                        + "https://publish.readerapp.example/public/products/103/chapter2.png")
                .putExtra("mag_source_path", "")
                .putExtra("mag_date", book.get("publish_date").getAsString())
                .putExtra("mag_size", book.get("file_size").getAsString())
                .putExtra("book_type", book.get("book_type").getAsString())
                .putExtra("mag_total_page", book.get("page_count").getAsInt())
                .putExtra("mag_price", book.get("price").getAsString())
                .putExtra("mag_sale_price", book.get("sale_price").getAsString())
                .putExtra("mag_author", book.get("author").getAsString())
                .putExtra("mag_publisher", book.get("publisher").getAsString())
                .putExtra("mag_preview_pdf", book.get("pdf_preview").getAsString())
                .putExtra("bookObj", magazine);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times. Each round moves the main looper's clock 100 ms, running what has
     * been posted, then sleeps 50 ms so background threads progress. The worst case is about 10 s
     * real time and 20 s of looper time, after which the final assert fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(PreviewActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * isShown is false when the view or any of its ancestors is hidden, not only when the view
     * itself is.
     */
    private static boolean shown(PreviewActivity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** Waits for the server's purchase state, then taps Download. */
    private static void download(PreviewActivity screen) throws InterruptedException {
        // The label reads "Download" only after the server's purchase state has come back; the tap
        // goes to the label's parent view.
        waitFor(() -> "Download".equals(text(screen, ViewIds.preview_purchase_button)));
        screen.findViewById(ViewIds.preview_parent_button_purchase).performClick();
    }

    private boolean loaded(String id) {
        // Loaded here means the shelf database's state for the book answers isFree().
        return BookDataSource.getInstance(app).getBookState(id).isFree();
    }

    @Test
    public void previewShowsTheBookAndItsUnpaidStateFromTheServerAndShares() throws Exception {
        PreviewActivity screen = preview("102");

        assertEquals("Paid eBook", text(screen, ViewIds.titletv));
        assertEquals("Ben Author", text(screen, ViewIds.preview_text_author));
        assertEquals("120 Pages", text(screen, ViewIds.preview_text_amount_page));
        assertTrue(text(screen, ViewIds.preview_text_type).startsWith("Ebook"));
        assertEquals(2, ((LinearLayout) screen.findViewById(ViewIds.previewindicator)).getChildCount());
        // The price label, not "Download", appears once the server reports the book as unpaid.
        waitFor(() -> "THB 99.00".equals(text(screen, ViewIds.preview_purchase_button)));
        assertEquals("Available Soon ", text(screen, ViewIds.preview_purchase_button_playstore));

        screen.findViewById(ViewIds.btn_share_facebook).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes out wrapped in a chooser; the wrapped intent's text ends with the book's
        // product id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("product_id=102"));
    }

    @Test
    public void downloadingABookFetchesUnzipsImportsAndMarksItLoaded() throws Exception {
        PreviewActivity screen = preview("101");
        download(screen);

        // The open button appears when the whole download, unzip and import have finished.
        waitFor(() -> shown(screen, ViewIds.preview_open_button));
        // the finished task leaves the map, so the shelf opens the book again
        assertFalse(MainActivity.downloadTasks.containsKey("101"));
        assertTrue(Arrays.equals(Files.readAllBytes(new File(server, "101/magazine.pdf").toPath()),
                Files.readAllBytes(new File(root, "101/magazine.pdf").toPath())));
        // The downloaded archive is removed once it has been unpacked.
        assertFalse(new File(root, "101/temp.zip").exists());
        assertTrue(loaded("101"));
        // Per-book flags live in shared preferences named after the book's id.
        assertTrue(app.getSharedPreferences("101", 0).getBoolean("isDownloadComplete", false));
        assertTrue(app.getSharedPreferences("101", 0).getBoolean("zoom", false));
        // the progress ticker runs on the main thread and leaves its priority alone
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));

        // a borrowed library book comes from the e-library's download
        ShelfActivity.isLibraryMode = true;
        // The flag is set before the screen is built, so this download takes the library route.
        PreviewActivity borrowed = preview("107");
        download(borrowed);
        waitFor(() -> shown(borrowed, ViewIds.preview_open_button));
        assertTrue(Arrays.equals(Files.readAllBytes(new File(server, "107/magazine.pdf").toPath()),
                Files.readAllBytes(new File(root, "107/magazine.pdf").toPath())));
    }

    @Test
    public void anAudioBooksChaptersAndImagesAreFetched() throws Exception {
        PreviewActivity screen = preview("103");
        download(screen);

        waitFor(() -> loaded("103"));
        assertFalse(MainActivity.downloadTasks.containsKey("103"));
        // An audio book's files go to readerapp/<id> in the external cache, with audio and image
        // subfolders named after the chapters.
        File cache = new File(app.getExternalCacheDir(), "readerapp/103");
        try (InputStream served = new URL("https://publish.readerapp.example/public/products/103/chapter1.mp3").openStream()) {
            assertTrue(Arrays.equals(served.readAllBytes(), Files.readAllBytes(new File(cache, "audio/Chapter One.mp3").toPath())));
        }
        for (String image : new String[] {"Audio Book", "Chapter One", "Chapter Two", "Chapter Three"}) {
            assertTrue(image, new File(cache, "image/" + image).isFile());
        }
        // The book's JSON in root/103 lists three pages, and the first page's first audio is
        // marked as downloaded.
        JSONObject book = new JSONObject(new String(Files.readAllBytes(new File(root, "103/103_temp").toPath()), StandardCharsets.UTF_8));
        assertEquals(3, book.getJSONArray("pages").length());
        assertTrue(book.getJSONArray("pages").getJSONObject(0).getJSONArray("audio").getJSONObject(0).getBoolean("status_download"));
    }

    @Test
    public void cancellingADownloadRestoresThePurchaseButtonAndLoadsNothing() throws Exception {
        PreviewActivity screen = preview("101");
        download(screen);
        // The cancel button is visible right after the tap, while the download is still running.
        assertTrue(screen.findViewById(ViewIds.calcelload).getVisibility() == View.VISIBLE);

        screen.findViewById(ViewIds.calcelload).performClick();
        assertTrue(shown(screen, ViewIds.preview_purchase_button));
        assertFalse(shown(screen, ViewIds.preview_downloading_button));
        assertFalse(MainActivity.downloadTasks.containsKey("101"));
        // Waits one second of real time and two seconds of looper time, so a download that had not
        // stopped would have time to finish and mark the book loaded.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loaded("101"));
        assertFalse(shown(screen, ViewIds.preview_open_button));
    }

    @Test
    public void aFailedDownloadAfterASuccessfulOneIsReportedAsFailed() throws Exception {
        PreviewActivity first = preview("105");
        // Library book 107 asked for outside the library: the store's download has no such book.
        PreviewActivity screen = preview("107");
        // Both screens must show "Download" before either is tapped, so both taps start downloads.
        waitFor(() -> "Download".equals(text(first, ViewIds.preview_purchase_button)) && "Download".equals(text(screen, ViewIds.preview_purchase_button)));
        first.findViewById(ViewIds.preview_parent_button_purchase).performClick();
        screen.findViewById(ViewIds.preview_parent_button_purchase).performClick();
        // both run before the first's result reaches the main thread
        CountDownLatch ran = new CountDownLatch(1);
        // The serial executor runs its tasks one after another, so this countdown runs only after
        // the tasks queued before it. Awaiting it for up to 60 s without idling the main looper
        // holds back posted results until then.
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        assertTrue(ran.await(60, TimeUnit.SECONDS));
        // Only now is the main looper run, until book 105 is loaded and the shared downloading
        // flag has dropped.
        waitFor(() -> loaded("105") && !PreviewActivity.downloading);
        // The failed screen returns to its purchase button with nothing loaded and no entry left
        // in the download map.
        assertTrue(shown(screen, ViewIds.preview_purchase_button));
        assertFalse(shown(screen, ViewIds.preview_open_button));
        assertFalse(loaded("107"));
        assertFalse(MainActivity.downloadTasks.containsKey("107"));
    }
}

/*
 * Tests the product selection screen against a local stub server. Each test saves a sign-in, opens
 * the screen with one product, selects it and presses update. It then waits for the background
 * transfer by advancing the main looper while real time passes. One test follows a full cycle of
 * download, reopening into the PDF reader and removal; the other two take a file away on the
 * server or use a wrong password, and expect an error dialog with nothing stored.
 */
package com.dradatra.bookcaze.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.dradatra.bookcaze.R;
import com.dradatra.bookcaze.activity.InitialDataActivity;
import com.jalrenia.hotspot.helper.PreferenceHelper;
import com.jalrenia.hotspot.support.AppConstants;
import com.radaee.reader.PDFReaderAct;

import bookcaze.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectProductActivityTest {
    private SelectProductActivity screen;
    private File product;
    /**
     * Captured when JUnit builds the test instance, before setUp runs, so tearDown can put back
     * the value every test started from.
     */
    private final String key = AppConstants.scrambleKey;

    @Before
    public void setUp() throws Exception {
        // Started before anything else, since every update in these tests talks to this server.
        StubServer.start();
        signIn("readerpass1");
        // The screen lists the names in this extra; with one entry, row 0 is DemoMagazine.
        Intent intent = new Intent().putStringArrayListExtra("productList", new ArrayList<>(Arrays.asList("DemoMagazine")));
        screen = Robolectric.buildActivity(SelectProductActivity.class, intent).setup().get();
        // The folder where the update is expected to place the product's files; the tests inspect
        // it directly rather than asking the screen.
        product = new File(screen.getExternalFilesDir(null), "DemoMagazine");
    }

    /** Opening the reader sets the process-wide scrambling key; later tests start from the old one. */
    @After
    public void tearDown() {
        AppConstants.scrambleKey = key;
    }

    /** The account that sign-in keeps (InitialDataActivity.prefsHelper), whose FTP password is its own. */
    private static void signIn(String password) {
        InitialDataActivity.prefsHelper.save(RuntimeEnvironment.getApplication(), "reader@mail.example", password, false);
    }

    /**
     * Selects row 0, the only product, then presses update, as a user would.
     */
    private void update() {
        shadowOf((ListView) screen.findViewById(R.id.productList)).performItemClick(0);
        screen.findViewById(R.id.update).performClick();
    }

    /**
     * Polls up to 200 times. Each round moves the main looper's clock on by 100 ms so posted work
     * and delays run, and sleeps 50 ms of real time so background threads can progress; that is
     * about 10 seconds of real waiting in all. The final assert fails the test if the condition
     * never became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void updateFetchesTheProductOverFtpThenOpensItAndRemoveDeletesIt() throws Exception {
        // a shelf opened after sign-in sets its app name, and so the cache key, as ShelfActivity does
        PreferenceHelper.setApp(screen, "Shelf");
        update();
        // The completion flag is kept per product name, so waiting on it means the four files
        // checked below should all be in place.
        waitFor(() -> PreferenceHelper.isDownloadCompleted(screen, "DemoMagazine"));
        File server = new File(StubServer.dataDir(), "preview/ftp/501/DemoMagazine");
        // Each file must match the server copy byte for byte, including the file list itself.
        for (String name : new String[] {"page1.png", "page2.png", "magazine.pdf", "filelist.txt"}) {
            assertTrue(name, Arrays.equals(Files.readAllBytes(new File(server, name).toPath()),
                    Files.readAllBytes(new File(product, name).toPath())));
        }

        // Nothing changed on the server: the second update only opens the reader on the product.
        update();
        // The reader is started from work on the main looper, so poll until the shadow application
        // has a started activity queued.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PDFReaderAct.class.getName(), reader.getComponent().getClassName());
        // The reader is given the product's folder, not a file inside it, as issuePath.
        assertEquals(product.getPath(), reader.getStringExtra("issuePath"));
        // the reader opens the product's PDF from what this caller gives it
        assertFalse(Robolectric.buildActivity(PDFReaderAct.class, reader).setup().get().isFinishing());

        // Remove also acts on the selected row, so the row is clicked again first.
        shadowOf((ListView) screen.findViewById(R.id.productList)).performItemClick(0);
        Button remove = screen.findViewById(R.id.remove);
        assertTrue(remove.isEnabled());
        remove.performClick();
        assertFalse(product.exists());
        assertFalse(PreferenceHelper.isDownloadCompleted(screen, "DemoMagazine"));
        // With the product gone there is nothing left to remove, so the button is expected to turn
        // off.
        assertFalse(remove.isEnabled());
    }

    @Test
    public void aFileMissingOnTheServerFailsTheUpdate() throws Exception {
        File missing = new File(StubServer.dataDir(), "preview/ftp/501/DemoMagazine/page2.png");
        File aside = new File(missing.getPath() + ".aside");
        // renameTo returns false on failure; asserting it makes sure page2.png really is absent on
        // the server during the update.
        assertTrue(missing.renameTo(aside));
        try {
            update();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Error while getting your files. Please try again."
                    .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            assertFalse(PreferenceHelper.isDownloadCompleted(screen, "DemoMagazine"));
            assertFalse(new File(product, "page2.png").exists());
        } finally {
            // Put back in finally so that a failing assertion does not leave later tests with a
            // server that lacks page2.png.
            aside.renameTo(missing);
        }
    }

    @Test
    public void aWrongFtpPasswordIsReportedAndNothingIsFetched() throws Exception {
        // Replaces the password that setUp saved, so this update signs in with a mismatch.
        signIn("wrong-password");
        update();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Code1 or Code2 is not correct.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // page1.png is the first file of the product, so its absence shows that nothing was
        // fetched.
        assertFalse(new File(product, "page1.png").exists());
    }
}

/*
 * Drives whole start-up paths through Robolectric against StubServer: the launcher chain to the
 * main screen, the splash screen's device check, a PDF opened by a VIEW intent, and the welcome
 * and login broadcasts. start builds an activity from an intent's component and settles the
 * looper; the chain tests keep starting whatever activity the last one launched until none is
 * queued, pressing Skip on the sign-in screen so it moves on.
 */
package com.dradatra.bookcaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bookcaze.stub.StubServer;

import com.dradatra.bookcaze.activity.InitialDataActivity;
import com.jalrenia.thaipbs.DrawerFragment;
import com.jalrenia.thaipbs.MainActivity;
import com.jalrenia.thaipbs.ShelfActivity;
import com.jalrenia.thaipbs.metro.MetroFragment;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.superclass.Magazine;
import com.radaee.reader.PDFReaderAct;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.common.config.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** S1 (launcher to the main screen), the splash's device check, S4 (a PDF shared by VIEW), S6 (receivers). */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity start(Intent intent) throws Exception {
        // The class comes from the intent's explicit component, so every intent passed here must
        // name one.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Five seconds of the main looper, with time for the stand-in server's answers to come. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // The fake clock advances so delayed posts fire, while the real sleep gives background
            // threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    @Test
    public void launcherReachesMainScreenWithDrawerAndHomePage() throws Exception {
        StubServer.start();
        // Both session statics are cleared so the chain starts signed out, whatever an earlier
        // test left.
        MainActivity.setSession(null);
        MainActivity.sessionHelper = null;
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity matching the launcher query is taken as the app's entry screen.
        next.setClassName(app, app.getPackageManager().queryIntentActivities(next, 0).get(0).activityInfo.name);
        Activity screen = null;
        // Ends when a screen starts nothing further; the last one started is the screen checked
        // below.
        while (next != null) {
            screen = start(next);
            if (screen instanceof InitialDataActivity) {
                // Skipping sign-in lets the chain go on without a session.
                screen.findViewById(R.id.btn_skip).performClick();
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(screen instanceof MainActivity);
        MainActivity main = (MainActivity) screen;
        Fragment drawer = main.getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(drawer instanceof DrawerFragment);
        assertTrue(home instanceof MetroFragment);
        assertNotNull(MainActivity.sslContext);
    }

    @Test
    public void deviceCheckRefusesDeviceMissingFromTheList() throws Exception {
        StubServer.start();
        // Settings with the device check on and a device-list address, handed to the splash screen
        // as an extra.
        AppSettings settings = new AppSettings("ViewItNow", 1);
        settings.setServerUrl("https://api.example/api/1.2/device_list.php");
        settings.setDeviceCheckEnabled(true);
        Intent intent = new Intent(app, SplashScreenActivity.class).putExtra("settings", settings);
        // back before the list comes: the answer then opens and shows nothing
        Robolectric.buildActivity(SplashScreenActivity.class, intent).create().get().onBackPressed();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        // A second, full start waits for the list and finds this device missing from it.
        start(intent);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Your device is not allowed to use this application.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Once refused, the splash screen starts nothing further.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pdfSharedByViewLandsInMyBookShelf() throws Exception {
        StubServer.start();
        MainActivity.setSession(null);
        MainActivity.sessionHelper = null;
        // declared, so that the storage permissions can be granted
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .containsAll(Arrays.asList(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        // Only read access is granted; the shared file is read from a temporary folder.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File pdf = new File(Files.createTempDirectory("download").toFile(), "shared-book.pdf");
        // The content is a short PDF header string, enough for a byte-for-byte compare of the
        // copy.
        Files.write(pdf.toPath(), "%PDF-1.4 sample".getBytes(StandardCharsets.US_ASCII));
        Intent view = new Intent(Intent.ACTION_VIEW).setClassName(app, ViewItNowActivity.class.getName())
                .setDataAndType(Uri.fromFile(pdf), "application/pdf");
        start(view);

        // The copy goes into a folder named after the file without its .pdf ending, saved as
        // magazine.pdf.
        File copy = new File(app.getExternalFilesDir(null), "shared-book/magazine.pdf");
        assertEquals("%PDF-1.4 sample", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.US_ASCII));
        // Category 7 is queried here and opened below through showSection(7); one book is
        // expected, described by the file's base name.
        List<Magazine> shelf = BookDataSource.getInstance(app).queryCategoryBooks(7, "", null, "iss_id", "DESC", 11);
        assertEquals(1, shelf.size());
        assertEquals("shared-book", shelf.get(0).getDescription());
        Intent next = shadowOf(app).getNextStartedActivity();
        // After the import the screen hands over to the splash screen, the start of the usual
        // chain.
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());

        // on to the main screen: tapped on My Book Shelf, the copy opens in the reader
        Activity screen = null;
        for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
            screen = start(next);
            if (screen instanceof InitialDataActivity) {
                screen.findViewById(R.id.btn_skip).performClick();
            }
        }
        ((MainActivity) screen).showSection(7);
        // Runs the work posted by showSection so the shelf grid is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = ShelfActivity.rootView.findViewById(R.id.shelf);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFReaderAct.class.getName(), reader.getComponent().getClassName());
        // The reader gets the folder holding the copy, not the PDF file path.
        assertEquals(copy.getParent(), reader.getStringExtra("issuePath"));
    }

    @Test
    public void welcomeAndLoginBroadcastsOpenTheirScreens() throws Exception {
        // Restricted to this package so only the app's own receiver gets the welcome action.
        app.sendBroadcast(new Intent("dradatra.welcome").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialDataActivity.class.getName(), welcome.getComponent().getClassName());
        // Needed because the start comes from a receiver's context, not an activity.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An explicit broadcast aimed at LoginMyReceiver by class.
        app.sendBroadcast(new Intent().setClassName(app, LoginMyReceiver.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewItNowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

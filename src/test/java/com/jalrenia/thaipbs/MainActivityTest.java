/*
 * Checks the main screen's navigation drawer against the local stub server. The shelf screen is
 * built first, and the main screen is built from the intent the shelf started. settle() then gives
 * the category request time to finish. The test clicks a fixed menu entry, a server category and
 * another fixed entry, running pending fragment transactions after each click. It checks the new
 * content fragment's category and download URL, and the title after the free-book click, and then
 * opens the QR scanner from the options menu.
 */
package com.jalrenia.thaipbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import bookcaze.stub.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S5: the drawer's menus and categories; a click changes the shelf. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Ten rounds, each moving the main looper on by 300 ms and sleeping 30 ms so that background
     * requests can finish. That is 3 seconds of looper time in all, and no condition is checked.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(30);
        }
    }

    @Test
    public void drawerShowsServerCategoriesAndAClickChangesTheShelf() throws Exception {
        StubServer.start();
        // The shelf screen is expected to start MainActivity, whose intent is then taken from the
        // application's queue of started activities.
        Robolectric.buildActivity(CustomShelfActivity.class, new Intent(app, CustomShelfActivity.class)).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();

        // The category list is expected to hold the three categories the stub server sends.
        assertEquals(3, DrawerFragment.categoryList.getAdapter().getCount());
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView browse = DrawerFragment.fixMenuList;
        View free = browse.getAdapter().getView(4, null, browse);
        browse.performItemClick(free, 4, 0);
        // Fragment replacement is committed later, so pending transactions are run before reading
        // content_frame.
        main.getSupportFragmentManager().executePendingTransactions();

        Fragment after = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotSame(before, after);
        // Entry 4 of the fixed menu is the free books list: category 14, with a download URL
        // ending in freebook.php.
        assertEquals(14, after.getArguments().getInt("currentCategory"));
        assertTrue(after.getArguments().getString("customDownloadUrl").endsWith("freebook.php"));
        assertEquals(app.getString(R.string.free_book), main.getSupportActionBar().getTitle().toString());

        // a server category opens its book list, also where a fixed menu has its id (2, best selling)
        ListView categories = DrawerFragment.categoryList;
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment magazines = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The category id lands both in the fragment's arguments and in the catId parameter of its
        // URL.
        assertEquals(2, magazines.getArguments().getInt("currentCategory"));
        assertTrue(magazines.getArguments().getString("customDownloadUrl").endsWith("catId=2"));
        // a fixed menu keeps its own: New Release (4) lists the store's books, not a category 4
        browse.performItemClick(browse.getAdapter().getView(0, null, browse), 0, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        // The null URL shows the entry did not reuse the catId address of a category with the same
        // number.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getArguments().getString("customDownloadUrl"));

        // the main menu's QR entry opens the scanner
        shadowOf(main).clickMenuItem(R.id.menugroup_qr_code);
        Intent started = null;
        // Earlier starts may still be queued, so the queue is drained and the last started intent
        // is kept, the one from the menu click.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started = next;
        }
        assertEquals(BookcazeQR.class.getName(), started.getComponent().getClassName());
    }
}

/*
 * Hosts the main screen: a drawer fragment in left_drawer, and either the home page or a shelf
 * fragment in content_frame, with the action-bar toggle following the back stack. Much shared
 * state lives in static fields that other screens read and write: settings, session, search and
 * shelf flags, and running downloads. The static current reference lets static methods such as
 * openHome, openStore and onDownloadFinished reach the live activity. onCreate must run first,
 * because it reads the settings extra, opens the ORM store and restores a stored session before it
 * builds the drawer and the first page. showSection turns a drawer id into ShelfActivity flags, a
 * server URL and a new shelf fragment.
 */
package com.jalrenia.thaipbs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.vending.billing.IInAppBillingService;
import com.dradatra.bookcaze.activity.InitialDataActivity;
import com.jalrenia.hotspot.helper.DatabaseORMHelperDAOMeneger;
import com.jalrenia.thaipbs.dialogs.LogoutDialogFragment;
import com.jalrenia.thaipbs.dialogs.SortDialogFragment;
import com.jalrenia.thaipbs.entity.Session;
import com.jalrenia.thaipbs.layoutcallbacks.FragmentTabListener;
import com.jalrenia.thaipbs.metro.MetroFragment;
import com.jalrenia.thaipbs.metro.MetroSizeListener;
import com.jalrenia.thaipbs.superclass.Magazine;
import com.radaee.entity.BookNewsletter;
import com.radaee.listener.CallBackListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;

import app.common.config.settings.AppSettings;
import app.net.ResponseCallback;

/**
 * The main screen: the drawer (DrawerFragment in left_drawer) and the shelf (ShelfActivity
 * fragment in content_frame). Started by CustomShelfActivity with the "settings" extra.
 */
public class MainActivity extends AppCompatActivity implements TextSelectionListener, ValueChangeListener,
        CallBackListener, MetroSizeListener, ResponseCallback {
    /**
     * Database name given to the ORM helper in openStores; the Session and BookNewsletter tables
     * share this one database.
     */
    public static final String ORM_DATABASE = "bookcaze_orm";

    public static AppSettings appSettings;
    public static IInAppBillingService billingService;
    /**
     * billingService is set when the service connects and cleared to null when it disconnects, so
     * callers must check it for null.
     */
    public static ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
    };
    public static int bookClickMode;
    public static int currentScreen;
    public static int loadLimit = 50;
    public static int pageSize = 50;
    /**
     * -1 means no category is chosen; showSection overwrites it with the menu id or category id it
     * shows.
     */
    public static int selectedCategoryId = -1;
    public static String booksRootPath;
    public static String payloadPrefix = "bookcaze-";
    public static String searchKeyword = "";
    public static String searchQuery = "";
    public static String sessionToken = "";
    public static String sessionUserId = "";
    public static String startStore = "";
    public static Fragment currentFragment;
    /**
     * Running downloads keyed by book id. registerDownloadTask adds an entry and
     * onDownloadFinished removes it; registering the same id twice replaces the earlier task.
     */
    public static HashMap<String, DownloadBookTask> downloadTasks = new HashMap<>();
    public static boolean isMyBookMode;
    public static boolean isSearchMode;
    public static boolean offlineOnly;
    public static ArrayList<Magazine> myBooks = new ArrayList<>();
    public static ArrayList<Magazine> shelfBooks = new ArrayList<>();
    public static Menu navigationMenu;
    public static DatabaseORMHelperDAOMeneger sessionHelper;
    public static DatabaseORMHelperDAOMeneger newsletterHelper;
    public static Handler requestHandler;
    public static Session session;
    /** Built by ViewItNowActivity with the app's pinned certificate; DownloadBookTask uses it. */
    public static SSLContext sslContext;
    public static ShelfActivity storeFragment;
    /** The book of the home page's "issue" banner, asked of searchqr.php (request 1). */
    public static int issueBookId;
    /**
     * The live instance used by the static methods. onCreate sets it, and onDestroy clears it only
     * while it still points at the instance being destroyed, so a newer activity keeps its
     * reference.
     */
    private static MainActivity current;

    public boolean isHomeScreen = true;
    public boolean isMyBook;
    public String shelfUrl;
    public NavigationHelper navigationHelper;
    private DrawerLayout drawerLayout;
    private ShelfActivity shelfFragment;

    /** The drawer toggle of the action bar; refresh() follows the back stack (sub-shelf or not). */
    public class NavigationHelper extends ActionBarDrawerToggle {
        NavigationHelper() {
            super(MainActivity.this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        }

        public void refresh() {
            // The drawer indicator shows only while the back stack is empty; with any entry on it,
            // such as a sub-shelf, the up arrow shows instead.
            setDrawerIndicatorEnabled(getSupportFragmentManager().getBackStackEntryCount() == 0);
            syncState();
        }
    }

    /** Opens the ORMLite store of the session and the newsletters once per process. */
    public static void openStores(Context context) {
        // The null check makes this run once per process; later calls from any context reuse the
        // same helper.
        if (sessionHelper == null) {
            List<Class> entities = Arrays.asList(Session.class, BookNewsletter.class);
            // The application context is passed, so the helper does not keep the calling activity.
            sessionHelper = new DatabaseORMHelperDAOMeneger(context.getApplicationContext(), ORM_DATABASE, entities);
            // Both statics refer to the same helper object over the same database.
            newsletterHelper = sessionHelper;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(R.layout.activity_main);
        // The settings must arrive as the "settings" extra, and load() runs on them before
        // anything below reads them.
        appSettings = (AppSettings) getIntent().getSerializableExtra("settings");
        appSettings.load();
        booksRootPath = getExternalFilesDir(null).getAbsolutePath();
        requestHandler = new Handler(Looper.getMainLooper());
        openStores(this);
        // A session already held in memory, for example from an earlier instance, is kept.
        // Otherwise the first stored Session row, if there is one, becomes the signed-in session.
        if (session == null) {
            try {
                List<Session> sessions = sessionHelper.getDao(Session.class).queryForAll();
                if (!sessions.isEmpty()) {
                    setSession(sessions.get(0));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationHelper = new NavigationHelper();
        drawerLayout.addDrawerListener(navigationHelper);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Every back-stack change refreshes the indicator; for example, opening a sub-shelf pushes
        // an entry and the up arrow appears.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> navigationHelper.refresh());
        // When the activity is recreated, the fragment manager restores the drawer and content
        // fragments itself, so they are added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, new DrawerFragment()).commit();
            openHome();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState needs the drawer's restored open or closed state, so refresh runs again here,
        // after onCreate.
        navigationHelper.refresh();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Keeps a signed-in session where the shelf, the messages and the preview read it. */
    public static void setSession(Session newSession) {
        session = newSession;
        // A null session sets both the user id and the token to empty strings, so code that reads
        // them needs no null check.
        sessionUserId = newSession == null ? "" : newSession.getUserId();
        sessionToken = newSession == null ? "" : newSession.getSessionId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        navigationMenu = menu;
        // Item 2 (sign in) shows only when there is no session, and item 3 (sign out) only when
        // there is one. logout toggles the same two positions, so menu_main must keep those items
        // at these positions.
        menu.getItem(2).setVisible(session == null);
        menu.getItem(3).setVisible(session != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first while the drawer indicator is on; only
        // otherwise does android.R.id.home act as back.
        if (navigationHelper.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menugroup_main_sort) {
            new SortDialogFragment().show(getSupportFragmentManager(), "Sort");
        } else if (id == R.id.menugroup_qr_code) {
            startActivity(new Intent(this, BookcazeQR.class));
        } else if (id == R.id.menugroup_main_action_loginnameBT_metro) {
            showLogin();
        } else if (id == R.id.menugroup_main_action_logoutBT) {
            LogoutDialogFragment dialog = new LogoutDialogFragment();
            dialog.setActivity(this);
            dialog.show(getSupportFragmentManager(), "Logout");
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** The sign-in screen; it comes back here through CustomShelfActivity. */
    public void showLogin() {
        Intent intent = new Intent(this, InitialDataActivity.class);
        intent.putExtra("settings", appSettings);
        startActivity(intent);
    }

    /** Forgets the session (store and memory) and shows the shelf without it. */
    public void logout() {
        try {
            // The stored row is deleted before memory is cleared. A failed delete is only logged,
            // so the session is forgotten in memory but its row stays in the store, where the next
            // onCreate can load it.
            if (session != null) {
                sessionHelper.getDao(Session.class).delete(session);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        setSession(null);
        // navigationMenu stays null until the options menu has been created.
        if (navigationMenu != null) {
            navigationMenu.getItem(2).setVisible(true);
            navigationMenu.getItem(3).setVisible(false);
        }
        openHome();
    }

    /** The home page (MetroFragment); the store and the drawer's sections replace it. */
    public static void openHome() {
        // With no live activity this does nothing. Replacing content_frame with the "Home"
        // fragment drops the shown shelf, but the back stack is not popped here.
        if (current != null) {
            current.isHomeScreen = true;
            current.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new MetroFragment(), "Home").commit();
        }
    }

    /**
     * The store's shelf (0 = the book store): the browse menu's all-books list (4), whose books are
     * stored under its category, as a shelf of category -1 stores none; storeFragment is that shelf.
     */
    public static void openStore(int storeIndex) {
        if (current != null) {
            current.showSection(4);
            // Running pending transactions attaches the shelf that showSection committed before
            // storeFragment takes it, so callers such as onSuccess can use the shelf right away.
            current.getSupportFragmentManager().executePendingTransactions();
            storeFragment = current.shelfFragment;
        }
    }

    public void setShelfFragment(ShelfActivity fragment) {
        shelfFragment = fragment;
    }

    public void displaySection(int id) {
        showSection(id);
    }

    /**
     * Shows the shelf of a drawer entry: -1 all books, 7/17/27 my books/library/audio books,
     * 15 newsletters, 18/19/24/25/26 the e-library types, 14 free, 8 publishers, 2 best selling,
     * 4/3/6 (new release, recommended, on sale) all books, other ids a category of the books list;
     * 16 (messages) opens My_messageForSub instead. A section starts on its first tab.
     */
    public void showSection(int id) {
        showSection(id, false);
    }

    /** isCategory: menuId is a server category's id, whose book list opens, not a fixed menu's. */
    public void showSection(int menuId, boolean isCategory) {
        // A category maps to id 0, so a category whose id equals a fixed menu id, for example 16,
        // is not taken for that menu. menuId itself is still used for selectedCategoryId and the
        // URL.
        int id = isCategory ? 0 : menuId; // no fixed menu has id 0
        if (id == 16) {
            startActivity(new Intent(this, My_messageForSub.class));
            return;
        }
        selectedCategoryId = menuId;
        // Every section starts at page 0 with no pending tab.
        ShelfActivity.currentPage = ShelfActivity.savedPage = 0;
        ShelfActivity.pendingTab = -1;
        // My-books mode is on only for ids 7 and 27.
        isMyBookMode = id == 7 || id == 27;
        isMyBook = isMyBookMode;
        ShelfActivity.isMyBookShelf = isMyBookMode;
        ShelfActivity.isAudioBookShelf = id == 27;
        ShelfActivity.isLibraryMode = id == 17;
        ShelfActivity.isUniversityShelf = id == 18;
        ShelfActivity.isSchoolShelf = id == 19;
        ShelfActivity.isNonFormalShelf = id == 24;
        ShelfActivity.isAssociationShelf = id == 25;
        ShelfActivity.isHospitalShelf = id == 26;
        String sessionId = session == null ? "" : session.getSessionId();
        String base = CustomShelfActivity.apiBaseUrl;
        String url;
        // For example, id 14 gives base + "freebook.php". A category 42 (isCategory true, so id 0)
        // falls through to the last branch and gives the settings' shelf URL + "42", or null when
        // the settings have no shelf URL.
        if (id == 18 || id == 19 || id == 24 || id == 25 || id == 26) {
            url = base + "get_list_elibrary.php";
        } else if (id == 14) {
            url = base + "freebook.php";
        } else if (id == 8) {
            url = base + "publisher.php";
        } else if (id == 2) {
            url = base + "bestselling.php";
        } else if (id == 15) {
            url = base + "school_newsletters.php";
        } else if (id == -1 || id == 3 || id == 4 || id == 6 || id == 7 || id == 17 || id == 27) {
            url = null;
        } else {
            url = appSettings.getShelfUrl() == null ? null : appSettings.getShelfUrl() + menuId;
        }
        isHomeScreen = false;
        shelfUrl = url;
        ShelfActivity fragment;
        if (isMyBookMode) {
            fragment = ShelfActivity.newInstanceMyBooks(appSettings, booksRootPath, id, sessionId);
        } else if (id == 15) {
            fragment = ShelfActivity.newInstanceFromMessage(appSettings, booksRootPath, url, true, sessionId, id, -1, false);
        } else {
            // The last argument is true only when there is a URL and menuId is positive. For
            // example, id 2 gives true (bestselling.php, 2 > 0), while id -1 gives false.
            fragment = ShelfActivity.newInstanceWithSession(appSettings, booksRootPath, url, sessionId, menuId, -1, url != null && menuId > 0);
        }
        fragment.attachMainActivity(this);
        shelfFragment = fragment;
        currentFragment = fragment;
        // Popping inclusively clears every sub-shelf before the new shelf replaces content_frame,
        // so going back never returns to the previous section's sub-shelves.
        getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Shelf").commit();
        // drawerLayout is null only until onCreate finds it.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Sorts the shelf last bound while it is shown (the messages screen's search), else the one in
     * content_frame (the shelf, a sub-shelf or the search).
     */
    public void sortShelfBooks(String orderBy, String direction) {
        // The bound fragment is used only while it is added; otherwise the fragment in
        // content_frame is used. A fragment that is not a ShelfActivity is not sorted.
        Fragment shown = FragmentTabListener.getBoundFragment();
        if (shown == null || !shown.isAdded()) {
            shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
        if (shown instanceof ShelfActivity) {
            ((ShelfActivity) shown).sortShelf(orderBy, direction, true);
        }
    }

    /** A home-page block of a downloaded book: the reader opens it. */
    @Override
    public void onMetroSelected(int position, int bookId) {
        // The book's folder is booksRootPath/bookId; for example, id 12 opens the folder 12 under
        // the files directory, with idbook and magName both set to "12".
        startActivity(new Intent(this, com.radaee.reader.PDFReaderAct.class)
                .putExtra("issuePath", booksRootPath + "/" + bookId).putExtra("idbook", "" + bookId)
                .putExtra("magName", "" + bookId).putExtra("isExternalBook", false).putExtra("responseJson", ""));
    }

    public void sortBy(int order) {
        // The order is stored on SortDialogFragment even when no shelf is shown.
        SortDialogFragment.sortOrder = order;
        if (shelfFragment != null) {
            shelfFragment.applySortOrder(order);
        }
    }

    public void sortBooks(int order) {
        sortBy(order);
    }

    public static void registerDownloadTask(String bookId, DownloadBookTask task) {
        downloadTasks.put(bookId, task);
    }

    public static void removeDownloadTask(String bookId) {
        downloadTasks.remove(bookId);
    }

    /** A finished download: the shelf shows the book as downloaded. */
    public static void onDownloadFinished(String bookFolder) {
        // The book folder is the key the task was registered under. The shelf refreshes only while
        // it is attached.
        removeDownloadTask(bookFolder);
        if (current != null && current.shelfFragment != null && current.shelfFragment.isAdded()) {
            current.shelfFragment.refreshShelf();
        }
    }

    @Override
    public void onTextSelected(String selectedText) {
        getSupportActionBar().setTitle(selectedText);
    }

    /**
     * The index from this listener is a server category id, so it opens with isCategory true;
     * onPageChanged below treats its number as a fixed menu id instead.
     */
    @Override
    public void onIndexSelected(int index) {
        showSection(index, true);
    }

    @Override
    public void onPageChanged(int pageNo) {
        showSection(pageNo);
    }

    @Override
    public void onQueryChanged(String sample) {
        getSupportActionBar().setTitle(sample);
    }

    @Override
    public void onCallBackPress(int keyCode, Intent event) {
        // Any callback from the reader refreshes the attached shelf; the key code and the intent
        // are not read.
        if (shelfFragment != null && shelfFragment.isAdded()) {
            shelfFragment.refreshShelf();
        }
    }

    @Override
    public void onOpenBook() {
    }

    /** The home page's "issue" banner (request 1): the server found the book, the store shows it. */
    @Override
    public void onSuccess(String message, int requestCode) {
        // The response can arrive after the activity is gone; in that case it is dropped.
        if (current == null) {
            return;
        }
        // openStore sets storeFragment at once, so showBook reaches the shelf just shown, with
        // issueBookId and the server's message.
        openStore(0);
        storeFragment.showBook(issueBookId, message);
    }

    @Override
    public void onFailure(String message, int requestCode) {
        // The server's failure message is shown as a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOpenAudioBook(int positionAudio) {
    }
}

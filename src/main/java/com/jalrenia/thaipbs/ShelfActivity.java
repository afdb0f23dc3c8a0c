package com.jalrenia.thaipbs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.config.settings.AppSettings;
import app.common.config.theme.ThemeSettings;
import app.net.ResponseCallback;

import com.jalrenia.hotspot.activities.ReaderActivity;
import com.jalrenia.hotspot.helper.PreferenceHelper;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.entity.Session;
import com.jalrenia.thaipbs.layoutcallbacks.FragmentTabListener;
import com.jalrenia.thaipbs.layoutcallbacks.RelativeLayoutCallback;
import com.jalrenia.thaipbs.metro.MetroFragment;
import com.jalrenia.thaipbs.opensource.SlidingTabLayout;
import com.jalrenia.thaipbs.dialogs.SortDialogFragment;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.superclass.Category;
import com.jalrenia.thaipbs.superclass.CategoryAdapter;
import com.jalrenia.thaipbs.superclass.CategoryDao;
import com.jalrenia.thaipbs.superclass.Magazine;
import com.flurry.android.FlurryAgent;
import com.radaee.audioBook.AudioBookMain;
import com.radaee.entity.BookNewsletter;
import com.radaee.listener.CallBackListener;
import com.radaee.reader.PDFReaderAct;
import com.jalrenia.thaipbs.retrofit.ApiService;
import com.radaee.retrofit.DownloadJsonForHighlight;
import com.jalrenia.thaipbs.retrofit.HttpManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import notes.highlight.ui.launcher.ActivityHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Plays several callback roles at once: the reader and preview screens call back through
 * CallBackListener (onOpenBook, onCallBackPress, onOpenAudioBook), loader 222 reports through
 * LoaderCallbacks, the tab strip reports page changes through OnPageChangeListener, and
 * DownloadJsonForHighlight reports finished JSON downloads through processDownloadFinish.
 */
@SuppressWarnings("deprecation")
public class ShelfActivity extends Fragment implements AbsListView.OnScrollListener, CallBackListener,
        LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener, ResponseCallback,
        RelativeLayoutCallback, DownloadJsonForHighlight.AsyncResponse {
    /**
     * Set to "LANDSCAPE" or "PORTRAIT" each time the pager builds a page, from the current
     * resource configuration; any other orientation value leaves it unchanged.
     */
    public static String orientation;
    /**
     * Folder that holds downloaded books, taken from the "rootPath" argument; a book lives under
     * rootPath plus a slash plus its id, and BookLoadTask marks a book downloaded when that folder
     * exists.
     */
    public static String rootPath;
    /**
     * Taken from the "customDownloadUrl" argument in onCreateView, where a non-null value also
     * replaces shelfUrl; createAdapter picks the message variant of BookShelfAdapter only when it
     * is non-null and isMessage is set.
     */
    public static String customDownloadUrl = "";
    public static boolean isMessage;
    /**
     * Grid of the page being acted on: set by onPageSelected from the tab-name tag, by item clicks
     * to the clicked cell's parent, and by the first build of page 0; onActivityResult walks its
     * children and showReturnPopup anchors to it.
     */
    public static GridView currentGridView;
    /**
     * The single BookShelfAdapter built in createAdapter; the pager stores this same instance as
     * each tab's adapter, so setBooks on any tab adapter changes this one.
     */
    public static BookShelfAdapter shelfAdapter;
    public static String branchId;
    public static String keyword;
    public static BookDataSource database;
    /**
     * URL every BookLoadTask posts to, read from AppSettings and then overridden by a non-null
     * customDownloadUrl argument; onPostExecute also checks it for search.php and freebook.php.
     */
    public static String shelfUrl;
    public static boolean pendingReload;
    public static MainActivity mainActivity;
    public static View rootView;
    public static Boolean pendingFlag;
    /**
     * Which query loadShelfBooks runs: 13 for pager position 1 (paid queries), 12 for position 2
     * (free queries), and any other value, -1 for the first page or 0 for offline My Books, for
     * the plain category or keyword queries.
     */
    private static int shelfMode;
    /**
     * Book list shared across the app: BookLoadTask clears and refills it off the main thread,
     * database searches replace it, and shelfAdapter and the tab adapters receive it or clones of
     * it.
     */
    public static ArrayList<Magazine> books = new ArrayList<>();
    public static ArrayList<Object> loadedItems = new ArrayList<>();
    /**
     * When true, refreshShelf reads the local database instead of starting a network load.
     * onCreateView and the end-of-list scroll reset it to false; a books reply or a failed load
     * sets it true, and onActivityResult sets it by comparing branch ids.
     */
    public static boolean skipFetch = false;
    public static Boolean ready = Boolean.FALSE;
    public static Magazine selectedBook = new Magazine();
    /**
     * While TRUE, a tap on a free book opens nothing.
     */
    public static Boolean isBusy = Boolean.FALSE;
    public static boolean analyticsEnabled = false;
    public static boolean hasLicense = false;
    /**
     * Copied from AppSettings in applySettings; when true refreshShelf takes the category-list
     * path, onPostExecute rebinds the category ListView, and createAdapter skips the paging scroll
     * listener.
     */
    public static boolean useCategoryList = true;
    public static boolean showListView = true;
    /**
     * From AppSettings; when set, deleteCategoryCaches records in preferences that categories have
     * been loaded.
     */
    public static boolean categoriesLoadedFlag = true;
    /**
     * From AppSettings; createAdapter installs scrollListener only for a paginated shelf without
     * category list, and onActivityCreated restores the search keyword only when it is set.
     */
    public static boolean paginated = false;
    public static boolean initLibrary = false;
    /**
     * My Books mode: the request sends the session id, the tabs become All and DOWNLOADED, each
     * parsed book's title becomes "mybook", and long presses toggle the delete panel.
     */
    public static boolean isMyBookShelf = false;
    /**
     * Library mode: tabs become BORROWED and HISTORY, libraryTabIndex tracks which one shows, and
     * a tap on a paid book first asks the server for its borrow status.
     */
    public static boolean isLibraryMode = false;
    public static boolean isAudioBookShelf = false;
    /**
     * The university, school, non-formal, association and hospital flags select lists whose reply
     * lives under "result" rather than "books"; the request sends type 1 to 5 for them in that
     * order, and their books open in a browser tab carrying the session token.
     */
    public static boolean isUniversityShelf = false;
    public static boolean isSchoolShelf = false;
    public static boolean isNonFormalShelf = false;
    public static boolean isAssociationShelf = false;
    public static boolean isHospitalShelf = false;
    public static boolean offlineMode = false;
    public static boolean isSyncing = false;
    public static boolean isRefreshing = false;
    /**
     * Read by reloadBooks and applySortOrder to decide whether to notify and how to sort;
     * reloadBooks clears it once it has forced a redraw.
     */
    public static boolean forceRefresh = false;
    public static String query = "";
    /**
     * Id of the book whose delete panel is shown, or -1; an item click on this id while
     * deletePanelShown is true closes the panel instead of opening the book.
     */
    protected static int highlightedBookId = -1;
    private static boolean deletePanelShown = false;
    /**
     * Weak reference to the grid cell that carries the open delete panel; null means no panel is
     * recorded. The toggle code hides the panel while the reference is still live and shows a new
     * one when it is null.
     */
    protected static WeakReference<View> deletePanelRef = null;
    /**
     * The panel view last shown by showDeletePanel, cleared by every hideDeletePanel call; the
     * delayed INVISIBLE step runs only while it is non-null.
     */
    private static View deletePanelLayout = null;
    /**
     * When set, BookLoadTask shows this screen's spinner and a "Verifying..." label on its buttons
     * while loading, and onPostExecute asks it to re-check the purchase status.
     */
    public static PreviewActivity previewActivity = null;
    /**
     * Pager position used by reloadBooks and updateAdapters to choose a tab adapter; reloadBooks
     * forces it to 0 on My Books, library and institution shelves after recording the tab
     * elsewhere.
     */
    static int currentPage = 0;
    public static Boolean hasStartedDate = Boolean.FALSE;
    /**
     * Page to restore: a sub shelf keeps it in step with its page, openSubCategory saves the
     * parent's page here, and the sub shelf's onDetach copies it back into currentPage.
     */
    public static int savedPage = 0;
    public static Boolean groupedClicked = Boolean.FALSE;
    /**
     * Library tab: 0 for BORROWED and 1 for HISTORY, set by reloadBooks from the page indices;
     * onCreate resets it to 0.
     */
    public static int libraryTabIndex = 0;
    /**
     * My Books tab (0 for All, 1 for DOWNLOADED) used by reload and sort decisions; it is -1 only
     * before the first onCreate, which turns it into 0.
     */
    public static int pendingTab = -1;
    /**
     * Last tab handled by reloadBooks; a value of 2 makes a forced reload of My Books tab 1 still
     * mark needsReload.
     */
    public static int previousTab = 0;
    /**
     * Page index from onPageSelected; reloadBooks reads it to tell the library tab apart after
     * currentPage was reset to 0, and secondaryPageIndex on the next line plays the same role for
     * My Books.
     */
    public static int selectedPageIndex = 0;
    public static int secondaryPageIndex = 0;
    /**
     * Set TRUE by reloadBooks when a tab should be re-sorted and redrawn; the notify branches of
     * reloadBooks set it back to FALSE after redrawing.
     */
    public static Boolean needsReload = Boolean.FALSE;
    /**
     * Y position of the last ACTION_DOWN on a grid, compared against later moves.
     */
    private float touchStartY;
    /**
     * While true, long presses do nothing but consume the event.
     */
    private boolean inSelectionMode;
    /**
     * downloadRoot, downloadMessage and pendingBook are filled by setPendingDownload just before a
     * JSON download and read by processDownloadFinish to open the reader afterwards.
     */
    private String downloadRoot;
    private String downloadMessage;
    private Magazine pendingBook;
    public ProgressBar progressBar;
    public View shelfView;
    public CategoryAdapter categoryAdapter;
    public LinearLayout contentLayout;
    public GridView shelfGrid;
    public EditText searchBox;
    CategoryDao categoryManager;
    /**
     * Installed on shelfGrid by createAdapter for paginated shelves without category list;
     * instantiateItem later sets its own scroll listener on each grid it builds, which replaces
     * any earlier one because a grid keeps a single scroll listener.
     */
    public AbsListView.OnScrollListener scrollListener;
    public AlertDialog errorDialog;
    /**
     * Latest list load of type 2 or 3, recorded in onPreExecute only when progressBar exists; the
     * next such load cancels it.
     */
    public BookLoadTask currentTask;
    /**
     * Set to "publisher.php" by a load that posted to that script; reloadBooks then sorts by name
     * instead of the chosen sort order.
     */
    private String scriptName;
    /**
     * The hosting activity, cast in onAttach; reloadBooks and updateAdapters pass it the shelf
     * title string.
     */
    private ValueChangeListener menuListener;
    /**
     * From the "cusFrom" argument; when no other shelf flag applies, the request sends the
     * category as catId together with paging fields.
     */
    private boolean fromCustomSource;
    /**
     * Intent last built by openPreview; onOpenBook reads root_path, mag_id and mag_title from it,
     * so openPreview must run before the reader calls back.
     */
    private Intent previewIntent;
    private ViewPager viewPager;
    private SlidingTabLayout tabStrip;
    /**
     * When true, the next finished load opens a store or the home screen instead of reloading the
     * shelf, and the flag is then cleared.
     */
    public boolean pendingMainNav;
    /**
     * Category id from the "currentCategory" argument; sent to the server as catId or bookid, used
     * as the save target in processBooksForAction, set to -5 after a keyword search, and the
     * values 7, 16, 17, 27 and 93 take special paths in refreshShelf and processBooksForAction.
     */
    public int category = -1;
    public ArrayList<Category> categories = new ArrayList<>();
    public boolean scrollDisabled = false;
    /**
     * Book to open once the list is stored: when not -1, loadShelfBooks starts loader 222, whose
     * result opens the reader or the preview.
     */
    public int openBookId = -1;
    /**
     * Session id copied from MainActivity.session, or empty; the load task sends it for My Books,
     * library and audio shelves, and openPreview passes it on.
     */
    private String sessionId = "";
    private ShelfActivity subShelf = null;
    /**
     * True for a fragment made by openSubCategory; such a shelf sends the category as bookid,
     * keeps savedPage in step, and restores the parent's title when detached.
     */
    private boolean isSubShelf = false;
    /**
     * Title shown before this sub shelf opened; onDetach puts it back on the action bar.
     */
    private String actionBarTitle = "";
    /**
     * Last key the delete-panel toggle saw, -1 until the first toggle; the long press stores grid
     * positions in it and checkLibraryBorrow stores book ids.
     */
    private int lastSelectedPosition = -1;
    /**
     * Cache folder for the current book's highlight JSON; each sync method, onOpenBook and the
     * item click reassign it before use.
     */
    private File bookDirectory = null;

    /**
     * Shows the "go to library" panel when the library shelf, on tab 0 or 1, has no books, and
     * hides it otherwise; the clone is only measured, so the test is simply whether shelfAdapter's
     * list is empty. Needs rootView, shelfAdapter and mainActivity to be set.
     */
    public static void updateLibraryEmptyState() {
        final RelativeLayout emptyState = (RelativeLayout) rootView.findViewById(R.id.linear_btn_goto_library);
        final Button gotoLibraryBtn = (Button) rootView.findViewById(R.id.btn_goto_library);
        if (isLibraryMode && libraryTabIndex == 0
                && ((ArrayList<Magazine>) shelfAdapter.getBooks().clone()).size() == 0
                || isLibraryMode && libraryTabIndex == 1
                && ((ArrayList<Magazine>) shelfAdapter.getBooks().clone()).size() == 0) {
            // The button and switch listeners are set again each time the panel is shown,
            // replacing the previous ones.
            emptyState.setVisibility(View.VISIBLE);
            Switch gotoToggle = (Switch) rootView.findViewById(R.id.switch_goto_library);
            // Leaves library mode for the institution library list: points MainActivity at
            // get_list_elibrary.php, turns the university flag on and the library and My Books
            // flags off before showSection, so the next shelf built reads those flags.
            gotoLibraryBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mainActivity.isHomeScreen = false;
                    mainActivity.shelfUrl = CustomShelfActivity.apiBaseUrl + "get_list_elibrary.php";
                    isUniversityShelf = true;
                    MainActivity.isMyBookMode = Boolean.FALSE;
                    isLibraryMode = false;
                    mainActivity.showSection(18);
                }
            });
            // The switch only enables or disables the button; the button's state before the first
            // toggle comes from the layout.
            gotoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        gotoLibraryBtn.setEnabled(true);
                    } else {
                        gotoLibraryBtn.setEnabled(false);
                    }
                }

            });
        } else {
            emptyState.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads a book's local highlight JSON and opens the reader according to the server's answer.
     * Without a session it opens the reader at once with an empty message; favorites stop after
     * the folder is made, with no request and no reader. Replies: "failed" with "File nothing
     * update." or the not-owner message opens with "failed", "success" with "Sync data completed."
     * opens with that text, another success message holds JSON naming a newer file to download
     * first, and "awaiting_reply" hands over to downloadDataForBook with "download".
     */
    private void uploadBookJson(final Magazine selectedBook, final String bookRootPath) {
        // Favorite books keep their JSON under an "external" folder and other books under a
        // separate cache folder; both folders end in the book id taken from getPageCount.
        if (!selectedBook.isFavorite()) {
            bookDirectory =
                    new File(getContext().getExternalCacheDir() + File.separator + "bookcaze" + File.separator
                            + selectedBook.getPageCount());
        } else if (selectedBook.isFavorite()) {
            bookDirectory =
                    new File(getContext().getExternalCacheDir() + File.separator + "external"
                            + File.separator + selectedBook.getPageCount());
        }
        if (!bookDirectory.exists()) {
            bookDirectory.mkdirs();
        }
        // The session check comes before any network work: no session, or an empty session id,
        // means the reader opens without syncing.
        if (MainActivity.session == null || MainActivity.session.getSessionId().equalsIgnoreCase("")) {
            openPdfReader(bookRootPath + File.separator + selectedBook.getPageCount(), selectedBook.getDescription(), String.valueOf(selectedBook.getPageCount()),
                    String.valueOf(selectedBook.getPageCount()), selectedBook.isFavorite(), "");
            return;
        } else {
            File jsonFile = new File(bookDirectory, +selectedBook.getPageCount() + ".json");
            ApiService apiManager = HttpManager.getInstance().getService();
            String file_time = "";
            // File.lastModified gives 0 for a missing file; the item click calls this method only
            // when the file exists, so the stamp is the file's own time.
            Date lastModDate = new Date(jsonFile.lastModified());
            // The pattern gives year-month-day, a literal T, the time and a numeric zone offset
            // such as +0700; Locale.UK keeps ASCII digits whatever the device language.
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
            file_time = dateFormat.format(lastModDate);
            HashMap<String, RequestBody> params = new HashMap<>();
            // Favorites return here, after the folder was created, without opening the reader.
            if (selectedBook.isFavorite()) {
                return;
            } else {
                // Form fields of the sync request: book id, platform, the JSON file's modification
                // time, session id, user id and the fixed status "sync".
                params.put("book_id",
                        createTextBody(String.valueOf(selectedBook.getPageCount())));
                params.put("platform", createTextBody("android"));
                params.put("last_contentupdate", createTextBody(file_time));
                params.put("sessionid", createTextBody(MainActivity.session.getSessionId()));
                params.put("user_id", createTextBody(MainActivity.session.getUserId()));
                params.put("status", createTextBody("sync"));
                MultipartBody.Part body = null;
                try {
                    // The JSON file travels as the multipart part "json_file" named after the book
                    // id; if building the part throws, body stays null and the request is still
                    // sent.
                    RequestBody bookJson = RequestBody.create(MediaType.parse("application/json"), jsonFile);
                    body = MultipartBody.Part.createFormData("json_file",
                            selectedBook.getPageCount() + ".json", bookJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Retrofit on Android delivers the callback on the main thread, so it can open the
                // reader and show toasts; an HTTP error status falls through with no action.
                Call<ResponseBody> syncBookData = apiManager.synToServer(body, params);
                syncBookData.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            InputStream body = response.body().byteStream();
                            String responses = null;
                            try {
                                // Any IOException or JSONException while reading or parsing is
                                // only printed, so a malformed reply leaves the user without the
                                // reader.
                                responses = IOUtils.toString(body, "utf8");
                                JSONObject jRoot = new JSONObject(responses);
                                String status_sync = jRoot.optString("status", "");
                                System.out.println(jRoot);
                                if (status_sync.equalsIgnoreCase("failed")) {
                                   String msg_sync = jRoot.optString("message", "");
                                    // Messages are matched in full, ignoring case only, so any
                                    // other wording falls through without opening the reader.
                                    if (msg_sync.equalsIgnoreCase("File nothing update.")) {

                                        openPdfReader(bookRootPath + File.separator + selectedBook.getPageCount(), selectedBook.getDescription(), String.valueOf(selectedBook.getPageCount()),
                                                String.valueOf(selectedBook.getPageCount()), selectedBook.isFavorite(), "failed");

                                    } else if (msg_sync.equalsIgnoreCase("This user is not the owner of the book.")) {
                                      openPdfReader(bookRootPath + File.separator + selectedBook.getPageCount(), selectedBook.getDescription(), String.valueOf(selectedBook.getPageCount()),
                                                String.valueOf(selectedBook.getPageCount()), selectedBook.isFavorite(), "failed");
                                    } else if (selectedBook.isFavorite()) {
                                        System.out.println("bookItem.isExternalBook() == true");
                                    }
                                } else if (status_sync.equalsIgnoreCase("success")) {
                                    String message_Success_sync = jRoot.optString("message", "");
                                    if (message_Success_sync.equalsIgnoreCase("Sync data completed.")) {
                                        openPdfReader(bookRootPath + File.separator + selectedBook.getPageCount(), selectedBook.getDescription(), String.valueOf(selectedBook.getPageCount()),
                                                String.valueOf(selectedBook.getPageCount()), selectedBook.isFavorite(), "Sync data completed."
                                        );
                                    } else {
                                        // For other success messages the message field itself
                                        // holds a JSON object with "msg" and "url"; a message that
                                        // is not JSON throws and is printed.
                                        JSONObject jRoot2 = new JSONObject(jRoot.optString("message", ""));
                                        String two = jRoot2.optString("msg", "");
                                        if (two.equalsIgnoreCase("This json file is newest.")) {
                                            String pathForDownload = jRoot2.optString("url");
                                            // The pending fields must be set before the download
                                            // so processDownloadFinish can open this book with
                                            // this message once the file is saved.
                                            setPendingDownload(bookRootPath, selectedBook, "This json file is newest.");
                                            downloadBookJson(selectedBook.getPageCount(), pathForDownload);
                                        }
                                    }
                                } else if (status_sync.equalsIgnoreCase("awaiting_reply")) {
                                    // The server waits for a decision; the decision sent from here
                                    // is always "download".
                                    downloadDataForBook("download", selectedBook,
                                            bookRootPath);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("Upload error:", t.getMessage());
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }

                });
            }
        }
    }

    /**
     * Saves every book of the static list under targetCategory and, for action 2, removes stored
     * books and their files that the new list no longer contains. Synchronized on this fragment.
     * BookLoadTask.doInBackground calls it with the task's mode as category and its task type as
     * action, so it runs off the main thread.
     */
    private synchronized void processBooksForAction(int targetCategory, int action) {
        String listOfId = "";
        for (int i = 0; i < books.size(); i++) {
            Magazine bookItem = books.get(i);
            // On category 93 each book is also recorded as a BookNewsletter row keyed by its id
            // with the current time; a failed save is printed and the loop goes on.
            if (category == 93) {
                    String key = "" + bookItem.getPageCount();
                    BookNewsletter objnewsletter = new BookNewsletter();
                    objnewsletter.setId(key);
                    objnewsletter.setBookName(bookItem.getDescription());
                    objnewsletter.setCreateDate(Calendar.getInstance().getTime());
                    objnewsletter.setSkip(Boolean.FALSE);
                    try {
                        MainActivity.newsletterHelper.getDao(BookNewsletter.class).createOrUpdate(objnewsletter);
                    } catch (SQLException e2) {
                        e2.printStackTrace();
                    }

            }

            // Builds the comma list of ids: books 12, 34 and 56 give "12, 34, 56", and an empty
            // list leaves an empty string.
            if (i == books.size() - 1) {
                listOfId += bookItem.getPageCount();
            } else {
                listOfId += bookItem.getPageCount() + ", ";
            }

            // Action 3 stores every book under category -1 instead of targetCategory.
            if (action == 3) {
                targetCategory = -1;
            }
            if (database != null) {
                database.insertOrUpdateBook(targetCategory, bookItem);
            }
        }

        // Pruning runs after all books were saved, so it uses the complete id list.
        if (action == 2) {
            if (database != null) {
                List<String> list = database.getBookIdsInCategory(targetCategory, listOfId);
                // For each id the query returns, deletes the folder rootPath/id/id and the app
                // database named by the id before deleteBooksNotIn removes the rows.
                for (String each : list) {
                    String foldername = each;
                    String root = rootPath + "/" + foldername;
                    String deletedir = root + File.separator + foldername;
                    CommonUtils.deleteFile(new File(deletedir));
                    if (mainActivity != null) {
                        mainActivity.deleteDatabase(foldername);
                    }
                }
                database.deleteBooksNotIn(targetCategory, listOfId);
            }
        }

    }

    private void showActionBarTitle() {
        if (mainActivity != null) {
            mainActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Keeps the stored categories in step with the list just parsed: saves each parsed category,
     * then for every stored category whose id is not in that list deletes its books' unpacked
     * folders, their databases and its links, and finally removes those categories. Runs from
     * onPostExecute after a category reply.
     */
    private void deleteCategoryCaches() {
        String listOfId = "";
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (i == categories.size() - 1) {
                listOfId += category.getId();
            } else {
                listOfId += category.getId() + ", ";
            }
            categoryManager.saveCategory(category);
        }

        List<Integer> list = categoryManager.getCategoryIdsExcept(listOfId);
        for (Integer ids : list) {
            List<String> tgetContentLinksInCategory = database.getContentLinksInCategory(ids);
            for (String url : tgetContentLinksInCategory) {
                // Content folders are named after the download link's zip base name, so the folder
                // deleted is rootPath/name/name.
                String foldername = CommonUtils.getZipBaseName(url);
                String root = rootPath + "/" + foldername;
                String deletedir = root + File.separator + foldername;
                CommonUtils.deleteFile(new File(deletedir));
                if (getActivity() != null) {
                    getActivity().deleteDatabase(foldername);
                }
            }
            database.deleteCategoryLinks(ids);
        }
        categoryManager.deleteCategoriesExcept(listOfId);
        // Records in preferences that categories were loaded, only when settings asked for it and
        // the fragment is attached.
        if (categoriesLoadedFlag && getActivity() != null) {
            PreferenceHelper.setCatLoaded(getActivity(), true);
        }
    }

    /**
     * Fades the panel out while sliding it up by half the cell height over 300 ms, then sets it
     * INVISIBLE after the same delay. Callers pass deletePanelLayout, the panel itself;
     * View.findViewById also matches the view it is called on, so the panel is found. A null
     * argument skips the animation and only clears deletePanelLayout. deletePanelShown,
     * deletePanelRef and highlightedBookId are left for callers to reset.
     */
    protected static void hideDeletePanel(View targetLayout) {
        RelativeLayout deletePanel = null;

        if (targetLayout != null) {
            deletePanel = (RelativeLayout) targetLayout.findViewById(R.id.flip_deletePanel);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(deletePanel, "alpha", 1, 0);
            // Integer division: a 301 px cell gives -150, since Java truncates toward zero.
            ObjectAnimator translateAnim =
                    ObjectAnimator.ofFloat(deletePanel, "translationY", 0, -1 * targetLayout.getHeight() / 2);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaAnim, translateAnim);
            animatorSet.setDuration(300);
            animatorSet.start();
        }

        // An INVISIBLE view gets no touches while one at alpha 0 still does, so the panel is
        // hidden once the fade ends; this step runs only when a panel was recorded.
        if (deletePanelLayout != null && deletePanel != null) {
            final RelativeLayout targetActivity = deletePanel;
            // Handler() binds to the calling thread's Looper, so this must run on the main thread,
            // as the click, scroll and Retrofit callbacks do.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    targetActivity.setVisibility(View.INVISIBLE);
                }
            }, 300);
        }

        deletePanelLayout = null;
    }

    /**
     * Wraps a plain string as a multipart form field for the sync requests.
     */
    private RequestBody createTextBody(String text) {
        return RequestBody.create(MultipartBody.FORM, text);
    }

    public static Magazine getSelectedBook() {
        return selectedBook;
    }

    public static String getOrientation() {
        return orientation;
    }

    public static int getSelectedPageIndex() {
        return selectedPageIndex;
    }

    public static int getSecondaryPageIndex() {
        return secondaryPageIndex;
    }

    /**
     * Encodes the map as an application/x-www-form-urlencoded body with URLEncoder, so a space
     * becomes + and an ampersand inside a value becomes %26; {page=1, size=50} gives
     * page=1&size=50, in HashMap iteration order rather than insertion order. A null value makes
     * URLEncoder throw NullPointerException, which doInBackground catches, ending the load with
     * null.
     */
    private String buildQueryString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;

            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Factory for a store shelf. The arguments Bundle carries settings, rootPath,
     * customDownloadUrl, currentCategory, openBookId and cusFrom for onCreateView to read; keeping
     * them in arguments lets the system recreate the fragment with the same values.
     */
    public static ShelfActivity newInstance(AppSettings settings, String root, String customUrl, int currentCategory,
                                            int openBookId, boolean comesFromCustom) {
        ShelfActivity shelfFragment = new ShelfActivity();
        Bundle args = new Bundle();
        args.putSerializable("settings", settings);
        args.putString("rootPath", root);
        args.putString("customDownloadUrl", customUrl);
        args.putInt("currentCategory", currentCategory);
        args.putInt("openBookId", openBookId);
        args.putBoolean("cusFrom", comesFromCustom);
        shelfFragment.setArguments(args);
        return shelfFragment;
    }

    /**
     * Same as newInstance plus a "sesId" argument; openSubCategory uses it with subproduct.php and
     * cusFrom true.
     */
    public static ShelfActivity newInstanceWithSession(AppSettings settings, String root, String customUrl, String sesID, int currentCategory,
                                                       int openBookId, boolean comesFromCustom) {
        ShelfActivity shelfFragment = new ShelfActivity();
        Bundle args = new Bundle();
        args.putSerializable("settings", settings);
        args.putString("rootPath", root);
        args.putString("customDownloadUrl", customUrl);
        args.putInt("currentCategory", currentCategory);
        args.putInt("openBookId", openBookId);
        args.putString("sesId", sesID);
        args.putBoolean("cusFrom", comesFromCustom);
        shelfFragment.setArguments(args);
        return shelfFragment;
    }

    /**
     * Adds the "ismessage" flag, which makes createAdapter use the message constructor of
     * BookShelfAdapter when customDownloadUrl is non-null.
     */
    public static ShelfActivity newInstanceFromMessage(AppSettings settings, String root, String customUrl, boolean isMessage, String sesID,
                                                       int currentCategory, int openBookId, boolean comesFromCustom) {
        ShelfActivity shelfFragment = new ShelfActivity();
        Bundle args = new Bundle();
        args.putSerializable("settings", settings);
        args.putString("rootPath", root);
        args.putString("customDownloadUrl", customUrl);
        args.putInt("currentCategory", currentCategory);
        args.putInt("openBookId", openBookId);
        args.putString("sesId", sesID);
        args.putBoolean("cusFrom", comesFromCustom);
        args.putBoolean("ismessage", isMessage);
        shelfFragment.setArguments(args);
        return shelfFragment;
    }

    /**
     * My Books factory: sets "myBookShelf" and leaves customDownloadUrl out, so onCreateView reads
     * null for it and shelfUrl stays the settings value.
     */
    public static ShelfActivity newInstanceMyBooks(AppSettings settings, String root, int currentCategory,
                                                   String sesID) {
        ShelfActivity shelfFragment = new ShelfActivity();
        Bundle args = new Bundle();
        args.putSerializable("settings", settings);
        args.putString("rootPath", root);
        args.putInt("currentCategory", currentCategory);
        args.putBoolean("myBookShelf", true);
        args.putString("sesId", sesID);
        shelfFragment.setArguments(args);
        return shelfFragment;
    }

    /**
     * Reveals the action panel inside a book cell, fading it in while sliding it down from half
     * the cell height over 300 ms, and records it as deletePanelLayout for hideDeletePanel. The
     * content depends on the shelf: library tab 0 shows the return icon, library tab 1 the return
     * icon with the text "Borrow", and My Books or audio hide the text and pad the delete button.
     * On other shelves the panel's visibility is left as it was and only the animation runs.
     */
    protected static void showDeletePanel(View targetLayout, float density) {
        RelativeLayout del_panel = (RelativeLayout) targetLayout.findViewById(R.id.flip_deletePanel);
        deletePanelShown = true;
        if (!MainActivity.isMyBookMode && !isAudioBookShelf) {
            if (isLibraryMode) {
                if (libraryTabIndex == 0) {
                    final ImageView deleteIcon = (ImageView) del_panel.findViewById(R.id.deleteIcon);
                    deleteIcon.setImageResource(R.drawable.icon_return_book);
                    del_panel.setVisibility(View.VISIBLE);
                } else if (libraryTabIndex == 1) {
                    final ImageView deleteIcon = (ImageView) del_panel.findViewById(R.id.deleteIcon);
                    TextView txt_del = (TextView) del_panel.findViewById(R.id.txt_del);
                    deleteIcon.setImageResource(R.drawable.icon_return_book);
                    txt_del.setText("Borrow");
                    del_panel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            TextView txt_del = (TextView) del_panel.findViewById(R.id.txt_del);
            txt_del.setVisibility(View.GONE);
            // Converts 20 dp and 5 dp to pixels rounding to nearest: density 2.0 gives 40 and 10,
            // density 1.5 gives 30 and 8.
            int left = (int) (20 * density + 0.5f);
            int top = (int) (5 * density + 0.5f);
            RelativeLayout deleteButton = (RelativeLayout) del_panel.findViewById(R.id.deleteButton);
            deleteButton.setPadding(left, top, left, top);
            del_panel.setVisibility(View.VISIBLE);
        }
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(del_panel, "alpha", 0, 1);
        ObjectAnimator translateAnim =
                ObjectAnimator.ofFloat(del_panel, "translationY", -1 * targetLayout.getHeight() / 2, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, translateAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
        // Recorded after the animation starts, so a later hide finds this panel.
        deletePanelLayout = del_panel;
    }

    /**
     * Stores the target of a pending JSON download; processDownloadFinish reads these three
     * values, so each new download overwrites the previous target.
     */
    private void setPendingDownload(String root, Magazine bookItem, String message) {
        this.downloadRoot = root;
        this.pendingBook = bookItem;
        this.downloadMessage = message;
    }

    public static void setSelectedBook(Magazine selectedBook) {
        ShelfActivity.selectedBook = selectedBook;
    }


    /**
     * Shows the library dialog centered over the current grid for a book whose server status is
     * "return". The image button opens the book's tags value, which BookLoadTask fills from
     * "link_ebook", in an external viewer when online and closes the popup; offline it shows a
     * toast and leaves the popup open. The note label opens a fixed web page.
     */
    private void showReturnPopup(final Magazine purchasedBook) {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = mInflater.inflate(R.layout.dialog_library, null);
        final PopupWindow popup = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(currentGridView, Gravity.CENTER, 0, 0);
        final TextView btn_borrow = (TextView) customView.findViewById(R.id.btn_borrow_books);
        final ImageButton img_borrow = (ImageButton) customView.findViewById(R.id.img_borrow_books);
        img_borrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkConnected(getContext())) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    String idbook = "" + purchasedBook.getPageCount();
                    i.setData(Uri.parse(purchasedBook.getTags()));
                    // When no app handles the link, startActivity throws
                    // ActivityNotFoundException, which is printed, and the popup still closes.
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                } else {
                    Toast.makeText(getContext(), "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        TextView txt_Note = (TextView) customView.findViewById(R.id.btn_Note);
        txt_Note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.ebookstore.example/index.php?route=account/mynote"));
                startActivity(i);
                popup.dismiss();
            }
        });
    }

    /**
     * Reads the stored categories and puts them into the category ListView when settings enable
     * the list view; the DAO is looked up here if it is not set yet.
     */
    private void bindCategoryList() {
        if (categoryManager == null) {
            categoryManager = CategoryDao.getInstance(getActivity());
        }
        ArrayList<Category> categories2 = categoryManager.getCategories();
        if (showListView) {
            ListView list = (ListView) shelfView.findViewById(R.id.list);
            categoryAdapter = new CategoryAdapter(getActivity(), rootPath, categories2);
            list.setAdapter(categoryAdapter);
        }
    }

    public static void setForceRefresh(boolean enabled) {
        forceRefresh = enabled;
    }

    public static void setOrientation(String orientation2) {
        orientation = orientation2;
    }

    public static void setSelectedPageIndex(int index) {
        selectedPageIndex = index;
    }

    public static void setSecondaryPageIndex(int index) {
        secondaryPageIndex = index;
    }

    private void initBannerViews() {
        final ImageView BannerSlide = (ImageView) getActivity().findViewById(R.id.banner_slide);
        final ImageView BackgroundSlide = (ImageView) getActivity().findViewById(R.id.background_slide);
    }

    /**
     * Fills the shelf from the local database instead of the network. With a non-null keyword it
     * searches by it, sets category to -5 and stores the keyword; a null first argument leaves
     * books as it is. With no argument it lists all stored books with the highest id first and,
     * when offline with nothing stored, shows the retry dialog.
     */
    private void loadBooks(String... title) {
        if (title.length > 0) {
            if (title[0] != null) {
                category = -5;
                keyword = title[0];
                books = database.searchBooks(title[0], "iss_id", "DESC");
            }

        } else {
            books = database.searchBooks(null, "iss_id", "DESC");

            if (!CommonUtils.isNetworkConnected(getActivity())
                    && books.size() == 0) {
                // skipFetch false makes the Retry button's refreshShelf try the network again.
                skipFetch = false;
                showNetworkErrorDialog();
            }
        }

        shelfAdapter.setBooks(books);
        shelfAdapter.notifyDataSetChanged();
    }

    /**
     * Copies AppSettings into static flags here and in ReaderActivity, ThemeSettings and
     * AppConstants; load runs first so the getters see stored values. Must run before
     * createAdapter, which reads useCategoryList and paginated.
     */
    private void applySettings(AppSettings settings) {
        settings.load();
        shelfUrl = settings.getShelfUrl();
        settings.commit();

        // One value turns analytics on or off for both this fragment's onStart/onStop and the
        // reader.
        ReaderActivity.analyticsEnabled = analyticsEnabled = settings.isAnalyticsEnabled();
        settings.applyZoom();
        settings.applyReader();
        settings.applyPaging();
        settings.applyTheme();
        useCategoryList = settings.isUseCategoryList();
        showListView = settings.isShowListView();
        categoriesLoadedFlag = settings.isCategoriesLoaded();
        settings.applyFlags();
        paginated = settings.isPaginated();

        initLibrary = settings.isInitLibrary();
        ThemeSettings.mode = settings.getThemeMode();


        settings.applyNavigation();
        settings.applyBackup();
        settings.applyCache();
        settings.applyLogging();
        PreferenceHelper.setApp(getActivity(), settings.getAppName());
        AppConstants.scrambleKey = AppConstants.getAppCacheFolderName(getActivity());

        ReaderActivity.tocEnabled = !settings.isTocHidden();
    }

    /**
     * mainActivity is static, so setting it here changes it for every instance.
     */
    public void setMainActivity(MainActivity mainActivity2) {
        mainActivity = mainActivity2;
    }

    /**
     * Builds shelfAdapter over the static books list and the shelf layout. It resets
     * MainActivity.bookClickMode to 548, the mode in which a tap opens a book, and gives My Books
     * an OnBookRemovedListener that reruns refreshShelf after the adapter removes a book.
     */
    public void createAdapter() {
        MainActivity.bookClickMode = 548;
        BookShelfAdapter.OnBookRemovedListener listener;
        if (isMyBookShelf) {
            listener = new BookShelfAdapter.OnBookRemovedListener() {
                @Override
                public void onBookRemoved() {
                    refreshShelf();
                }
            };
        } else {
            listener = null;
        }

        // The message constructor is picked only when customDownloadUrl is non-null and isMessage
        // is set; every other case uses the plain constructor.
        if (customDownloadUrl != null) {
            if (isMessage) {
                shelfAdapter =
                        new BookShelfAdapter(getActivity(), mainActivity, rootPath, R.layout.shelf_book_item, books,
                                shelfGrid, listener, true);
            } else {
                shelfAdapter =
                        new BookShelfAdapter(getActivity(), rootPath, R.layout.shelf_book_item, books, shelfGrid, listener);
            }
        } else {
            shelfAdapter =
                    new BookShelfAdapter(getActivity(), rootPath, R.layout.shelf_book_item, books, shelfGrid, listener);
        }
        if (!useCategoryList && paginated && !scrollDisabled) {
        	shelfGrid.setOnScrollListener(scrollListener);
        }
    }

    /**
     * Starts PDFReaderAct for a book folder, passing data both through static fields of the reader
     * and as extras. The last segment of path becomes BOOK_DES: "/books/123" gives "123", and for
     * favorites, whose path ends in the description, that name is sent as idbook. The selectedBook
     * parameter is the sync result string sent as "responseJson". Without a session the ids are
     * empty strings. Request 1990 reaches only the openError check in onActivityResult.
     */
    public void openPdfReader(String path, String title, String idbook, String noteBook, Boolean isExternalBook, String selectedBook) {
        Intent intent = new Intent(getActivity(), PDFReaderAct.class);

        // The reader's static fields are overwritten on each call; the reader calls back into this
        // fragment through callBackListener.
        PDFReaderAct.callBackListener = this;
        PDFReaderAct.ISSUE_PATH = path;
        String[] pagelocator = path.split("/");
        int pagelocatorlenght = pagelocator.length;
        PDFReaderAct.BOOK_DES = pagelocator[pagelocatorlenght - 1];
        intent.putExtra("issuePath", path);
        intent.putExtra("bookTitle", title);
        intent.putExtra("magName", idbook);
        intent.putExtra("isExternalBook", isExternalBook);
        intent.putExtra("responseJson", selectedBook);
        // the catalogue's version (kept as the book's language column) for the reader's ink version check
        intent.putExtra("bookVersion", ShelfActivity.selectedBook.getLanguage());
        if (isExternalBook) {
            intent.putExtra("idbook", PDFReaderAct.BOOK_DES.toString());
        } else {
            intent.putExtra("idbook", idbook);
        }
        if (MainActivity.session == null) {
                intent.putExtra("sessionID", "");
                intent.putExtra("userID", "");
        } else {
            intent.putExtra("sessionID", MainActivity.session.getSessionId());
            intent.putExtra("userID", MainActivity.session.getUserId());
        }
        startActivityForResult(intent, 1990);
    }

    /**
     * Asks the server for a library book's status and acts on it: "return" shows the return popup,
     * "borrow" opens the preview or, if a delete panel is recorded, hides it instead, and an empty
     * entry toggles the delete panel on the tapped cell. MainActivity.session is dereferenced
     * without a null check, so it must be set. Parse errors are printed, and "SyncSuccess" is
     * printed after any successful HTTP reply.
     */
    public void checkLibraryBorrow(final Magazine libraryBook, final View selectedView) {
        com.jalrenia.thaipbs.retrofit.ApiService apiManager =
                com.jalrenia.thaipbs.retrofit.HttpManager.getInstance().getService();
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", MainActivity.session.getSessionId());
        params.put("bookid", String.valueOf(libraryBook.getPageCount()));
        Call<ResponseBody> checkLibBooks = apiManager.checkElibraryBooks(params);
        checkLibBooks.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    InputStream body = response.body().byteStream();
                    String returnLibaryResponse = null;
                    try {
                        returnLibaryResponse = IOUtils.toString(body, "utf8");
                        JSONObject jRoot = new JSONObject(returnLibaryResponse);
                        JSONArray json2 = jRoot.getJSONArray("books");
                        JSONObject returnLibBooks = new JSONObject();
                        // The loop keeps only the array's last entry; an empty array leaves an
                        // empty object, which the third branch recognises by its string form "{}".
                        for (int i = 0; i < json2.length(); i++) {
                            returnLibBooks = json2.getJSONObject(i);
                        }
                        if (returnLibBooks.optString("status").equalsIgnoreCase("return")) {
                            showReturnPopup(libraryBook);
                        } else if (returnLibBooks.optString("status").equalsIgnoreCase("borrow")) {
                            // selectedBook is set so onOpenBook and the openError handler act on
                            // this library book.
                            selectedBook = libraryBook;
                            if (deletePanelRef != null) {
                                if (deletePanelRef.get() != null) {
                                    ShelfActivity.hideDeletePanel(ShelfActivity.deletePanelLayout);
                                    deletePanelRef = null;
                                }
                            } else {
                                openPreview(selectedBook);
                            }

                        } else if (returnLibBooks.toString().equalsIgnoreCase("{}")) {
                            // Toggle keyed by book id: the same id as last time closes a live
                            // panel or opens one when none is recorded; another id closes any live
                            // panel and opens the panel on the new cell.
                            int currentPosition = libraryBook.getPageCount();
                            if (lastSelectedPosition == -1) {
                                lastSelectedPosition = currentPosition;
                            }
                            if (currentPosition == lastSelectedPosition) {

                                if (deletePanelRef != null) {
                                    if (deletePanelRef.get() != null) {
                                        ShelfActivity.hideDeletePanel(ShelfActivity.deletePanelLayout);
                                        deletePanelRef = null;
                                    }
                                } else {
                                    deletePanelRef = new WeakReference<View>(selectedView);
                                    float finalD = getContext().getResources().getDisplayMetrics().density;
                                    ShelfActivity.showDeletePanel(selectedView, finalD);
                                }
                            } else {
                                lastSelectedPosition = currentPosition;
                                if (deletePanelRef != null) {
                                    if (deletePanelRef.get() != null) {
                                        ShelfActivity.hideDeletePanel(ShelfActivity.deletePanelLayout);
                                    }
                                }
                                // Recording the id lets a later tap on the same book close the
                                // panel through the item click handler.
                                ShelfActivity.highlightedBookId = currentPosition;
                                deletePanelRef = new WeakReference<View>(selectedView);
                                float finalD = getContext().getResources().getDisplayMetrics().density;
                                ShelfActivity.showDeletePanel(selectedView, finalD);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("SyncSuccess");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Upload error:", t.getMessage());
                System.out.println("SyncFail");
            }
        });

    }

    /**
     * Asks the server for a book's highlight history without uploading a file, then opens the
     * reader on a recognised reply; the item click uses it when no local JSON exists. The
     * timestamp is the file's time if the file exists and the current time otherwise. Recognised
     * replies: "failed" with the no-history message opens with "failed", "success" with "Sync data
     * completed." opens with that text, and "awaiting_reply" with the exact confirmation message
     * opens with "awaiting_reply"; any other reply opens nothing. Favorites return without a
     * request.
     */
    public void syncJsonToServer(final Magazine selectedBook, final String bookRootPath) {
        if (!selectedBook.isFavorite()) {
            bookDirectory =
                    new File(getContext().getExternalCacheDir() + File.separator + "bookcaze" + File.separator
                            + selectedBook.getPageCount());
        } else if (selectedBook.isFavorite()) {
            bookDirectory =
                    new File(getContext().getExternalCacheDir() + File.separator + "external"
                            + File.separator + selectedBook.getPageCount());
        }
        if (!bookDirectory.exists()) {
            bookDirectory.mkdirs();
        }
        if (MainActivity.session == null || MainActivity.session.getSessionId().equalsIgnoreCase("")) {
            openPdfReader(bookRootPath + File.separator + selectedBook.getPageCount(), selectedBook.getDescription(), String.valueOf(selectedBook.getPageCount()),
                    String.valueOf(selectedBook.getPageCount()), selectedBook.isFavorite(), "");
            return;
        } else {
            File jsonFile = new File(bookDirectory, +selectedBook.getPageCount() + ".json");
            ApiService apiManager = HttpManager.getInstance().getService();
            String file_time = "";

            if (new File(bookDirectory, +selectedBook.getPageCount() + ".json").exists()) {
                Date lastModDate = new Date(jsonFile.lastModified());
                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
                file_time = dateFormat.format(lastModDate);
            } else {
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
                file_time = dateFormat.format(c);
            }
            HashMap<String, RequestBody> params = new HashMap<>();
            if (selectedBook.isFavorite()) {
                return;
            } else {
                params.put("book_id",
                        createTextBody(String.valueOf(selectedBook.getPageCount())));
                params.put("platform", createTextBody("android"));
                params.put("last_contentupdate", createTextBody(file_time));
                params.put("sessionid", createTextBody(MainActivity.session.getSessionId()));
                params.put("user_id", createTextBody(MainActivity.session.getUserId()));
                params.put("status", createTextBody("sync"));

                Call<ResponseBody> syncBookData = apiManager.downloadData(params);
                syncBookData.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            InputStream body = response.body().byteStream();
                            String responses = null;
                            try {
                                responses = IOUtils.toString(body, "utf8");
                                JSONObject jRoot = new JSONObject(responses);

                                System.out.println(jRoot);
                               String statusSync = jRoot.optString("status", "");
                                if (statusSync.equalsIgnoreCase("failed")) {
                                    String msg_sync = jRoot.optString("message", "");
                                    if (msg_sync.equalsIgnoreCase("not found history book highlight.")) {
                                        openPdfReader(bookRootPath + File.separator + selectedBook.getPageCount(), selectedBook.getDescription(), String.valueOf(selectedBook.getPageCount()),
                                                String.valueOf(selectedBook.getPageCount()), selectedBook.isFavorite(), "failed");

                                    }
                                } else if (statusSync.equalsIgnoreCase("success")) {
                                    String message_Success_sync = jRoot.optString("message", "");
                                    if (message_Success_sync.equalsIgnoreCase("Sync data completed.")) {
                                        openPdfReader(bookRootPath + File.separator + selectedBook.getPageCount(), selectedBook.getDescription(), String.valueOf(selectedBook.getPageCount()),
                                                String.valueOf(selectedBook.getPageCount()), selectedBook.isFavorite(), "Sync data completed.");

                                    }

                                } else if (statusSync.equalsIgnoreCase("awaiting_reply")) {

                                    String msg_sync = jRoot.optString("message", "");
                                    // The expected message ends with a space; equalsIgnoreCase
                                    // ignores only case, so the reply must carry that trailing
                                    // space too.
                                    if (msg_sync.equalsIgnoreCase("Please return confirm status 'replace' or 'download' to this api again. ")) {
                                        openPdfReader(bookRootPath + File.separator + selectedBook.getPageCount(), selectedBook.getDescription(), String.valueOf(selectedBook.getPageCount()),
                                                String.valueOf(selectedBook.getPageCount()), selectedBook.isFavorite(), "awaiting_reply");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }


                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("Upload error:", t.getMessage());
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }

    }

    /**
     * Sends the given status, such as "download", to the sync endpoint and downloads the file the
     * server names. A success reply other than "Sync data completed." carries a URL; the JSON
     * there replaces the local file and processDownloadFinish then opens the reader with the
     * message "success". A "failed" or completed reply opens nothing. It reads
     * MainActivity.session without a null check, so callers must have a session; uploadBookJson
     * calls it only after its own session check.
     */
    public void downloadDataForBook(String statusDownload, final Magazine selectedBook, final String bookRootPath) {
        if (!selectedBook.isFavorite()) {
            bookDirectory =
                    new File(getContext().getExternalCacheDir() + File.separator + "bookcaze" + File.separator
                            + selectedBook.getPageCount());
        } else if (selectedBook.isFavorite()) {
            bookDirectory =
                    new File(getContext().getExternalCacheDir() + File.separator + "external"
                            + File.separator + selectedBook.getPageCount());
        }
        if (!bookDirectory.exists()) {
            bookDirectory.mkdirs();
        }
        if (MainActivity.session.getSessionId().equalsIgnoreCase("")) {
            return;
        } else {
            File jsonFile = new File(bookDirectory, +selectedBook.getPageCount() + ".json");
            ApiService apiManager = HttpManager.getInstance().getService();
            String file_time = "";
            Date c = Calendar.getInstance().getTime();
            Date f = new Date(jsonFile.lastModified());
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date lastModDate = new Date(jsonFile.lastModified());
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
            file_time = dateFormat.format(lastModDate);
            HashMap<String, RequestBody> params = new HashMap<>();
            // Favorites stop here without a request.
            if (selectedBook.isFavorite()) {
                return;
            } else {
                params.put("book_id",
                        createTextBody(String.valueOf(selectedBook.getPageCount())));
                params.put("platform", createTextBody("android"));
                params.put("last_contentupdate", createTextBody(file_time));
                params.put("sessionid", createTextBody(MainActivity.session.getSessionId()));
                params.put("user_id", createTextBody(MainActivity.session.getUserId()));
                params.put("status", createTextBody(statusDownload));

                Call<ResponseBody> syncBookData = apiManager.downloadData(params);
                syncBookData.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            InputStream body = response.body().byteStream();
                            String responses = null;
                            try {
                                responses = IOUtils.toString(body, "utf8");
                                JSONObject jRoot = new JSONObject(responses);
                                String statusContent = jRoot.optString("url", "");
                                String status_sync = jRoot.optString("status", "");
                                System.out.println(jRoot);
                                if (status_sync.equalsIgnoreCase("failed")) {
                                } else if (status_sync.equalsIgnoreCase("success")) {
                                    String message_Success_sync = jRoot.optString("message", "");
                                    if (message_Success_sync.equalsIgnoreCase("Sync data completed.")) {
                                        File jsonFile = new File(bookDirectory, +selectedBook.getPageCount() + ".json");

                                    } else {
                                        String url = jRoot.optString("url", "");
                                        setPendingDownload(bookRootPath, selectedBook, "success");
                                        downloadBookJson(selectedBook.getPageCount(), url);
                                    }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("Upload error:", t.getMessage());
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                        }
                        File jsonFile = new File(bookDirectory, +selectedBook.getPageCount() + ".json");

                    }
                });
            }
        }
    }

    /**
     * Empties only sessionId; refreshShelf then skips its session branch for My Books and library,
     * and openPreview passes an empty sesId.
     */
    public void clearQuery() {
        sessionId = "";
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; Retry reruns refreshShelf and Exit
     * finishes the host activity. It is kept in errorDialog so a later successful refresh can
     * dismiss it.
     */
    public void showNetworkErrorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("Unstable Internet Connection").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                refreshShelf();
                dialog.dismiss();
            }
        })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
        errorDialog = dialogBuilder.create();
        errorDialog.show();
    }

    /**
     * Puts a sub shelf in the content frame under the back-stack name "SubShelf". With exactly one
     * back-stack entry the sub shelf is pushed on top; otherwise any existing "SubShelf" entry and
     * everything above it is popped first, so sub shelves replace one another rather than piling
     * up. executePendingTransactions is then called on the activity's platform fragment manager.
     */
    public void replaceWithSubShelf(Fragment newShelfFragment) {
        MainActivity.currentScreen = 3;
        setMainActivity(mainActivity);
        mainActivity.setShelfFragment(this);
        if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, newShelfFragment, "SubShelf");
            transaction.addToBackStack("SubShelf");
            transaction.commit();
            mainActivity.navigationHelper.refresh();
            MainActivity.currentFragment = newShelfFragment;
        } else {
            // POP_BACK_STACK_INCLUSIVE removes the named entry itself as well; with no such entry
            // the pop does nothing.
            mainActivity.getSupportFragmentManager().popBackStack("SubShelf", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, newShelfFragment, "SubShelf");
            transaction.addToBackStack("SubShelf");
            transaction.commit();
            mainActivity.navigationHelper.refresh();
            MainActivity.currentFragment = newShelfFragment;
        }
        mainActivity.getFragmentManager().executePendingTransactions();
    }

    /**
     * Handles loader 222, which read the row of openBookId. A free book opens straight in the
     * reader from rootPath plus its id, and any other book opens its preview. An empty result does
     * nothing and leaves openBookId as it is.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
        if (id == 222) {
            List<Magazine> result = database.readBooks(data, 0);
            if (result.size() != 0) {
                Magazine bookItem = result.get(0);
                if (bookItem.isFree()) {
                    String urlString = bookItem.getAuthor();
                    String parts[] = new File(urlString).getName().split(".zip");

                    String title = bookItem.getDescription();
                    selectedBook = bookItem;
                    openPdfReader(rootPath + File.separator + bookItem.getPageCount(), title, "" + bookItem.getPageCount(), String.valueOf(bookItem.getPageCount()), bookItem.isFavorite(), "");

                } else {
                    openPreview(bookItem);
                }

            }
        }
    }

    /**
     * Opens PreviewActivity for a book, binding the in-app billing service first if MainActivity
     * has none. The extras rename Magazine fields as BookLoadTask filled them: mag_description
     * from JSON "description", mag_preview from the comma-joined preview images, mag_source_path
     * and niw from "contentLink", mag_date from "publish_date", mag_size from "file_size",
     * mag_model from "started_date", mag_total_page from "page_count", mag_author from "author"
     * and mag_publisher from "publisher". Request 2525 returns through onActivityResult.
     */
    public void openPreview(Magazine book) {
        if (MainActivity.billingService == null) {
            try {

                // A binding error is only printed; the preview still opens.
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                mainActivity.bindService(serviceIntent, MainActivity.billingConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        String idString = "" + book.getPageCount();

        String title = book.getDescription();
        String description = book.getRootPath();
        String preview = book.getBookId();
        String niw = book.getAuthor();
        previewIntent = new Intent(getActivity(), PreviewActivity.class);
        previewIntent.putExtra("root_path", rootPath);
        previewIntent.putExtra("mag_id", idString);
        previewIntent.putExtra("mag_title", title);
        previewIntent.putExtra("mag_description", description);
        previewIntent.putExtra("mag_preview", preview);
        previewIntent.putExtra("mag_source_path", niw);
        previewIntent.putExtra("niw", niw);
        previewIntent.putExtra("mag_date", book.getExpiryDate());
        previewIntent.putExtra("mag_size", book.getThumbnail());
        previewIntent.putExtra("book_type", book.getCategory());
        previewIntent.putExtra("mag_model", book.getPdfPath());
        previewIntent.putExtra("mag_total_page", book.getPosition());
        previewIntent.putExtra("mag_price", book.getPrice());
        previewIntent.putExtra("mag_sale_price", book.getToken());
        previewIntent.putExtra("mag_author", book.getPreviewPath());
        previewIntent.putExtra("mag_publisher", book.getIssueDate());
        previewIntent.putExtra("mag_preview_pdf", book.getZipPath());

        previewIntent.putExtra("sesId", sessionId);
        previewIntent.putExtra("isMyshelf", isMyBookShelf);
        // PreviewActivity keeps this fragment statically so it can call onOpenBook and
        // onCallBackPress back.
        PreviewActivity.setShelfActivity(this);
        PreviewActivity.callBackListener = this;
        previewIntent.putExtra("bookObj", book);

        startActivityForResult(previewIntent, 2525);

    }

    /**
     * Opens the preview of a stored book by id.
     */
    public void showBook(int bookId, String title) {
        List<Magazine> found = database.readBooks(database.getBookCursor("" + bookId), 0);
        if (!found.isEmpty()) {
            openPreview(found.get(0));
        } else {
            // not stored yet: loader 222 opens it once the store's list has stored it
            openBookId = bookId;
        }
    }

    /**
     * Opens a sub shelf for a grouped item. The new fragment posts to subproduct.php with the item
     * id as its category and cusFrom true; the two branches differ only in the session id passed.
     * It hands the current action bar title to the sub shelf to restore, shows the item's
     * description as title, and saves the current page so the parent can return to it.
     */
    public void openSubCategory(int pageCount, String description) {
        if (sessionId == null || sessionId.equalsIgnoreCase("")) {
            ShelfActivity shelfFragment = newInstanceWithSession(MainActivity.appSettings, MainActivity.booksRootPath,
                    CustomShelfActivity.apiBaseUrl + "subproduct.php", "", pageCount, -1, true);
            subShelf = shelfFragment;
            subShelf.setSubTitle(mainActivity.getSupportActionBar().getTitle().toString());
            subShelf.setSubShelfFlag(true);
            mainActivity.getSupportActionBar().setTitle(description);
            savedPage = currentPage;
            replaceWithSubShelf(subShelf);
        } else {
            ShelfActivity shelfFragment = newInstanceWithSession(MainActivity.appSettings, MainActivity.booksRootPath,
                    CustomShelfActivity.apiBaseUrl + "subproduct.php", sessionId, pageCount, -1, true);
            subShelf = shelfFragment;
            subShelf.setSubTitle(mainActivity.getSupportActionBar().getTitle().toString());
            mainActivity.getSupportActionBar().setTitle(description);
            subShelf.setSubShelfFlag(true);
            savedPage = currentPage;
            replaceWithSubShelf(subShelf);
        }
    }

    /**
     * Clears local user data after a successful response: deletes the stored Session row, all
     * category links, the loaded flag and load time of each loaded book, and the whole books
     * folder, then shows navigation item 2, hides item 3 and drops the session. An SQLException
     * from the session delete skips every later step, leaving the session in place.
     */
    @Override
    public void onSuccess(String responses, int statusCode) {
        BookDataSource database = BookDataSource.getInstance(getContext());
        try {
            MainActivity.sessionHelper.getDao(Session.class).delete(MainActivity.session);
            database.deleteAllCategoryLinks();
            List<Magazine> books = database.searchLoadedBooks(null, "iss_name", "ASC");
            for (Magazine book : books) {
                database.clearLoaded(String.valueOf(book.getPageCount()));
                database.clearLoadTime(String.valueOf(book.getPageCount()));
            }
            CommonUtils.deleteTree(new File(MainActivity.booksRootPath));
            MainActivity.navigationMenu.getItem(2).setVisible(true);
            MainActivity.navigationMenu.getItem(3).setVisible(false);
            MainActivity.session = null;
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Prepares the target file for a highlight JSON download and hands the URL to
     * DownloadJsonForHighlight with this fragment as listener, whose processDownloadFinish opens
     * the reader. The folder is always the non-favorite cache folder, and an old JSON there is
     * deleted first so only the new copy will be found.
     */
    public void downloadBookJson(int pageCount, String url) {

        bookDirectory =
                new File(getContext().getExternalCacheDir() + File.separator + "bookcaze" + File.separator
                        + pageCount);
        boolean success = true;
        if (!bookDirectory.exists()) {
            success = bookDirectory.mkdirs();
        }
        if (success) {
            File jsonFile = new File(bookDirectory, pageCount + ".json");
            if (jsonFile.exists()) {
                jsonFile.delete();
            }
        }
        final File jsonFile = new File(bookDirectory, pageCount + ".json");
        File jsonFileTest = new File(getContext().getExternalCacheDir(), "test");

        DownloadJsonForHighlight jsHl = new DownloadJsonForHighlight(getContext().getApplicationContext(), url, jsonFile, this);
    }

    /**
     * Reloads the shelf from the server or the local store depending on shelf kind, connection and
     * skipFetch. Category 16 hands over to ActivityHelper. Store shelves load with BookLoadTask(2)
     * when online and allowed, or read the database otherwise. My Books and library with a session
     * id load from the script for category 7, 17 or 27, or re-sort the stored list when offline.
     * Other My Books cases are sorted from the database.
     */
    public void refreshShelf() {
        int currentSDKint = Build.VERSION.SDK_INT;

        if (category == 16) {
            ActivityHelper.start(mainActivity, sessionId);

        } else if (!isMyBookShelf && !isLibraryMode) {
            if (useCategoryList) {
                if (categoriesLoadedFlag) {
                    PreferenceHelper.isCatLoaded(getActivity());
                }

                // Category-list mode uses execute, so its loads queue on AsyncTask's serial
                // executor; offline or with skipFetch set nothing happens here.
                if (CommonUtils.isNetworkConnected(getActivity()) && !skipFetch) {
                    BookLoadTask task = new BookLoadTask(2);
                    task.setMode(category);
                    task.setLabel(categoryManager.getCategoryName("" + category));

                    if (category != -1) {
                        task.execute(shelfUrl);
                    } else {
                        task.execute(shelfUrl);
                    }


                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                }
            } else {
                // The plain store shelf loads on the thread pool so it does not wait behind other
                // AsyncTasks.
                if (CommonUtils.isNetworkConnected(getActivity()) && !skipFetch) {
                    BookLoadTask task2 = new BookLoadTask(2);
                    if (currentSDKint >= Build.VERSION_CODES.HONEYCOMB) {
                        task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, shelfUrl);
                    } else {
                        task2.execute(shelfUrl);
                    }
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                } else {
                    // skipFetch is set so later refreshes keep reading the database until
                    // something resets it.
                    skipFetch = true;
                    loadBooks();
                }
            }
        } else if (sessionId != null
                && !sessionId.equals("")) {
            if (CommonUtils.isNetworkConnected(getActivity()) && !skipFetch) {
                BookLoadTask task2 = new BookLoadTask(2);
                task2.setMode(category);
                task2.setLabel("My Book");
                // Categories 7, 17 and 27 each have their own script here; the error dialog is
                // dismissed in every case.
                if (currentSDKint >= Build.VERSION_CODES.HONEYCOMB && category == 7) {
                    task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, CustomShelfActivity.apiBaseUrl + "bcz_myebook.php");
                } else if (currentSDKint >= Build.VERSION_CODES.HONEYCOMB && category == 17) {
                    task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, CustomShelfActivity.apiBaseUrl + "/get_list_elibrary_books.php");
                } else if (currentSDKint >= Build.VERSION_CODES.HONEYCOMB && category == 27) {
                    task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, CustomShelfActivity.apiBaseUrl + "/bcz_myaudiobook.php");
                }
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
            } else {
                // Offline or with skipFetch set, the stored list is re-sorted through
                // MainActivity.
                skipFetch = true;
                applySortOrder(SortDialogFragment.sortOrder);
            }

        } else if (!isLibraryMode || MainActivity.session != null) {
            // Reached by My Books without a session id, and by the library only while a session
            // exists.
            sortBooks();
        }

    }


    /**
     * Turns delete mode on or off for every book cell: mode 547 shakes each cell and shows its
     * delete button when the cover is fully opaque, mode 548 hides the button and stops the
     * animation. It expects contentLayout's first child to be a GridView holding GridViews, and
     * reads each cell's BookViewHolder from its tag.
     */
    public void animateDeleteButtons(int deleteMode) {
        GridView tempGV;

        View tempV = contentLayout.getChildAt(0);

        tempGV = (GridView) tempV;
        for (int i = 0; i < tempGV.getChildCount(); i++) {
            tempV = tempGV.getChildAt(i);
            if (tempV instanceof GridView) {
                for (int j = 0; j < ((GridView) tempV).getChildCount(); j++) {
                    View bookView = ((GridView) tempV).getChildAt(j);

                    BookShelfAdapter.BookViewHolder holder = (BookShelfAdapter.BookViewHolder) bookView.getTag();
                    switch (deleteMode) {
                        case 547:
                            Animation shaking =
                                    AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.shake);
                            bookView.setAnimation(shaking);
                            shaking.start();
                            if (holder.cover.getAlpha() == 1) {
                                holder.deleteButton.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 548:
                            holder.deleteButton.setVisibility(View.GONE);
                            bookView.clearAnimation();
                            break;
                        default:
                            break;
                    }

                }
            }
        }

    }

    /**
     * Same effect as setMainActivity: both write the static mainActivity.
     */
    public void attachMainActivity(MainActivity mainActivity) {

        ShelfActivity.mainActivity = mainActivity;
    }

    /**
     * Reloads the active books from the database in the order of SortDialogFragment.sortOrder and
     * pushes them to the current tab: 0 and 1 by name, 2 and 3 by sale price, 4 by total sales
     * descending, 5 by load time then order date; any other value keeps books as it is. Does
     * nothing while detached. MainActivity.shelfBooks then refers to the same list object.
     */
    public void sortBooks() {
        Activity activity = getActivity();

        if (activity != null) {
            switch (SortDialogFragment.sortOrder) {
                case 0:
                    books = database.searchActiveBooks(null, "iss_name", "ASC");
                    break;
                case 1:
                    books = database.searchActiveBooks(null, "iss_name", "DESC");
                    break;
                case 2:
                    books = database.searchActiveBooks(null, "iss_sale_price", "ASC");
                    break;
                case 3:
                    books = database.searchActiveBooks(null, "iss_sale_price", "DESC");
                    break;
                case 4:
                    books = database.searchActiveBooks(null, "iss_total_sale", "DESC");
                    break;
                case 5:
                    books = database.searchActiveBooks(null, "iss_timeload DESC ,iss_order_date", "DESC");
                    break;
                default:
            }
            shelfAdapter.setBooks(books);
            updateAdapters();
            MainActivity.shelfBooks = books;
        }

    }

    public void setSelectionMode(boolean enabled) {
        inSelectionMode = enabled;
    }

    public void setSubTitle(String actionBarTitle2) {
        actionBarTitle = actionBarTitle2;
    }

    /**
     * Creates MainActivity.downloadTasks if missing, because the item click reads it before any
     * download starts. When the host was recreated with a retained instance, a paginated shelf
     * gets its keyword back in the search box and skipFetch is set so onResume reads the database
     * instead of the network.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (MainActivity.downloadTasks == null) {
            MainActivity.downloadTasks = new HashMap<>();
        }

        if (initLibrary) {
            ThemeSettings.apply(getActivity());
        }

        initBannerViews();

        if (getActivity().getLastNonConfigurationInstance() != null) {
            if (paginated) {
                searchBox.setText(keyword);
            }
            skipFetch = true;
        }

    }

    /**
     * Handles results of the preview (2525), the branch picker (2526) and the reader (1990), then
     * checks every OK result for an "openError" message. For 2526 the branch id is stored and the
     * next refresh fetches only when it changed. For 2525 it reattaches running downloads to their
     * cells, refreshes sessionId, redraws after a confirmed purchase and sets the preview's exit
     * flag when the result came from the reader.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode != 1990) {
            if (requestCode != 2525) {
                if (requestCode == 2526 && resultCode == Activity.RESULT_OK) {
                    branchId = data.getStringExtra("id");
                    SharedPreferences prefs =
                            getActivity().getSharedPreferences("JALRENIA_SHAREPREF", Context.MODE_PRIVATE);
                    // The default "-1" makes the first branch chosen count as a change.
                    String oid = prefs.getString("branch_id", "-1");
                    if (oid.equals(branchId)) {
                        skipFetch = true;
                    } else {
                        skipFetch = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("branch_id", branchId);
                        // commit writes synchronously, so the new id is stored before the next
                        // refresh.
                        editor.commit();
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                String id = data.getStringExtra("mag_id");
                View view;
                BookShelfAdapter.BookViewHolder holder;
                int count = currentGridView.getChildCount();
                DownloadBookTask task;
                // A download started from the preview keeps running; attaching its progress bar to
                // the visible cell with the same id lets the shelf show its progress. Cells
                // scrolled off screen are not children and are skipped.
                for (int i = 0; i < count; i++) {
                    view = currentGridView.getChildAt(i);
                    holder = (BookShelfAdapter.BookViewHolder) view.getTag();
                    if (holder.bookId.equals(id)) {
                        task = MainActivity.downloadTasks.get(id);
                        if (task != null) {
                            task.attachViews(holder.progressBar, (RelativeLayout) view);
                        }
                    }
                }

                if (isMyBookShelf && sessionId == null) {
                    sortBooks();
                }

                if (MainActivity.session != null) {
                    sessionId = MainActivity.session.getSessionId();
                } else {
                    sessionId = "";
                }
                if (shelfAdapter != null) {
                    if (PreviewActivity.purchaseConfirmed) {
                        PreviewActivity.purchaseConfirmed = false;
                        shelfAdapter.notifyDataSetChanged();
                    }
                    // onCallBackPress forwards reader intents here as 2525; the component check
                    // tells those apart from the preview's own result.
                    if (data.getComponent().getClassName().equalsIgnoreCase("com.radaee.reader.PDFReaderAct")) {
                        PreviewActivity.exitRequested = true;

                        if (!CommonUtils.isNetworkConnected(getContext()) && pendingTab == 1) {
                            reloadBooks();
                        }
                    }

                }
            }
        }

        // Any OK result carrying "openError" drops the selected book from the shelf adapter and
        // opens its preview.
        if (resultCode == Activity.RESULT_OK) {
            String message = data.getStringExtra("message");
            if (message != null) {
                if (message.equalsIgnoreCase("openError")) {
                    BookShelfAdapter.removeBook(selectedBook);
                    openPreview(selectedBook);

                }
            }
        }
    }

    /**
     * The host must implement ValueChangeListener; any other host makes attach fail with
     * ClassCastException. The fragment is also registered with FragmentTabListener here and again
     * in onResume.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            menuListener = (ValueChangeListener) activity;
            FragmentTabListener.bindFragment(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMenuItemSelectedListener");
        }

    }

    /**
     * Routes reader and preview callbacks through the 2525 branch of onActivityResult.
     */
    @Override
    public void onCallBackPress(int resultCode, Intent data) {
        this.onActivityResult(2525, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GridView shelfGrid;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            shelfGrid = (GridView) rootView.findViewById(R.id.shelf);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            shelfGrid = (GridView) rootView.findViewById(R.id.shelf);
        }

    }

    /**
     * Resets tab state for a new shelf: the first creation moves pendingTab from -1 to 0, coming
     * from the library HISTORY tab also resets My Books to its first tab, and the library tab and
     * selected page always start at 0. If PreviewActivity asked the shelf to close on resume, the
     * selected book's preview is reopened at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingTab == -1) {
            pendingTab = 0;
            setSecondaryPageIndex(0);
        } else {
            if (libraryTabIndex == 1) {
                pendingTab = 0;
                setSecondaryPageIndex(0);
            }
        }
        libraryTabIndex = 0;
        setSelectedPageIndex(0);

        if (PreviewActivity.closeShelfOnResume) {
            openPreview(getSelectedBook());
        }
    }

    /**
     * Only id 222 builds a loader, reading the row of openBookId in the background; openBookId is
     * read when the load runs, not when the loader is made.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 222:
                Loader<Cursor> loader = new AbstractCursorLoader(getActivity()) {
                    @Override
                    public Cursor loadInBackground() {
                        return database.getBookCursor("" + openBookId);
                    }
                };
                return loader;
            default:
                return null;
        }
    }

    /**
     * Reads the arguments into mostly static state and inflates the shelf. Order matters:
     * applySettings sets shelfUrl before a customDownloadUrl argument can override it, and runs
     * before createAdapter, which reads the settings flags. skipFetch is cleared so onResume's
     * refreshShelf goes to the network. A null container returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if ((container) == null) {
            return null;
        }

        // getArguments must be non-null; the static factories always set it.
        rootPath = getArguments().getString("rootPath");
        customDownloadUrl = getArguments().getString("customDownloadUrl");

        isMessage = getArguments().getBoolean("ismessage");

        openBookId = getArguments().getInt("openBookId", -1);

        applySettings((AppSettings) getArguments().getSerializable("settings"));
        String temp = getArguments().getString("customDownloadUrl", null);
        if (temp != null) {
            shelfUrl = temp;
        }

        if (MainActivity.session != null) {
            sessionId = MainActivity.session.getSessionId();
        } else {
            sessionId = "";
        }

        category = getArguments().getInt("currentCategory", -1);

        // In library mode the My Books flag keeps its value; otherwise the argument sets it, and
        // MainActivity.isMyBookMode can still force it on.
        if (!isLibraryMode) {
            isMyBookShelf = getArguments().getBoolean("myBookShelf", false);
        }

        if (MainActivity.isMyBookMode) {
            isMyBookShelf = true;
        }

        skipFetch = false;

        fromCustomSource = getArguments().getBoolean("cusFrom");
        if (database == null) {
            database = BookDataSource.getInstance(getActivity());
        }

        if (categoryManager == null) {
            categoryManager = CategoryDao.getInstance(getActivity());
        }

        // rootView is static, so the latest inflated view replaces any older one for
        // updateLibraryEmptyState, reloadBooks and onConfigurationChanged.
        rootView = inflater.inflate(R.layout.shelf_main_shelf, container, false);
        shelfView = rootView;
        searchBox = (EditText) rootView.findViewById(R.id.search_box);
        progressBar = (ProgressBar) rootView.findViewById(R.id.shelf_progress);
        WebView scrollText = (WebView) rootView.findViewById(R.id.ticketline2);
      LinearLayout TabsliderLayout = (LinearLayout)rootView.findViewById(R.id.Tabslider);
        createAdapter();

        showActionBarTitle();
        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Clears the shared adapter's items when the view goes, which also empties every tab
        // adapter since they are the same object.
        if (shelfAdapter != null) {
            shelfAdapter.clear();
        }
        super.onDestroyView();
    }

    /**
     * Restores the host's UI by fragment tag: "Shelf" shows the action bar and the metro progress
     * bar, "SubShelf" puts back the parent's title and page, and "Search" shows the progress bar.
     * A null tag throws NullPointerException on the first check, which is caught and printed.
     */
    @Override
    public void onDetach() {
        try {
            if (getTag().equalsIgnoreCase("Shelf")) {
                mainActivity.getSupportActionBar().show();
                if (MetroFragment.progressBar != null) {
                    MetroFragment.progressBar.setVisibility(View.VISIBLE);
                }
            }
            if (getTag().equalsIgnoreCase("SubShelf")) {

                mainActivity.getSupportActionBar().setTitle(actionBarTitle);
                currentPage = savedPage;
            }
            if (getTag().equalsIgnoreCase("Search")) {
                if (MetroFragment.progressBar != null) {
                    MetroFragment.progressBar.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            super.onDetach();
        }

        super.onDetach();
    }

    /**
     * The integer is the book id, passed to the audio player as a string extra.
     */
    @Override
    public void onOpenAudioBook(int URL) {
        Intent i = new Intent(getActivity(), AudioBookMain.class);
        i.putExtra("bookId", String.valueOf(URL));
        startActivity(i);
    }

    /**
     * Called back when a previewed book should open. With a local JSON file it opens the reader
     * from the preview intent's root path and id, passing "/id" as the note argument; otherwise it
     * syncs with the server first. It reads previewIntent, so openPreview must have run for this
     * book.
     */
    @Override
    public void onOpenBook() {
        if (!selectedBook.isFavorite()) {
            bookDirectory =
                    new File(getContext().getExternalCacheDir() + File.separator + "bookcaze" + File.separator
                            + selectedBook.getPageCount());
        } else if (selectedBook.isFavorite()) {
            bookDirectory =
                    new File(getContext().getExternalCacheDir() + File.separator + "external"
                            + File.separator + selectedBook.getPageCount());
        }
        boolean exists = new File(bookDirectory, +selectedBook.getPageCount() + ".json").exists();
        if (exists) {
            String rootPatharg = previewIntent.getStringExtra("root_path");
            String idString = previewIntent.getStringExtra("mag_id");
            String jsonPath = File.separator + idString;

            String title2 = previewIntent.getStringExtra("mag_title");

            openPdfReader(rootPatharg + File.separator + idString, title2, idString, jsonPath, selectedBook.isFavorite(), "");
        } else {
            syncJsonToServer(selectedBook, previewIntent.getStringExtra("root_path"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Records the new page in currentPage and both page indices, finds that page's grid through
     * the tab-name tag set in instantiateItem, and reloads its books. runOnUiThread runs the
     * reload at once when already on the main thread. A library shelf without a session is not
     * reloaded.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        setSelectedPageIndex(position);
        setSecondaryPageIndex(position);
        if (isSubShelf) {
            savedPage = currentPage;
        }
        currentGridView = (GridView) viewPager.findViewWithTag(((ShelfPagerAdapter) viewPager.getAdapter())
                .getTabNames()[position]);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isLibraryMode || MainActivity.session != null) {
                    reloadBooks();
                }
            }
        });
    }

    /**
     * Every resume reloads; the load goes to the network only while skipFetch is false.
     */
    @Override
    public void onResume() {
        FragmentTabListener.bindFragment(this);
        refreshShelf();

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("init_category", category);
    }

    /**
     * Any scroll of a list using this listener closes the recorded delete panel; with none
     * recorded only the field is cleared.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        hideDeletePanel(deletePanelLayout);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Analytics sessions follow the fragment's start and stop when settings enabled analytics.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (analyticsEnabled) {
            FlurryAgent.onStartSession(getActivity());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (analyticsEnabled) {
            FlurryAgent.onEndSession(getActivity());
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

    }

    /**
     * Builds the pager and its tab strip, with this fragment as page listener. The colorizer draws
     * the indicator white on library and My Books shelves, black on the institution shelves and
     * white elsewhere. The pager then returns to savedPage for a sub shelf or to currentPage
     * otherwise.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new ShelfPagerAdapter());

        tabStrip = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        tabStrip.setDistributeEvenly(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setSelectedIndicatorColors(Color.LTGRAY);
        tabStrip.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                if (isMyBookShelf || isUniversityShelf || isSchoolShelf || isNonFormalShelf || isLibraryMode || isAssociationShelf || isHospitalShelf) {
                    if (isLibraryMode || isMyBookShelf)
                        return Color.WHITE;
                    else
                        return Color.BLACK;
                }
                return Color.WHITE;
            }
        });
        if (isSubShelf) {
            viewPager.setCurrentItem(ShelfActivity.savedPage);
        } else {
            viewPager.setCurrentItem(ShelfActivity.currentPage);
        }
    }

    public void setSessionId(String string) {
        sessionId = string;
    }

    /**
     * Completes downloads started by uploadBookJson or downloadDataForBook: on "success" it opens
     * the pending book with the stored message; any other result opens nothing.
     */
    @Override
    public void processDownloadFinish(String result, File file) {
        if (result.equalsIgnoreCase("success")) {
            openPdfReader(downloadRoot + File.separator + pendingBook.getPageCount(), pendingBook.getDescription(), String.valueOf(pendingBook.getPageCount()), String.valueOf(pendingBook.getPageCount()), pendingBook.isFavorite(), downloadMessage);
        }
    }

    /**
     * Re-sorts the stored books and redraws the current tab. It first records which tab shows:
     * pendingTab for My Books and libraryTabIndex for the library, from the page indices, then
     * resets currentPage to 0, as it also does for institution shelves. Example: My Books on page
     * 1 with forceRefresh false gives pendingTab 1, needsReload TRUE and currentPage 0; with sort
     * order 5, applySortOrder sorts by load time, and the adapter is notified with needsReload set
     * back to FALSE.
     */
    public void reloadBooks() {
        Boolean falseValue = Boolean.FALSE;
        Boolean trueValue = Boolean.TRUE;
        markDirty(true);
        // The pager may not exist yet when a load finishes before onViewCreated; one is then made
        // from rootView.
        if (viewPager == null) {
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            viewPager.setAdapter(new ShelfPagerAdapter());
        }
        boolean myBooks = isMyBookShelf;
        if (myBooks && !isLibraryMode) {
            int page = currentPage;
            // Page 1 is the DOWNLOADED tab. Without a forced refresh needsReload is set and the
            // preview's exit flag cleared; with one, needsReload is set only if the last tab was 2
            // or the device is offline.
            if (page == 1) {
                pendingTab = 1;
                if (!forceRefresh) {
                    needsReload = trueValue;
                    PreviewActivity.exitRequested = false;
                } else if (previousTab == 2) {
                    needsReload = trueValue;
                } else if (!CommonUtils.isNetworkConnected(getContext()) && forceRefresh) {
                    needsReload = trueValue;
                }
                previousTab = pendingTab;
            } else if (page == 0 && getSecondaryPageIndex() == 0) {
                pendingTab = 0;
                if (!forceRefresh) {
                    needsReload = trueValue;
                }
            } else if (currentPage == 0 && getSecondaryPageIndex() == 1) {
                pendingTab = 1;
                if (!forceRefresh) {
                    needsReload = trueValue;
                }
            }
            // After the tab is recorded, currentPage becomes 0 so the first-page branch below does
            // the redraw.
            currentPage = 0;
        } else if (!myBooks && isLibraryMode) {
            int page = currentPage;
            if (page == 1) {
                libraryTabIndex = 1;
                if (!forceRefresh) {
                    needsReload = trueValue;
                } else if (previousTab == 2) {
                    needsReload = trueValue;
                }
            } else if (page == 0 && getSelectedPageIndex() == 0) {
                libraryTabIndex = 0;
                if (!forceRefresh && !PreviewActivity.exitRequested) {
                    needsReload = trueValue;
                }
            } else if (currentPage == 0 && getSelectedPageIndex() == 1) {
                libraryTabIndex = 1;
                if (!forceRefresh) {
                    needsReload = trueValue;
                }
            }
            currentPage = 0;
        } else if (isUniversityShelf || isSchoolShelf || isNonFormalShelf || isAssociationShelf || isHospitalShelf) {
            currentPage = 0;
        }
        // Page 0 redraws through allBooksAdapter, page 1 through tabOneAdapter with shelfMode 13
        // and page 2 through tabTwoAdapter with shelfMode 12; shelfMode is set before
        // applySortOrder because loadShelfBooks picks its query by it.
        int page = currentPage;
        if (page != 1) {
            if (page != 2) {
                shelfMode = -1;
                BookShelfAdapter allAdapter = ((ShelfPagerAdapter) viewPager.getAdapter()).allBooksAdapter;
                if (allAdapter != null) {
                    // After a publisher.php load the sort is by name ascending (case 7); a null
                    // scriptName uses the chosen order; any other script name skips the sort.
                    String script = scriptName;
                    if (script != null) {
                        if (script.equalsIgnoreCase("publisher.php")) {
                            applySortOrder(7);
                        }
                    } else {
                        applySortOrder(SortDialogFragment.sortOrder);
                    }
                    // Gives the first-page adapter a clone of shelfAdapter's list; when that
                    // adapter is shelfAdapter itself, as instantiateItem makes it, this swaps its
                    // list for an equal copy.
                    allAdapter.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                    updateLibraryEmptyState();
                    allAdapter.setParentView(shelfAdapter.getParentView());
                    BookShelfAdapter adapter = shelfAdapter;
                    if (adapter != null) {
                        // Plain store shelves always redraw; My Books and library redraw only when
                        // the tab's reload is due, a purchase was confirmed or a refresh was
                        // forced.
                        if (!isMyBookShelf && !isLibraryMode) {
                            adapter.notifyDataSetChanged();
                        } else {
                            boolean force = forceRefresh;
                            if (!PreviewActivity.purchaseConfirmed && !force) {
                                boolean myBooksNow = isMyBookShelf;
                                if (myBooksNow && pendingTab == 1) {
                                    if (!force && needsReload && !PreviewActivity.exitRequested) {
                                        shelfAdapter.notifyDataSetChanged();
                                        needsReload = falseValue;
                                    } else {
                                        PreviewActivity.exitRequested = false;
                                    }
                                } else if (myBooksNow && pendingTab == 0) {
                                    if (!force && needsReload) {
                                        if (!PreviewActivity.exitRequested) {
                                            needsReload = falseValue;
                                            shelfAdapter.notifyDataSetChanged();
                                        } else {
                                            PreviewActivity.exitRequested = false;
                                        }
                                    }
                                } else {
                                    boolean library = isLibraryMode;
                                    if (library && libraryTabIndex == 1) {
                                        if (!force && needsReload) {
                                            shelfAdapter.notifyDataSetChanged();
                                        } else {
                                            PreviewActivity.exitRequested = false;
                                        }
                                    } else if (library && libraryTabIndex == 0 && !force && needsReload) {
                                        if (!PreviewActivity.exitRequested) {
                                            needsReload = falseValue;
                                            shelfAdapter.notifyDataSetChanged();
                                        } else {
                                            PreviewActivity.exitRequested = false;
                                            shelfAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                // A confirmed purchase or forced refresh redraws at once and
                                // clears all three flags.
                                forceRefresh = false;
                                needsReload = falseValue;
                                PreviewActivity.purchaseConfirmed = false;
                                shelfAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The first-page adapter is notified in every case once it exists.
                    allAdapter.notifyDataSetChanged();
                } else {
                    // Before the first page was built there is no first-page adapter, so only the
                    // sort runs.
                    applySortOrder(SortDialogFragment.sortOrder);
                    BookShelfAdapter adapter = shelfAdapter;
                    adapter.getSelf();
                    adapter.setParentView(shelfAdapter.getParentView());
                }
                // Reports the shelf title to the host; the first matching flag in this order wins.
                if (isMyBookShelf) {
                    if (!isAudioBookShelf) {
                        menuListener.onQueryChanged("My Books");
                    } else {
                        menuListener.onQueryChanged("My Audio Books");
                    }
                } else if (isLibraryMode) {
                    menuListener.onQueryChanged("My Library Books");
                } else if (isAudioBookShelf) {
                    menuListener.onQueryChanged("My Audio Books");
                } else if (isUniversityShelf) {
                    menuListener.onQueryChanged("Universities");
                } else if (isAssociationShelf) {
                    menuListener.onQueryChanged("Association");
                } else if (isHospitalShelf) {
                    menuListener.onQueryChanged("Hospital");
                }
            } else {
                // previousTab records 2 here, which lets a later forced refresh on My Books tab 1
                // still mark needsReload.
                previousTab = page;
                shelfMode = 12;
                BookShelfAdapter tabTwo = ((ShelfPagerAdapter) viewPager.getAdapter()).tabTwoAdapter;
                if (tabTwo != null) {
                    applySortOrder(SortDialogFragment.sortOrder);
                    tabTwo.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                    tabTwo.setParentView(shelfAdapter.getParentView());
                } else {
                    applySortOrder(SortDialogFragment.sortOrder);
                    BookShelfAdapter adapter = shelfAdapter;
                    adapter.getSelf();
                    adapter.setParentView(shelfAdapter.getParentView());
                }
            }
        } else {
            shelfMode = 13;
            BookShelfAdapter tabOne = ((ShelfPagerAdapter) viewPager.getAdapter()).tabOneAdapter;
            if (tabOne != null) {
                applySortOrder(SortDialogFragment.sortOrder);
                tabOne.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                tabOne.setParentView(shelfAdapter.getParentView());
            } else {
                applySortOrder(SortDialogFragment.sortOrder);
                BookShelfAdapter adapter = shelfAdapter;
                adapter.getSelf();
                adapter.setParentView(shelfAdapter.getParentView());
            }
        }
    }

    /**
     * Pushes shelfAdapter's list into the adapter of the current page without notifying it;
     * sortBooks calls this after replacing the list. When the page has no adapter yet,
     * shelfAdapter itself is stored as that page's adapter first.
     */
    public void updateAdapters() {
        int page = currentPage;
        if (page != 1) {
            if (page != 2) {
                shelfMode = -1;
                BookShelfAdapter allAdapter = ((ShelfPagerAdapter) viewPager.getAdapter()).allBooksAdapter;
                if (allAdapter != null) {
                    allAdapter.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                    allAdapter.setParentView(shelfAdapter.getParentView());
                } else {
                    ShelfPagerAdapter pagerAdapter = (ShelfPagerAdapter) viewPager.getAdapter();
                    BookShelfAdapter adapter = shelfAdapter;
                    adapter.getSelf();
                    pagerAdapter.allBooksAdapter = adapter;
                    BookShelfAdapter newAdapter = ((ShelfPagerAdapter) viewPager.getAdapter()).allBooksAdapter;
                    newAdapter.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                    newAdapter.setParentView(shelfAdapter.getParentView());
                }
                // Updates the title only for My Books opened in My Books mode.
                if (isMyBookShelf && MainActivity.isMyBookMode) {
                    menuListener.onQueryChanged("My Books");
                }
            } else {
                shelfMode = 12;
                BookShelfAdapter tabTwo = ((ShelfPagerAdapter) viewPager.getAdapter()).tabTwoAdapter;
                if (tabTwo != null) {
                    tabTwo.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                    tabTwo.setParentView(shelfAdapter.getParentView());
                } else {
                    ShelfPagerAdapter pagerAdapter = (ShelfPagerAdapter) viewPager.getAdapter();
                    BookShelfAdapter adapter = shelfAdapter;
                    adapter.getSelf();
                    pagerAdapter.tabTwoAdapter = adapter;
                    BookShelfAdapter newAdapter = ((ShelfPagerAdapter) viewPager.getAdapter()).tabTwoAdapter;
                    newAdapter.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                    newAdapter.setParentView(shelfAdapter.getParentView());
                }
            }
        } else {
            shelfMode = 13;
            BookShelfAdapter tabOne = ((ShelfPagerAdapter) viewPager.getAdapter()).tabOneAdapter;
            if (tabOne != null) {
                tabOne.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                tabOne.setParentView(shelfAdapter.getParentView());
            } else {
                ShelfPagerAdapter pagerAdapter = (ShelfPagerAdapter) viewPager.getAdapter();
                BookShelfAdapter adapter = shelfAdapter;
                adapter.getSelf();
                pagerAdapter.tabOneAdapter = adapter;
                BookShelfAdapter newAdapter = ((ShelfPagerAdapter) viewPager.getAdapter()).tabOneAdapter;
                newAdapter.setBooks((ArrayList<Magazine>) shelfAdapter.getBooks().clone());
                newAdapter.setParentView(shelfAdapter.getParentView());
            }
        }
    }

    /**
     * Asks MainActivity to sort the shelf by a column pair for the given order: 0 and 1 by name, 2
     * and 3 by sale price, 4 by total sales, 7 by name ascending, and 5 by rules that depend on
     * the shelf and its reload flags. Nothing happens without mainActivity, and other values are
     * ignored.
     */
    public void applySortOrder(int sortOrder) {
        MainActivity activity = mainActivity;
        if (activity != null) {
            switch (sortOrder) {
                case 0:
                    activity.sortShelfBooks("iss_name", "ASC");
                    break;
                case 1:
                    activity.sortShelfBooks("iss_name", "DESC");
                    break;
                case 2:
                    activity.sortShelfBooks("iss_sale_price", "ASC");
                    break;
                case 3:
                    activity.sortShelfBooks("iss_sale_price", "DESC");
                    break;
                case 4:
                    activity.sortShelfBooks("iss_total_sale", "DESC");
                    break;
                case 5:
                    // The reference is compared by identity after the branches, so any sort that
                    // ran and replaced books skips the final fallback sort.
                    ArrayList<Magazine> listed = books;
                    boolean library = isLibraryMode;
                    // Library tab 0 (BORROWED) sorts by load time then borrow status; without a
                    // confirmed purchase or forced refresh it does so only when a reload is due,
                    // the preview asked to exit, or a book was returned.
                    if (library) {
                        if (library && libraryTabIndex == 0) {
                            if (!PreviewActivity.purchaseConfirmed && !forceRefresh) {
                                if (PreviewActivity.exitRequested && PreviewActivity.purchaseConfirmed) {
                                    mainActivity.sortShelfBooks("iss_timeload DESC ,iss_status_borrow", "DESC");
                                } else if (!PreviewActivity.exitRequested && needsReload) {
                                    mainActivity.sortShelfBooks("iss_timeload DESC ,iss_status_borrow", "DESC");
                                } else if (PreviewActivity.exitRequested) {
                                    mainActivity.sortShelfBooks("iss_timeload DESC ,iss_status_borrow", "DESC");
                                } else if (PreviewActivity.bookReturned) {
                                    mainActivity.sortShelfBooks("iss_timeload DESC ,iss_status_borrow", "DESC");
                                }
                            } else {
                                mainActivity.sortShelfBooks("iss_timeload DESC ,iss_status_borrow", "DESC");
                            }
                        } else if (library && libraryTabIndex == 1) {
                            // Library tab 1 (HISTORY) puts lower borrow-status values first, then
                            // the latest start date.
                            activity.sortShelfBooks("iss_status_borrow ASC ,iss_started_date", "DESC");
                        }
                    } else {
                        boolean myBooks = isMyBookShelf;
                        if (myBooks) {
                            // My Books tab 1 sorts by load time alone when a reload is due; under
                            // a forced refresh it does so and sends pendingTab back to 0, or sorts
                            // by load time then order date when no reload is due.
                            if (myBooks && pendingTab == 1) {
                                if (needsReload && !PreviewActivity.exitRequested) {
                                    mainActivity.sortShelfBooks("iss_timeload", "DESC");
                                } else if (forceRefresh && pendingTab == 1) {
                                    if (needsReload) {
                                        mainActivity.sortShelfBooks("iss_timeload", "DESC");
                                        pendingTab = 0;
                                    } else if (!needsReload) {
                                        mainActivity.sortShelfBooks("iss_timeload DESC ,iss_order_date", "DESC");
                                    }
                                }
                            } else if (myBooks && pendingTab == 0) {
                                // My Books tab 0 online sorts latest first under a confirmed
                                // purchase or forced refresh, or when a reload is due without an
                                // exit request; offline it always does.
                                if (CommonUtils.isNetworkConnected(getContext())) {
                                    if (!PreviewActivity.purchaseConfirmed && !forceRefresh) {
                                        if (PreviewActivity.exitRequested && PreviewActivity.purchaseConfirmed) {
                                            mainActivity.sortShelfBooks("iss_timeload DESC ,iss_order_date",
                                                    "DESC");
                                        } else if (!PreviewActivity.exitRequested && needsReload) {
                                            mainActivity.sortShelfBooks("iss_timeload DESC ,iss_order_date",
                                                    "DESC");
                                        }
                                    } else {
                                        mainActivity.sortShelfBooks("iss_timeload DESC ,iss_order_date", "DESC");
                                    }
                                } else {
                                    mainActivity.sortShelfBooks("iss_timeload DESC ,iss_order_date", "DESC");
                                }
                            }
                        }
                    }
                    // a shelf that no case above listed (loadShelfBooks sets books) lists its books latest first
                    if (books == listed) {
                        activity.sortShelfBooks("iss_timeload DESC ,iss_order_date", "DESC");
                    }
                    break;
                case 7:
                    activity.sortShelfBooks("iss_name", "ASC");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces books from the database for the current page and shows it in shelfAdapter. For tags
     * other than "Search" shelfMode picks the query: 12 free, 13 paid, anything else all books of
     * the category. On the "Search" tag it searches MainActivity.searchKeyword over the given
     * fields, by default name and author plus description outside search mode, or name alone in
     * search mode. getTag is dereferenced, so the fragment needs a tag. When openBookId is set,
     * loader 222 then opens that book.
     */
    public void loadShelfBooks(int categoryId, String label, String filter, ArrayList<String> fields,
                               String orderBy, String direction, Boolean includeAll) {
        if (getActivity() != null) {
            if (!getTag().equalsIgnoreCase("Search")) {
                // Offline My Books on its first tab uses the all-books query, so shelfMode becomes
                // 0.
                if (isMyBookShelf && !CommonUtils.isNetworkConnected(getContext()) && pendingTab == 0) {
                    ShelfActivity.shelfMode = 0;
                }
                int mode = ShelfActivity.shelfMode;
                if (mode != 12) {
                    if (mode != 13) {
                        books = database.searchCategoryBooks(categoryId, filter, fields, orderBy, direction, includeAll);
                    } else {
                        books = database.queryPaidCategoryBooks(categoryId, filter, fields, orderBy, direction);
                    }
                } else {
                    books = database.queryFreeCategoryBooks(categoryId, filter, fields, orderBy, direction);
                }
            } else {
                ArrayList<String> searchFields;
                if (!MainActivity.isSearchMode) {
                    if (fields == null) {
                        searchFields = new ArrayList<>();
                        searchFields.add("iss_name");
                        searchFields.add("iss_author");
                    } else {
                        searchFields = fields;
                    }
                    // Outside search mode iss_description is appended to the passed list itself
                    // when one is given, so a caller's list grows by one entry on each call.
                    searchFields.add("iss_description");
                } else if (fields == null) {
                    searchFields = new ArrayList<>();
                    searchFields.add("iss_name");
                } else {
                    searchFields = fields;
                }
                int mode = ShelfActivity.shelfMode;
                if (mode != 12) {
                    if (mode != 13) {
                        books = database.searchBooksInCategories(MainActivity.searchKeyword, searchFields, orderBy, direction);
                    } else {
                        books = database.queryPaidBooks(MainActivity.searchKeyword, searchFields, orderBy, direction);
                    }
                } else {
                    books = database.queryFreeBooks(MainActivity.searchKeyword, searchFields, orderBy, direction);
                }
            }
            shelfAdapter.setBooks(books);
            if (books.size() == 0) {
                CommonUtils.isNetworkConnected(getActivity());
            }
            // initLoader reuses a loader already registered under 222 instead of making a new one,
            // as LoaderManager does for an existing id.
            if (openBookId != -1) {
                getLoaderManager().initLoader(222, null, this);
            }
        }
    }

    /**
     * Re-queries the current category in the given order with no filter, label or field list.
     */
    public void sortShelf(String orderBy, String direction, Boolean includeAll) {
        loadShelfBooks(category, "", null, null, orderBy, direction, includeAll);
    }

    public void setSubShelfFlag(boolean enabled) {
        this.isSubShelf = enabled;
    }

    public static void markDirty(boolean flag) {

    }

    @Override
    public void showLayout(String bookId, WeakReference<RelativeLayout> layout) {

    }

    @Override
    public void hideLayout(String bookId, WeakReference<RelativeLayout> layout) {

    }

    @Override
    public void removeLayout(String bookId, WeakReference<RelativeLayout> layout) {

    }

    @Override
    public void onFailure(String responses, int statusCode) {

    }

    @Override
    public void updateLayout(String bookId, WeakReference<RelativeLayout> layout, String message) {

    }

    /**
     * Supplies the shelf's tab pages; each page is a pull-to-refresh grid whose adapter is
     * shelfAdapter itself, stored per position the first time the page is built. Position 0 shows
     * the full list, while 1 sets shelfMode 13 and 2 sets shelfMode 12 so the next query returns
     * paid or free books.
     */
    class ShelfPagerAdapter extends PagerAdapter {

        /**
         * Replaced in getCount, so the titles shown are those set by the last count.
         */
        private String[] tabNames = new String[]{"ALL", "PAID", "FREE"};
        private BookShelfAdapter allBooksAdapter = null;
        private BookShelfAdapter tabOneAdapter = null;
        private BookShelfAdapter tabTwoAdapter = null;


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public String[] getTabNames() {
            return tabNames;
        }

        /**
         * Decides the tabs on each call: library gets BORROWED and HISTORY, My Books gets All and
         * DOWNLOADED, and every other shelf the single ALL tab; getPageTitle and getTabNames read
         * the array this leaves.
         */
        @Override
        public int getCount() {
            if (customDownloadUrl != null && (customDownloadUrl.contains("publisher.php") || customDownloadUrl.contains("freebook.php") || customDownloadUrl.contains("bestselling.php")
                    || customDownloadUrl.contains("school_newsletters.php") || customDownloadUrl.contains("get_list_elibrary.php")))
                tabNames = new String[]{"ALL"};
            if (isMyBookShelf || isLibraryMode) {
                if (isLibraryMode) {
                    tabNames = new String[]{"BORROWED", "HISTORY"};
                } else if (isMyBookShelf) {
                    tabNames = new String[]{"All", "DOWNLOADED"};
                }
            } else {
                tabNames = new String[]{"ALL"};
            }
            return tabNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

        /**
         * Builds one page: inflates the grid, wires refresh, paging, touch, click and long-press
         * handling, and gives it the tab's adapter. ViewPager also builds neighbouring pages, so
         * the fragment's shelfGrid ends up pointing at the last page built, not necessarily the
         * visible one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View pagerItem = getActivity().getLayoutInflater().inflate(R.layout.shelf_pager_item, container, false);
            container.addView(pagerItem);

            final GridView shelfGrid = (GridView) pagerItem.findViewById(R.id.shelf);
            ShelfActivity.this.shelfGrid = shelfGrid;


            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setOrientation("LANDSCAPE");
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setOrientation("PORTRAIT");
            }

            final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) pagerItem.findViewById(R.id.pullToRefresh);
            // Pull to refresh reloads and stops the spinner after 2 seconds whether or not the
            // load has finished.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshShelf();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    }, 2000);
                }
            });
            shelfGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // end of the list reached and scrolling stopped: load the next page
                    if (!view.canScrollList(2) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        refreshLayout.setRefreshing(true);
                        // Each stop at the end of the list asks for 50 more books and forces a
                        // network load; a page size of 50 becomes 100 on the next request.
                        MainActivity.pageSize += 50;
                        skipFetch = false;
                        refreshShelf();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });
			
			
			
            // The tab-name tag lets onPageSelected find this grid with findViewWithTag.
            shelfGrid.setTag(getTabNames()[position]);
            // Returning false leaves the touch to the grid's own click and scroll handling; only
            // the start position is kept.
            shelfGrid.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchStartY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float actionBarHeight = ((MainActivity) getActivity()).getSupportActionBar().getHeight() / 2;
                        if (actionBarHeight < Math.abs(touchStartY - event.getY()) && (touchStartY - event.getY() > 0)) {
                        }
                    }
                    return false;
                }
            });

            // Tap handling: closes an open panel on the highlighted book, opens grouped items as
            // sub shelves, and otherwise routes the book by its stored state, unless a download
            // for it is already running.
            shelfGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View clickedView, int index, long id) {

                    // The clicked cell's parent is the grid, which onActivityResult later scans
                    // for download cells.
                    currentGridView = (GridView) clickedView.getParent();
                    if (shelfGrid.getChildCount() != 0) {
                        Magazine bookItem = (Magazine) shelfGrid.getItemAtPosition(index);
                        // A tap on the book whose panel is open only closes the panel and resets
                        // all panel state.
                        if (bookItem.getPageCount() == highlightedBookId && ShelfActivity.deletePanelShown) {
                            ShelfActivity.hideDeletePanel(deletePanelLayout);
                            highlightedBookId = -1;
                            ShelfActivity.deletePanelShown = false;
                            ShelfActivity.deletePanelRef = null;
                        } else {

                            // Items whose product type is "grouped" open as sub shelves rather
                            // than as books.
                            if (bookItem.getTitle().equals("grouped")) {
                                openSubCategory(bookItem.getPageCount(),
                                        bookItem.getDescription());
                                groupedClicked = Boolean.TRUE;
                            } else if (!MainActivity.downloadTasks.containsKey("" + bookItem.getPageCount())) {
                                switch (MainActivity.bookClickMode) {
                                    // In delete mode (547) the first tap only leaves it, hiding
                                    // the delete buttons.
                                    case 547:
                                        MainActivity.bookClickMode = 548;
                                        animateDeleteButtons(548);
                                        break;
                                    case 548:

                                        Uri url = Uri.parse(bookItem.getAuthor());
                                        String urlString = "" + url;
                                        String parts[] = new File(urlString).getName().split(".zip");
                                        String idString = "" + bookItem.getPageCount();
                                        String description = parts[0];
                                        String parentFolder = rootPath;
                                        String title2 = bookItem.getDescription();
                                        BookShelfAdapter.BookViewHolder holder =
                                                (BookShelfAdapter.BookViewHolder) clickedView.getTag();

                                        // Paid, non-favorite books: the library shelf asks the
                                        // borrow status, institution shelves open in a browser
                                        // tab, and others open the preview when online. The
                                        // institution test groups as (not library and university)
                                        // or school or non-formal or association or hospital,
                                        // since && binds tighter than ||.
                                        if (!database.getBookState(idString).isFree()
                                                && !bookItem.isFavorite()) {
                                            Magazine bookItem1 = (Magazine) shelfGrid.getAdapter().getItem(index);
                                            selectedBook = bookItem1;
                                            if (isLibraryMode && !isUniversityShelf) {
                                                checkLibraryBorrow(bookItem1, clickedView);
                                            } else if (!isLibraryMode && isUniversityShelf || isSchoolShelf || isNonFormalShelf || isAssociationShelf || isHospitalShelf) {

                                                Intent i = new Intent();
                                                i.setAction(Intent.ACTION_VIEW);
                                                if (MainActivity.session != null) {
                                                    // The institution link is the book URL followed by
                                                    // /account/login/token/ and the session id; without
                                                    // a session the login screen opens instead.
                                                    String url_elibrarybook = bookItem1.getAuthor() + "/account/login/token/" + MainActivity.session.getSessionId();
                                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                                    CustomTabsIntent customTabsIntent = builder.build();
                                                    builder.addDefaultShareMenuItem();
                                                    builder.setToolbarColor(getResources().getColor(R.color.splash_bg));
                                                    customTabsIntent.launchUrl(getContext(), Uri.parse(url_elibrarybook));
                                                } else {
                                                    mainActivity.showLogin();
                                                }

                                            } else {
                                                if (CommonUtils.isNetworkConnected(getContext())) {
                                                    openPreview(bookItem1);

                                                } else {
                                                    Toast.makeText(getContext(), "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } else if (database.getBookState(idString).isDownloaded()) {
                                            // A book the database marks downloaded opens its
                                            // preview when online, and shows only a toast offline.
                                            Magazine bookItem1 = (Magazine) shelfGrid.getAdapter().getItem(index);
                                            if (CommonUtils.isNetworkConnected(getContext())) {
                                                openPreview(bookItem1);

                                            } else {
                                                Toast.makeText(getContext(), "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                                            }

                                        } else {
                                            // Free books: ones not purchased are marked open in
                                            // the database before opening.
                                            if (!bookItem.isPurchased()) {
                                                database.setOpen(idString);
                                            }

                                            if (!bookItem.isFavorite()) {
                                                selectedBook = bookItem;
                                                if (!isBusy) {
                                                    if (CommonUtils.isNetworkConnected(getContext())) {
                                                        // Online, an existing local JSON is uploaded first;
                                                        // without one an audio book opens the player and any
                                                        // other book asks the server for its history.
                                                        // Offline the reader opens straight from the local
                                                        // folder.
                                                        bookDirectory = new File(getContext().getExternalCacheDir() + File.separator + "bookcaze"
                                                                + File.separator + bookItem.getPageCount());
                                                        final boolean exists = new File(bookDirectory, +bookItem.getPageCount() + ".json").exists();
                                                        if (exists) {
                                                            uploadBookJson(bookItem, parentFolder);
                                                        } else if (bookItem.getCategory().equalsIgnoreCase("audio")) {
                                                            onOpenAudioBook(bookItem.getPageCount());
                                                        } else {
                                                            syncJsonToServer(bookItem, parentFolder);
                                                        }
                                                    } else {
                                                        openPdfReader(parentFolder + File.separator + idString, title2, idString, idString, bookItem.isFavorite(), "");
                                                    }
                                                }
                                            } else {
                                                // Favorites open from rootPath plus their
                                                // description rather than their id.
                                                if (!isBusy) {
                                                    selectedBook = bookItem;
                                                    openPdfReader(parentFolder + File.separator + bookItem.getDescription(), title2, idString, idString, bookItem.isFavorite(), "");
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }
                    }
                }
				
            });
            // Long press toggles the delete panel on a cell and always consumes the event, so no
            // tap follows it.
            shelfGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @SuppressWarnings("null")
                public boolean onItemLongClick(AdapterView<?> arg0, final View longPressedView, int index, long id) {

                    if (!inSelectionMode) {
                        ImageView coverView = ((BookShelfAdapter.BookViewHolder) longPressedView.getTag()).cover;
                        int bookID =
                                Integer.valueOf(((BookShelfAdapter.BookViewHolder) longPressedView.getTag()).bookId);

                        Magazine bookItem;
                        // On My Books with a single item, the first item is used whatever index
                        // was pressed.
                        if (isMyBookShelf && shelfGrid.getAdapter().getCount() == 1) {
                            bookItem = (Magazine) shelfGrid.getItemAtPosition(0);
                        } else {
                             bookItem = (Magazine) shelfGrid.getItemAtPosition(index);
                        }

                        // Library BORROWED tab: only books whose subtitle is "0", which
                        // BookLoadTask sets for status borrow, get the return panel.
                        if (isLibraryMode && libraryTabIndex == 0 &&
                               bookItem.getSubtitle().equalsIgnoreCase("0")) {
                            // Toggle by grid position: pressing index 3 first sets
                            // lastSelectedPosition to 3 and shows the panel; pressing 3 again
                            // hides it and clears deletePanelRef; pressing 5 then hides any live
                            // panel and shows one on cell 5.
                            int currentPosition = index;
                            if (lastSelectedPosition == -1) {
                                lastSelectedPosition = currentPosition;
                            }
                            if (currentPosition == lastSelectedPosition) {

                                if (deletePanelRef != null) {
                                    if (deletePanelRef.get() != null) {
                                        ShelfActivity.hideDeletePanel(ShelfActivity.deletePanelLayout);
                                        deletePanelRef = null;
                                    }
                                } else {
                                    highlightedBookId = bookID;
                                    deletePanelRef = new WeakReference<View>(longPressedView);
                                    float finalD = getContext().getResources().getDisplayMetrics().density;
                                    ShelfActivity.showDeletePanel(longPressedView, finalD);
                                }
                            } else {
                                lastSelectedPosition = currentPosition;
                                if (deletePanelRef != null) {
                                    if (deletePanelRef.get() != null) {
                                        ShelfActivity.hideDeletePanel(ShelfActivity.deletePanelLayout);
                                    }
                                }
                                highlightedBookId = bookID;
                                deletePanelRef = new WeakReference<View>(longPressedView);
                                float finalD = getContext().getResources().getDisplayMetrics().density;
                                ShelfActivity.showDeletePanel(longPressedView, finalD);
                            }
                        }

                        // A dimmed cover ends handling here, after any library toggle, so the My
                        // Books toggle below is skipped.
                        if (coverView.getAlpha() != 1) {
                            return true;
                        }
                        if (isMyBookShelf || isAudioBookShelf) {
                            int currentPosition = index;
                            if (lastSelectedPosition == -1) {
                                lastSelectedPosition = currentPosition;
                            }
                            if (currentPosition == lastSelectedPosition) {

                                if (deletePanelRef != null) {
                                    if (deletePanelRef.get() != null) {
                                        ShelfActivity.hideDeletePanel(ShelfActivity.deletePanelLayout);
                                        deletePanelRef = null;
                                    }
                                } else {
                                    deletePanelRef = new WeakReference<View>(longPressedView);
                                    float finalD = getContext().getResources().getDisplayMetrics().density;
                                    ShelfActivity.showDeletePanel(longPressedView, finalD);
                                }
                            } else {
                                lastSelectedPosition = currentPosition;
                                if (deletePanelRef != null) {
                                    if (deletePanelRef.get() != null) {
                                        ShelfActivity.hideDeletePanel(ShelfActivity.deletePanelLayout);
                                    }
                                }
                                highlightedBookId = bookID;
                                deletePanelRef = new WeakReference<View>(longPressedView);
                                float finalD = getContext().getResources().getDisplayMetrics().density;
                                ShelfActivity.showDeletePanel(longPressedView, finalD);
                            }
                        }

                    }
                    return true;
                }
            });
            // The first build of a position stores shelfAdapter as that tab's adapter with this
            // grid as parent view; later builds give the same adapter a fresh copy of its list.
            switch (position) {
                case 1:
                    shelfMode = 13;
                    if (tabOneAdapter == null) {
                        BookShelfAdapter adapter = shelfAdapter;
                        adapter.getSelf();
                        tabOneAdapter = adapter;
                        adapter.setParentView(shelfGrid);
                        shelfGrid.setAdapter(tabOneAdapter);

                    } else {

                        tabOneAdapter.setBooks((ArrayList<Magazine>) shelfAdapter
                                .getBooks().clone());
                        shelfGrid.setAdapter(tabOneAdapter);
                    }
                    break;
                case 2:
                    shelfMode = 12;
                    if (tabTwoAdapter == null) {
                        BookShelfAdapter adapter = shelfAdapter;
                        adapter.getSelf();
                        tabTwoAdapter = adapter;
                        adapter.setParentView(shelfGrid);
                        shelfGrid.setAdapter(tabTwoAdapter);
                        tabTwoAdapter.notifyDataSetChanged();
                    } else {
                        tabTwoAdapter.setBooks((ArrayList<Magazine>) shelfAdapter
                                .getBooks().clone());
                        shelfGrid.setAdapter(tabTwoAdapter);
                        tabTwoAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    shelfMode = -1;
                    if (allBooksAdapter == null) {
                        BookShelfAdapter adapter = shelfAdapter;
                        adapter.getSelf();
                        allBooksAdapter = adapter;
                        adapter.setParentView(shelfGrid);
                        shelfGrid.setAdapter(allBooksAdapter);
                        // Only the first build of page 0 sets currentGridView; later rebuilds rely
                        // on onPageSelected and clicks for it.
                        currentGridView = shelfGrid;
                    } else {
                        allBooksAdapter.setBooks((ArrayList<Magazine>) shelfAdapter
                                .getBooks().clone());
                        shelfGrid.setAdapter(allBooksAdapter);
                    }
                    break;
            }


            return pagerItem;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

    }

    /**
     * Fetches a book list (task type 2 or 3) or a category list (type 1) off the main thread and
     * applies the result. doInBackground posts form fields chosen by the shelf flags, parses each
     * entry into a Magazine added to the static books list, saves them with processBooksForAction
     * and returns the raw reply. onPostExecute sets the title, handles server errors, and then
     * reloads the shelf or runs the pending navigation.
     */
    class BookLoadTask extends AsyncTask<String, Integer, String> {

        private String fallbackTitle;
        /**
         * Category the parsed books are saved under, set by setMode; 0 when never set.
         */
        private int mode = 0;
        /**
         * 1 loads categories and 2 or 3 load books; type 2 also turns skipFetch on after a reply
         * with a books array and, as action 2 of processBooksForAction, prunes stored books no
         * longer listed.
         */
        private int taskType;

        public BookLoadTask(int taskType) {
            this.taskType = taskType;
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                HashMap<String, String> params = new HashMap<>();
                // Parameters by shelf kind, first match wins: sub shelf, My Books, library, audio,
                // the five institution kinds (type 1 to 5), custom source, then the store list or
                // search.
                if (isSubShelf) {
                    // A sub shelf on the newsletter script sends store 12 with catId; other sub
                    // shelves send the parent item as bookid with paging fields.
                    if (url.toString().contains("school_newsletters.php")) {
                        params.put("store_id", "12");
                        params.put("catId", String.valueOf(category));
                    } else {
                        params.put("bookid", String.valueOf(category));
                        params.put("page", "1");
                        params.put("size", "" + MainActivity.pageSize);
                        params.put("platform", "android");
                        params.put("store_id", "0");
                    }
                } else if (isMyBookShelf) {
                    params.put("sessionid", sessionId);
                    params.put("store_id", "0");
                } else if (isLibraryMode) {
                    params.put("sessionid", sessionId);
                } else if (isAudioBookShelf) {
                    params.put("sessionid", sessionId);
                    params.put("store_id", "0");
                } else if (isUniversityShelf) {
                    System.out.println("MyLibrary");
                    params.put("type", "1");
                } else if (isSchoolShelf) {
                    System.out.println("MySchool");
                    params.put("type", "2");
                } else if (isNonFormalShelf) {
                    System.out.println("MyNonFormalEducation");
                    params.put("type", "3");
                } else if (isAssociationShelf) {
                    params.put("type", "4");
                } else if (isHospitalShelf) {
                    params.put("type", "5");
                } else if (fromCustomSource) {
                    params.put("catId", String.valueOf(category));
                    params.put("page", "1");
                    params.put("size", "" + MainActivity.pageSize);
                    params.put("platform", "android");
                    params.put("store_id", "0");
                } else {
                    boolean searchMode = MainActivity.isSearchMode;
                    if (!searchMode) {
                        // A category from zero up loads the store list, ordered by name for
                        // publisher.php and by date otherwise; a negative category sends the
                        // search keyword instead.
                        if (category > -1) {
                            if (url.toString().contains("school_newsletters.php")) {
                                params.put("store_id", "12");
                            } else if (url.toString().contains("publisher.php")) {
                                scriptName = "publisher.php";
                                params.put("orderBy", "name");
                                params.put("page", "1");
                                params.put("size", "" + MainActivity.pageSize);
                                params.put("platform", "android");
                                params.put("store_id", "0");
                            } else {
                                params.put("orderBy", "date");
                                params.put("page", "1");
                                params.put("size", "" + MainActivity.pageSize);
                                params.put("platform", "android");
                                params.put("store_id", "0");
                            }
                        } else {
                            params.put("keyword", MainActivity.searchKeyword);
                            params.put("orderBy", "date");
                            params.put("page", "1");
                            params.put("size", "" + MainActivity.pageSize);
                            params.put("platform", "android");
                            params.put("store_id", "0");
                        }
                    } else if (searchMode) {
                        if (MainActivity.isMyBookMode) {
                            params.put("sessionid", sessionId);
                            params.put("store_id", "0");
                        } else {
                            params.put("keyword", MainActivity.searchKeyword);
                            params.put("orderBy", "date");
                            params.put("page", "1");
                            params.put("size", "" + MainActivity.pageSize);
                            params.put("platform", "android");
                            params.put("store_id", "0");
                        }
                    }
                }
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // The shared list is emptied before the request, so the shelf holds no books until
                // parsing refills it.
                ArrayList<Magazine> list = books;
                if (list != null) {
                    list.clear();
                }
                // Writing the body to a POST connection sends the form fields; buildQueryString is
                // where a null parameter value fails.
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(buildQueryString(params));
                writer.flush();
                writer.close();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                            StandardCharsets.UTF_8));
                    StringBuffer buffer = new StringBuffer();
                    // Reads the whole reply line by line, joining lines with a newline.
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    String response = buffer.toString();
                    JSONObject jRoot = new JSONObject(response.toString());
                    JSONArray jArray;
                    // Institution shelves return entries under "result" and all others under
                    // "books"; a missing array adds nothing but processBooksForAction still runs.
                    if (!isUniversityShelf && !isSchoolShelf && !isNonFormalShelf && !isAssociationShelf
                            && !isHospitalShelf) {
                        jArray = jRoot.optJSONArray("books");
                    } else {
                        jArray = jRoot.optJSONArray("result");
                    }
                    if (jArray != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);
                            String previewImages;
                            if (!isUniversityShelf && !isSchoolShelf && !isNonFormalShelf && !isAssociationShelf
                                    && !isHospitalShelf) {
                                // getJSONArray throws when an entry lacks previewImages, and the
                                // outer catch turns that into a null result for the whole load.
                                // Images are joined with commas: ["a.jpg","b.jpg"] gives
                                // "a.jpg,b.jpg".
                                JSONArray imagesArray = obj.getJSONArray("previewImages");
                                previewImages = "";
                                for (int j = 0; j < imagesArray.length(); j++) {
                                    previewImages = previewImages + imagesArray.getString(j);
                                    if (j < imagesArray.length() - 1) {
                                        previewImages = previewImages + ",";
                                    }
                                }
                            } else {
                                previewImages = "";
                            }
                            Magazine book = new Magazine();
                            if (!isUniversityShelf && !isSchoolShelf && !isNonFormalShelf && !isAssociationShelf
                                    && !isHospitalShelf) {
                                // getPageCount holds the server id throughout this class; folders,
                                // JSON files and requests are named by it.
                                book.setPageCount(obj.optInt("id"));
                                book.setTags(obj.optString("link_ebook"));
                                book.setAuthor(obj.optString("contentLink"));
                                book.setPageUrl(obj.optString("cover"));
                            } else {
                                // Institution entries use library_id, image and url in place of
                                // id, cover and contentLink.
                                book.setPageCount(obj.optInt("library_id"));
                                book.setPageUrl(obj.optString("image"));
                                book.setAuthor(obj.optString("url"));
                                book.setCategory(obj.optString("book_type"));
                            }
                            book.setTitle(obj.optString("product_type"));
                            book.setCategory(obj.optString("book_type"));
                            book.setPdfPath(obj.optString("started_date"));
                            book.setSummary(obj.optString("expired_date"));
                            // Subtitle "0" marks a borrowed book and "1" anything else; long
                            // presses and the expiry return below read it.
                            if (obj.optString("status").equalsIgnoreCase("borrow")) {
                                book.setSubtitle("0");
                            } else {
                                book.setSubtitle("1");
                            }
                            book.setDescription(obj.optString("name"));
                            String name = book.getDescription();
                            // &quot; is undone before &amp;, so "&amp;quot;" becomes "&quot;" and
                            // not a quote mark.
                            book.setDescription(name.replace("&quot;", "\""));
                            book.setDescription(book.getDescription().replace("&amp;", "&"));
                            book.setPreviewPath(obj.optString("author"));
                            book.setRootPath(obj.optString("description"));
                            book.setThumbnail(obj.optString("file_size"));
                            book.setCoverPath(obj.optString("inapp_id"));
                            book.setImagePath(obj.optString("orientation"));
                            book.setPosition(obj.optInt("page_count"));
                            if (!isUniversityShelf || !isSchoolShelf || !isNonFormalShelf || !isAssociationShelf
                                    || !isHospitalShelf) {
                                book.setBookId(previewImages);
                            }
                            book.setIssueDate(obj.optString("publisher"));
                            book.setExpiryDate(obj.optString("publish_date"));
                            book.setPrice(obj.optString("price"));
                            book.setStatus(obj.optString("regular_price"));
                            book.setToken(obj.optString("sale_price"));
                            // The catalogue version goes into the language field, which
                            // openPdfReader passes to the reader as bookVersion.
                            book.setLanguage(obj.optString("version"));
                            book.setFileName(obj.optString("filter_type"));
                            book.setPageWidth(obj.optInt("total_sales"));
                            book.setSourcePath(obj.optString("order_date"));
                            book.setZipPath(obj.optString("pdf_preview"));
                            if (isMyBookShelf) {
                                book.setTitle("mybook");
                            }
                            // The downloaded flag comes from the folder rootPath/id, using the
                            // "id" field even for institution entries.
                            String bookFolder = rootPath + "/" + obj.optInt("id");
                            if (new File(bookFolder).exists()) {
                                book.setDownloaded(true);
                            }
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String startedDate = book.getPdfPath();
                            String expiredDate = book.getSummary();
                            Date date;
                            // An expiry that does not parse as yyyy-MM-dd HH:mm:ss leaves date
                            // null, which skips the automatic return; the start date is parsed
                            // only to log a bad value.
                            try {
                                date = format.parse(expiredDate);
                                try {
                                    format.parse(startedDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } catch (ParseException e) {
                                date = null;
                                e.printStackTrace();
                            }
                            books.add(book);
                            // an expired borrowed library book is returned automatically
                            if (book.getSubtitle().equalsIgnoreCase("0") && !book.getSummary().equalsIgnoreCase("")
                                    && date != null && System.currentTimeMillis() > date.getTime()) {
                                // The return request needs MainActivity.session; it is queued from
                                // this background thread, and its callback shows a toast when the
                                // server reports success.
                                com.jalrenia.thaipbs.retrofit.ApiService service =
                                        com.jalrenia.thaipbs.retrofit.HttpManager.getInstance().getService();
                                HashMap<String, String> returnParams = new HashMap<>();
                                returnParams.put("sessionid", MainActivity.session.getSessionId().toString());
                                returnParams.put("user_id", MainActivity.session.getUserId());
                                returnParams.put("book_id", String.valueOf(book.getPageCount()));
                                returnParams.put("platform", "android");
                                service.returnLibraryBook(returnParams).enqueue(new retrofit2.Callback<ResponseBody>() {
                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        System.out.println("Fail");
                                    }

                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (!response.isSuccessful()) {
                                            return;
                                        }
                                        InputStream stream = response.body().byteStream();
                                        try {
                                            String returnResponse = IOUtils.toString(stream, "utf8");
                                            JSONObject returnRoot = new JSONObject(returnResponse);
                                            System.out.println(returnRoot);
                                            if (returnRoot.optString("status", "").equalsIgnoreCase("failed")) {
                                                returnRoot.optString("message")
                                                        .equalsIgnoreCase("Not found data in database.");
                                            } else if (returnRoot.optString("status", "").equalsIgnoreCase("success")
                                                    && returnRoot.optString("message")
                                                    .equalsIgnoreCase("Return book success.")) {
                                                Toast.makeText(getContext(), "Return book success.",
                                                        Toast.LENGTH_LONG).show();
                                                ProgressDialog dialog = new ProgressDialog(getContext());
                                                dialog.setCancelable(false);
                                                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                dialog.setMessage("Removing files....please wait");
                                                dialog.setCancelable(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            // For My Books and library, MainActivity.shelfBooks gets a fresh copy
                            // after each entry, so it ends up holding the full list.
                            if (isMyBookShelf || isLibraryMode) {
                                MainActivity.shelfBooks = (ArrayList<Magazine>) books.clone();
                            }
                            // hasStartedDate ends up reflecting only the last entry's start date.
                            if (book.getPdfPath().equalsIgnoreCase("")) {
                                hasStartedDate = Boolean.FALSE;
                            } else {
                                hasStartedDate = Boolean.TRUE;
                            }
                        }
                    }
                    // Saves after all entries were parsed, using the task's mode as category and
                    // its type as action.
                    processBooksForAction(mode, taskType);
                    return response;
                } finally {
                    // The finally closes the reply stream even when parsing throws.
                    inputStream.close();
                }
            } catch (ConnectTimeoutException e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }
            // Any failure, including timeouts and parse errors, returns null, which onPostExecute
            // treats as a failed load.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            values[0].intValue();
        }

        public void setLabel(String label) {

        }

        public void setMode(int mode) {
            this.mode = mode;
        }


        /**
         * Runs on the main thread before the request: empties books and loadedItems and resets the
         * selected category to -1. For book loads it cancels the previous task, hides the progress
         * bar, records this task and marks the preview screen as verifying.
         */
        @SuppressLint("WrongThread")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (books != null) {
                books.clear();
                loadedItems.clear();
                MainActivity.selectedCategoryId = -1;
            }

            if (taskType == 2 || taskType == 3) {

                // cancel(true) may interrupt the older task's thread, and a cancelled AsyncTask
                // gets onCancelled instead of onPostExecute.
                if (currentTask != null) {
                    currentTask.cancel(true);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    currentTask = this;
                    progressBar.setMax(100);
                    // publishProgress is called here on the main thread, which the lint
                    // suppression above allows.
                    publishProgress(60);
                }

                if (previewActivity != null) {
                    if (previewActivity.getProgressBar() != null) {
                        previewActivity.getProgressBar().setVisibility(View.VISIBLE);
                        previewActivity.getProgressBar().setIndeterminate(true);
                    }
                    if (previewActivity.getPurchaseButton() != null) {
                        previewActivity.getPurchaseButton().setText("Verifying...");
                        previewActivity.getPurchaseButton().invalidate();
                    }
                    if (previewActivity.getPlayStoreButton() != null) {
                        previewActivity.getPlayStoreButton().setText("Verifying...");
                        previewActivity.getPlayStoreButton().invalidate();

                    }
                }
            }
        }

        /**
         * Applies a finished load on the main thread. A null result sets skipFetch so refreshes
         * read the database, and falls back to the stored categories or a local search. A book
         * reply sets the action bar title, sets skipFetch when it has a books array, and shows a
         * re-login dialog when the server rejects the session. A category reply stores and shows
         * the categories. Finally the shelf reloads unless a start-up navigation was pending.
         */
        @Override
        protected void onPostExecute(String result) {
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
            if (previewActivity != null) {
                if (previewActivity.getProgressBar() != null) {
                    previewActivity.getProgressBar().setVisibility(View.INVISIBLE);
                    previewActivity.getProgressBar().setIndeterminate(false);
                }
            }

            super.onPostExecute(result);
            int storeIndex = 1;
            if (result != null) {
                if (categories != null) {
                    categories.clear();
                }
                JSONObject jRoot;
                try {
                    jRoot = new JSONObject(result);
                    // taskType 1 takes the category branch below; 2 and 3 take the book branch.
                    if (taskType != 1) {
                        if (taskType == 2 || taskType == 3) {
                            String outer = jRoot.optString("title", "");
                            String status = jRoot.optString("status");
                            jRoot.optString("page");
                            jRoot.optString("allPage");
                            JSONArray jArray = jRoot.optJSONArray("books");

                            if (outer != null && !outer.equalsIgnoreCase("")) {
                                if (mainActivity != null) {
                                    mainActivity.getSupportActionBar().setTitle(outer);
                                    // A parent title of "Home" is swapped for the selected
                                    // category's name, which onPreExecute had reset to -1.
                                    if (actionBarTitle.equalsIgnoreCase("Home")) {
                                        actionBarTitle =
                                                categoryManager
                                                        .getCategoryName(String.valueOf(MainActivity.selectedCategoryId));
                                    }
                                } else if (getActivity() != null) {
                                    mainActivity = (MainActivity) getActivity();
                                    mainActivity.getSupportActionBar().setTitle(outer);
                                    if (actionBarTitle.equalsIgnoreCase("Home")) {
                                        actionBarTitle =
                                                categoryManager
                                                        .getCategoryName(String.valueOf(MainActivity.selectedCategoryId));
                                    }
                                }
                            }

                            // After a list reply, later refreshes use the database until something
                            // clears skipFetch.
                            if (jArray != null && taskType == 2) {
                                skipFetch = true;
                            }

                            // optString gives "" for a missing status, so a reply without one also
                            // counts as an error.
                            if (!status.equalsIgnoreCase("OK")) {
                                String msg = jRoot.optString("errorDescription");
                                String errorDescription = jRoot.optString("errorDescription", null);
                                if (errorDescription != null) {
                                    msg = errorDescription;
                                }
                                // This message means the session was rejected for this device; Yes
                                // logs out and shows login, No only closes the dialog.
                                if (errorDescription != null && errorDescription.equalsIgnoreCase("Invalid sessionid!")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                    builder.setCancelable(false);
                                    builder.setMessage("Recent login exceeds device limit.\n Please login to read on this device");
                                    builder.setCancelable(true);
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                                mainActivity.logout();
                                                mainActivity.showLogin();
                                                dialog.cancel();
                                            }
                                        });
                                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                                if (msg.equalsIgnoreCase("No product match!") || msg.contains("Book not found")) {
                                    msg.contains("Book not found ");
                                }
                            }
                        }
                    } else {
                        // Each category needs id, name, description, image and numberOfBook;
                        // getString throws on any missing key, which stops the loop and falls to
                        // the category fallback below.
                        JSONArray array = jRoot.getJSONArray("categories");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);
                                String idStrg = obj.getString("id");
                                String nameStrg = obj.getString("name");

                                String descriptionStrg = obj.getString("description");
                                String imageStrg = obj.getString("image");
                                String nob = obj.getString("numberOfBook");

                                Category bookItem = new Category();

                                int id = Integer.parseInt(idStrg);
                                bookItem.setId(id);
                                bookItem.setName(nameStrg);
                                bookItem.setDescription(descriptionStrg);
                                bookItem.setImage(imageStrg);
                                // A non-numeric book count becomes 0 instead of failing.
                                try {
                                    bookItem.setBooksNum(Integer.parseInt(nob));
                                } catch (NumberFormatException e) {
                                    bookItem.setBooksNum(0);
                                }

                                categories.add(bookItem);
                            }

                       }

                        // Stale stored categories are removed only after all parsed ones are in
                        // the list.
                        deleteCategoryCaches();

                        if (useCategoryList) {
                            bindCategoryList();
                        }
                    }

                } catch (JSONException e) {
                    // Bad JSON falls back like a null result but without setting skipFetch.
                    e.printStackTrace();
                    if (taskType == 1) {
                        if (useCategoryList) {
                            bindCategoryList();
                        }
                    } else if (taskType == 3) {
                        loadBooks(fallbackTitle);
                    }
                }
            } else {
                skipFetch = true;
                if (taskType == 1) {
                    if (useCategoryList) {
                        bindCategoryList();
                    }
                } else if (taskType == 3) {
                    loadBooks(fallbackTitle);
                }
            }

            // The preview screen, if open, re-checks the purchase after every load.
            try {
                if (previewActivity != null)
                    previewActivity.checkPurchaseStatus();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            String url = shelfUrl;
            if (url != null && url.contains("search.php")) {
                books.isEmpty();
            }
            // A free-book script always shows the title "Free", overriding any server title.
            String url2 = shelfUrl;
            if (url2 != null && url2.contains("freebook.php") && getActivity() != null
                    && ((MainActivity) getActivity()).getSupportActionBar() != null) {
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(
                        "Free");
            }

            // pendingMainNav is one-shot: store name "library" opens store 1, any other non-empty
            // name store 0, and an empty or null name the home screen.
            if (!pendingMainNav) {
                reloadBooks();
            } else {
                String store = MainActivity.startStore;
                if (store != null && !store.equalsIgnoreCase("")) {
                    if (!MainActivity.startStore.equalsIgnoreCase("library")) {
                        MainActivity.startStore.equalsIgnoreCase("bookcaze");
                        storeIndex = 0;
                    }
                    MainActivity.openStore(storeIndex);
                } else {
                    MainActivity.openHome();
                }
                pendingMainNav = false;
            }

        }


    }
}

/*
 * Builds and drives the navigation drawer: a category list fed from a local database through a
 * cursor loader, plus three fixed menu lists. All four lists are held in static fields so static
 * helpers can resize and highlight them. On start it fetches a category JSON from categoryUrl when
 * online and stores the received categories. It then purges stored categories that are no longer
 * listed, together with their downloaded files and databases, and restarts the loader so the list
 * reads the refreshed table; offline it only reloads from the database. Clicks are forwarded to
 * the host activity, which must implement both listener interfaces cast in onAttach.
 */
package com.jalrenia.thaipbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.jalrenia.hotspot.helper.PreferenceHelper;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.message.MessageAdapter;
import com.jalrenia.thaipbs.message.MessageMarker;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.superclass.Category;
import com.jalrenia.thaipbs.superclass.CategoryDao;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawerFragment extends Fragment implements MessageMarker,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * URL the fetch task reads in onActivityCreated, so it must be set before the fragment's
     * activity is created.
     */
    public static String categoryUrl;
    /**
     * When false, the loader is not restarted after a fetch, so the list keeps whatever it showed
     * before.
     */
    public static boolean reloadEnabled = true;
    public static boolean autoLoad = true;
    /**
     * Decides whether a finished category purge is recorded through PreferenceHelper.setCatLoaded.
     */
    public static boolean saveLoadedState = true;
    /**
     * Set when the fetch returns no body; nothing in this class clears it again.
     */
    public static boolean loadFailed;
    public static CategoryAdapter categoryAdapter;
    /**
     * The four lists are static so resetSelectors can reach all of them; they are filled in
     * onCreateView and must be set before any click or resetSelectors call.
     */
    public static ListView categoryList;
    public static ListView fixMenuList;
    public static ListView personalList;
    public static ListView libraryList;
    public static TextView categoryTitle;
    public static TextView fixMenuTitle;
    /**
     * External files directory captured in onCreateView; a category's downloaded package lives
     * under it as filesDir/zipName/zipName.
     */
    private static String filesDir;
    /**
     * categoryStore holds content links per category, while selectionStore holds the category
     * table that the loader queries.
     */
    BookDataSource categoryStore;
    CategoryDao selectionStore;
    /**
     * Categories parsed from the latest fetch; cleared at the start of each non-null response.
     */
    public ArrayList<Category> categories = new ArrayList<>();
    /**
     * Both listeners are the host activity itself, assigned in onAttach.
     */
    private TextSelectionListener categoryListener;
    private ValueChangeListener menuListener;
    /**
     * Shared click handler of the personal, fixed-menu and library lists; it tells which list was
     * clicked by the type of its adapter and highlights that list.
     */
    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ((parent.getAdapter() instanceof DrawerCategoryAdapter)) {
                DrawerFragment.resetSelectors(DrawerFragment.fixMenuList);
            } else if ((parent.getAdapter() instanceof DrawerMenuAdapter)) {
                DrawerFragment.resetSelectors(DrawerFragment.personalList);
            } else if ((parent.getAdapter() instanceof DrawerFragment.CategoryAdapter)) {
                DrawerFragment.resetSelectors(DrawerFragment.categoryList);
            } else if ((parent.getAdapter() instanceof DrawerLibraryAdapter)) {
                DrawerFragment.resetSelectors(DrawerFragment.libraryList);
            }

            // Resets the paging size to 50 before the new page is requested.
            MainActivity.loadLimit = 50;
            // Each row's tag must be an Integer, which is passed on as the page number.
            DrawerFragment.this.menuListener.onPageChanged(((Integer) view.getTag()).intValue());
            String title = ((TextView) view.findViewById(R.id.text)).getText().toString();

            // In association-shelf mode the query is a fixed string instead of the clicked row's
            // text.
            if (ShelfActivity.isAssociationShelf) {
                DrawerFragment.this.menuListener.onQueryChanged("ชมรมตัวอย่าง");
            } else {
                // หมวดหนังสือปกติ
                DrawerFragment.this.menuListener.onQueryChanged(title);
            }
        }
    };

    /**
     * Binds rows of the loader's category cursor; each row shows cat_name and carries cat_id as an
     * Integer tag, which the click listener reads back.
     */
    class CategoryAdapter extends CursorAdapter {
        public CategoryAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int drawerListItem = R.layout.drawer_list_item;
            View view = inflater.inflate(drawerListItem, parent, false);
            // Category rows reuse the drawer row layout but hide its icon.
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            iconView.setVisibility(View.GONE);
            return view;
        }

        public void bindView(View view, Context context, Cursor cursor) {
            // Column indexes are looked up on every bind, so the cursor must contain both cat_name
            // and cat_id.
            int catNameIndex = cursor.getColumnIndex("cat_name");
            ((TextView) view.findViewById(R.id.text)).setText(cursor.getString(catNameIndex));
            int catIdIndex = cursor.getColumnIndex("cat_id");
            view.setTag(Integer.valueOf(cursor.getInt(catIdIndex)));
        }
    }

    /**
     * Installs an adapter with no cursor; rows appear once onLoadFinished swaps in the query
     * result.
     */
    private void setupCategoryList() {
        categoryAdapter = new DrawerFragment.CategoryAdapter(getActivity(), null, 0);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category leaves university and library modes, resets paging to 50,
                // highlights this list, then reports the cat_id before the category name.
                ShelfActivity.isUniversityShelf = false;
                ShelfActivity.isLibraryMode = false;
                MainActivity.loadLimit = 50;
                DrawerFragment.resetSelectors(DrawerFragment.categoryList);
                DrawerFragment.this.categoryListener.onIndexSelected(((Integer) view.getTag()).intValue());
                TextView categoryText = (TextView) view.findViewById(R.id.text);
                DrawerFragment.this.categoryListener.onTextSelected(categoryText.getText().toString());
            }
        });
    }

    /**
     * Skipped when the fragment has no activity; loader id 0 is the only id onCreateLoader serves.
     */
    private void restartLoader() {
        if (getActivity() != null) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Sizes a list to the sum of its rows so it can sit unscrolled inside the drawer; for example
     * three 48 px rows with 8 px top and bottom padding and a 1 px divider give 16 + 144 + 2 = 162
     * px.
     */
    public static void setListHeight(ListView menu) {
        ListAdapter adapter = menu.getAdapter();

        if (adapter == null)
            // pre-condition
            return;

        int totalHeight = menu.getPaddingTop() + menu.getPaddingBottom();

        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh without a recycled view and then measured unconstrained.
            View listItem = adapter.getView(i, null, menu);
            if (listItem instanceof ViewGroup) {
                // ViewGroup rows are given wrap-content params before they are measured.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = menu.getLayoutParams();
        // Dividers sit only between rows, so count minus one of them are added.
        params.height = totalHeight + (menu.getDividerHeight() * (adapter.getCount() - 1));
        menu.setLayoutParams(params);
    }

    /**
     * Clears the highlight on all four lists, then highlights only the given one; all four static
     * lists must already be set.
     */
    public static void resetSelectors(ListView listactive) {
        categoryList.setSelector(R.drawable.unselect_categoty);
        fixMenuList.setSelector(R.drawable.unselect_categoty);
        personalList.setSelector(R.drawable.unselect_categoty);
        libraryList.setSelector(R.drawable.unselect_categoty);
        listactive.setSelector(R.drawable.bg_gray);
    }

    /**
     * Needs the data stores from onActivityCreated and filesDir from onCreateView; returns early
     * when the store or activity is missing.
     */
    private void removeUnselectedCategories() {
        Activity activity = getActivity();
        if (selectionStore == null || activity == null) return;

        // Builds a comma-separated id list, for example ids 3, 7 and 9 give "3, 7, 9", which the
        // queries below use to find the ids no longer listed.
        String str = "";
        for (int i = 0; i < categories.size(); ++i) {
            Category category = categories.get(i);
            if (i == categories.size() - 1) str += category.getId();
            else str += category.getId() + ", ";

            // Every fetched category is saved, so the store holds the current list before the
            // purge starts.
            selectionStore.saveCategory(category);
        }

        // Delete downloaded content of categories that are no longer listed
        for (Integer categoryId : selectionStore.getCategoryIdsExcept(str)) {
            // For each stored category missing from the fetch, every content link yields a zip
            // base name whose package file and same-named database are deleted, then the
            // category's links are removed.
            java.util.List<String> links = categoryStore.getContentLinksInCategory(categoryId);

            for (String link : links) {
                String zipName = CommonUtils.getZipBaseName(link);
                String contentRoot = filesDir + "/" + zipName;
                File zipPackage = new File(contentRoot + File.separator + zipName);
                CommonUtils.deleteFile(zipPackage);
                activity.deleteDatabase(zipName);
            }

            categoryStore.deleteCategoryLinks(categoryId);
        }

        // Category rows are dropped last, after their links and files are gone.
        selectionStore.deleteCategoriesExcept(str);
        if (saveLoadedState) {
            PreferenceHelper.setCatLoaded(activity, true);
        }
    }

    /**
     * Only loader id 0 is served; its cursor is queried from the category store on a background
     * thread.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id != 0) return null;

        return new AbstractCursorLoader(getActivity()) {
            public Cursor loadInBackground() {
                return DrawerFragment.this.selectionStore.queryCategories();
            }
        };
    }

    /**
     * changeCursor closes the previous cursor; the height is recomputed because the row count may
     * have changed.
     */
    public void onLoadFinished(Loader<Cursor> result, Cursor data) {
        categoryAdapter.changeCursor(data);
        setListHeight(categoryList);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor when the loader is reset.
        categoryAdapter.changeCursor(null);
    }

    /**
     * Downloads the category JSON; mode 1 is the only mode whose response is parsed and stored.
     */
    class CategoryFetchTask extends AsyncTask<String, Void, String> {
        private int mode;

        public CategoryFetchTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected String doInBackground(String... stringUrls) {
            // Any failure, such as a malformed URL or an I/O error, is logged and becomes a null
            // result, which onPostExecute treats as a failed load.
            try {
                URL url = new URL(stringUrls[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream in = connection.getInputStream();
                String encoding = connection.getContentEncoding();
                // The body is decoded using the Content-Encoding header value, which may be null.
                String result = CommonUtils.readStreamAsString(in, encoding);
                return result;
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                // Cleared before parsing, so a parse error leaves only the categories read so far,
                // and those are not stored.
                categories.clear();

                try {
                    JSONObject json = new JSONObject(result);
                    if (mode == 1) {
                        // Expects a categories array whose items have id, name, description, image
                        // and numberOfBook; getString throws on a missing key, which jumps to the
                        // catch below.
                        JSONArray catArray = json.getJSONArray("categories");
                        if (catArray != null) {
                            for (int i = 0; i < catArray.length(); i++) {
                                JSONObject jObj = (JSONObject) catArray.getJSONObject(i);
                                String id = jObj.getString("id");
                                String name = jObj.getString("name");
                                String description = jObj.getString("description");
                                String image = jObj.getString("image");
                                String booksNo = jObj.getString("numberOfBook");
                                Category category = new Category();
                                category.setId(Integer.parseInt(id));
                                category.setName(name);
                                category.setDescription(description);
                                category.setImage(image);

                                // A non-numeric book count becomes 0 instead of failing the
                                // response, e.g. "12" gives 12 but "n/a" gives 0.
                                try {
                                    category.setBooksNum(Integer.parseInt(booksNo));
                                } catch (NumberFormatException e) {
                                    category.setBooksNum(0);
                                }

                                categories.add(category);
                            }
                        }

                        // The purge runs before the restart, so the reloaded cursor reflects the
                        // updated table.
                        removeUnselectedCategories();
                        if ((reloadEnabled) && (!DrawerFragment.this.isDetached())) {
                            DrawerFragment.this.restartLoader();
                        }
                    }

                } catch (JSONException e) {
                    // On bad JSON the list is still reloaded from what the database already holds.
                    e.printStackTrace();
                    if ((mode == 1) && (reloadEnabled) && (!DrawerFragment.this
                            .isDetached())) {
                        DrawerFragment.this.restartLoader();
                    }
                }
            } else {
                // No body at all: the failure is flagged and the stored categories are shown.
                loadFailed = true;
                if ((mode == 1) && (reloadEnabled)) {
                    DrawerFragment.this.restartLoader();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Stores are fetched before setupCategoryList and the fetch task, since the task's callback
     * uses them.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("LOG drawer create");

        categoryStore = BookDataSource.getInstance(getActivity());
        selectionStore = CategoryDao.getInstance(getActivity());
        setupCategoryList();

        // Online, the task refreshes the table and restarts the loader itself; offline, the loader
        // just reads the stored table.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            // Runs on the thread pool, so it does not wait behind other AsyncTasks on the default
            // serial executor.
            new CategoryFetchTask(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, categoryUrl);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }

        // Each fixed list is sized right after getting its adapter, since setListHeight returns
        // early without one.
        fixMenuList.setAdapter(new DrawerCategoryAdapter(getActivity()));
        setListHeight(fixMenuList);
        libraryList.setAdapter(new DrawerLibraryAdapter(getActivity()));
        setListHeight(libraryList);
        personalList.setAdapter(new DrawerMenuAdapter(getActivity()));
        setListHeight(personalList);

        getString(R.string.menu_about_app);
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity()
                    .getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int req_code, int result_code, Intent data) {
        super.onActivityResult(req_code, result_code, data);
    }

    /**
     * A host lacking either interface fails here with a ClassCastException instead of later on a
     * click.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.categoryListener = ((TextSelectionListener) activity);
            this.menuListener = ((ValueChangeListener) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "OnCategorySelectedListener and OnMenuItemSelectedListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the shared MessageMarker of MessageAdapter.
        MessageAdapter.sharedMarker = this;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        filesDir = getActivity().getExternalFilesDir(null).toString();
        View drawerView = inflater.inflate(R.layout.drawer_panel, container, false);
        categoryList = ((ListView) drawerView.findViewById(R.id.drawer_category_listview));
        categoryTitle = ((TextView) drawerView.findViewById(R.id.drawer_category_textview));
        getLoaderManager().initLoader(0, null, this);
        personalList = ((ListView) drawerView.findViewById(R.id.drawepersonal_list));
        personalList.setOnItemClickListener(categoryClickListener);

        fixMenuList = ((ListView) drawerView.findViewById(R.id.drawer_fixmenu_listview));
        fixMenuList.setOnItemClickListener(categoryClickListener);
        fixMenuTitle = ((TextView) drawerView.findViewById(R.id.drawer_fixmenu_textview));
        libraryList = ((ListView) drawerView.findViewById(R.id.drawer_library_listview));
        libraryList.setOnItemClickListener(categoryClickListener);
        // The category and fixed-menu sections are made visible each time the view is created.
        categoryList.setVisibility(View.VISIBLE);
        categoryTitle.setVisibility(View.VISIBLE);
        fixMenuList.setVisibility(View.VISIBLE);
        fixMenuTitle.setVisibility(View.VISIBLE);
        return drawerView;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * DrawerMenuAdapter.newData is called from both onStart and onResume, so a normal start calls
     * it twice.
     */
    public void onResume() {
        super.onResume();
        DrawerMenuAdapter.newData();
    }

    public void onStart() {
        super.onStart();
        DrawerMenuAdapter.newData();
    }

    public void onStop() {
        super.onStop();
    }
}

/*
 * Hosts a two-page pager, messages at index 0 and school news at index 1, with a search box in the
 * options menu. Submitting a search saves the query in MainActivity's static search fields. When
 * online it then replaces the content frame with a shelf fragment built for the search endpoint;
 * offline it only shows a toast. As a ValueChangeListener it sets the action bar title and moves
 * the pager to the requested page.
 */
package com.jalrenia.thaipbs;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.layoutcallbacks.FragmentTabListener;
import com.jalrenia.thaipbs.message.MessagePagerAdapter;
import com.jalrenia.thaipbs.schoolnew.MessageFragment;
import com.jalrenia.thaipbs.schoolnew.SchoolNewFragment;

import java.util.ArrayList;
import java.util.List;

public class My_messageForSub extends AppCompatActivity implements SearchView.OnQueryTextListener, ValueChangeListener {
    /**
     * Latest search shelf, replaced on each submitted search.
     */
    private static ShelfActivity shelfActivity;
    public static Menu optionsMenu;
    /**
     * Page order fixes the indexes onPageChanged accepts: 0 is MessageFragment, 1 is
     * SchoolNewFragment.
     */
    private List<Fragment> createFragments(){
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MessageFragment.newInstance("Fragment 1"));
        fragments.add(SchoolNewFragment.newInstance("Fragment 2"));
        return fragments;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_for_sub);

        List<Fragment> pages = createFragments();
        String schoolApiUrl = CustomShelfActivity.apiBaseUrl + "publisher.php";

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar()
                .setTitle("Messages");

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The first item of menu_login must carry a SearchView action view; this activity receives
        // its query events.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_login, optionsMenu);
        MenuItem item = optionsMenu.getItem(0);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint("Title, Auther, Keyword");
        searchView.setOnQueryTextListener(this);
        // Both callbacks return true, so the search item may expand and collapse.
        MenuItemCompat.setOnActionExpandListener(optionsMenu.getItem(0), new MenuItemCompat.OnActionExpandListener() {
            public boolean onMenuItemActionExpand(MenuItem item) {
                System.out.println("onMenuItemActionExpand  ");
                return true;
            }

            public boolean onMenuItemActionCollapse(MenuItem item) {
                System.out.println("onMenuItemActionCollapse  ");
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is kept in both static MainActivity fields before the search runs.
        MainActivity.searchKeyword = MainActivity.searchQuery = query;
        this.searchMessages(MainActivity.searchQuery);
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone starts no search.
        return false;
    }


    /** The search shelf's title. */
    @Override
    public void onQueryChanged(String sample) {
        getSupportActionBar().setTitle(sample);
    }

    /**
     * pageNo must be 0 or 1, the indexes of the pages built by createFragments.
     */
    @Override
    public void onPageChanged(int pageNo) {
        ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(pageNo);
    }

    private void showFragment(Fragment frgmnt) {
        // Added under the tag "Search", replacing whatever fragment content_frame held.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, frgmnt, "Search").commit();
    }


    private void searchMessages(String s) {
        if (CommonUtils.isNetworkConnected(this.getApplicationContext())) {
            String search = CustomShelfActivity.apiBaseUrl + "search.php";
            // Builds the shelf with the search.php endpoint plus the settings and book path held
            // by MainActivity, binds it to the tab listener, then shows it.
            this.shelfActivity = ShelfActivity.newInstanceWithSession(MainActivity.appSettings, MainActivity.booksRootPath, search, null, -5, -1, false);
            FragmentTabListener.bindFragment(shelfActivity);
            showFragment(shelfActivity);
        } else {
            Toast.makeText(this, "Unstable Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

}

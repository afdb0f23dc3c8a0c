/*
 * Shows a debug screen whose list holds two entries, each built from a label, a number and a
 * starting flag, and handed to a DebugMenuAdapter with a click listener bound to this activity.
 * The flags are read once in onCreate, from a stored preference and from whether a file exists in
 * the app's private files directory. The action bar's up arrow closes the screen.
 */
package com.jalrenia.thaipbs.debug;

import a6.DebugItemClickListener;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrenia.hotspot.helper.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;

import com.dradatra.bookcaze.R;

import p9.DebugMenuAdapter;
import p9.DebugMenuItem;

public class DebugMenuActivity
  extends AppCompatActivity
{
  public static final int NONE = 0;
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug_menu);
    // The theme may provide no support action bar, and then getSupportActionBar returns null, so
    // the title and up arrow are only set when one exists.
    if (getSupportActionBar() != null)
    {
      getSupportActionBar().setTitle("Debug");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    RecyclerView recyclerView = findViewById(R.id.debug_recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    ArrayList<DebugMenuItem> items = new ArrayList<>();
    // The flag for this entry is whatever PreferenceHelper currently has stored for forced logout.
    items.add(new DebugMenuItem("Force Logout", 1, PreferenceHelper.getDebugForceLogout(this)));
    // The flag is true only if a file with this exact name already exists in getFilesDir() when
    // the screen opens. It is checked once and not re-read while the screen stays open.
    items.add(new DebugMenuItem("Mock notifications", 2, new File(getFilesDir(), "bc_notification_mock").exists()));
    recyclerView.setAdapter(new DebugMenuAdapter(items, new DebugItemClickListener(this, 28)));
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    // The home item (android.R.id.home) closes this screen and consumes the event. Any other item goes to
    // the superclass.
    if (item.getItemId() == android.R.id.home)
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

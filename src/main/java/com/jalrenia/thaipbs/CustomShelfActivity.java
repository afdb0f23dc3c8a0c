/*
 * Sets up the shelf for this app and then hands off. It builds an AppSettings and copies chosen
 * values into static fields of DrawerFragment, the two database helpers and AppConstants. Next it
 * starts MainActivity with the settings as an extra, and finishes itself so it leaves no
 * back-stack entry. The static assignments come before startActivity so they are in place before
 * MainActivity starts.
 */
package com.jalrenia.thaipbs;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.thaipbs.metro.MetroDatabaseHelper;
import com.jalrenia.thaipbs.superclass.BookDatabaseHelper;
import app.common.config.settings.AppSettings;

public class CustomShelfActivity extends FragmentActivity{
	
	public static String apiBaseUrl = "https://api.example/api/1.2/";

	AppSettings shelfSettings = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		shelfSettings = new AppSettings("ThaiPBSShelf", 2);

		/* Starts to initialize all options here */
			shelfSettings.setCategoryUrl(apiBaseUrl + "list_category.php");
			shelfSettings.setBooksUrl(apiBaseUrl + "bookslist.php?uid=21&catId=");
			shelfSettings.setTitlePrefix("");
			shelfSettings.setShowDrawer(true);
			shelfSettings.setShowSearch(false);
			shelfSettings.setShowFavorites(false);
			shelfSettings.setShowDownloads(false);
			shelfSettings.setShowAbout(false);
			shelfSettings.setShowSettings(false);
			shelfSettings.setShowHelp(false);
			shelfSettings.setReloadEnabled(true);
			shelfSettings.setShowOffline(false);
			shelfSettings.setShowSearchBar(false);
			shelfSettings.setAutoLoad(false);
			shelfSettings.setShowHeader(false);
			shelfSettings.setFixMenuTitle(true);
			shelfSettings.setShowBanner(false);
			shelfSettings.setFooterText("");
		// Both database names come from the same shelf name, so each shelf name gets its own
		// database files.
		BookDatabaseHelper.databaseName = "ThaiPBSShelf" + "_db";
		MetroDatabaseHelper.databaseName = "ThaiPBSShelf" + "Metro_db"; 
		
		DrawerFragment.categoryUrl = shelfSettings.getCategoryUrl(); 
		DrawerFragment.reloadEnabled = shelfSettings.isReloadEnabled();  
		// saveLoadedState is never set above, so it takes whatever default AppSettings holds.
		DrawerFragment.saveLoadedState = shelfSettings.isSaveLoadedState(); 
		DrawerFragment.autoLoad = shelfSettings.isAutoLoad(); //auto load when startup is set to be true
		AppConstants.scrambleKey = AppConstants.cachePrefix + "ThaiPBSShelf";
 		 	 
		Intent i = new Intent(this, MainActivity.class);
		// putExtra needs AppSettings to be Serializable or Parcelable for this to compile.
		i.putExtra("settings", shelfSettings);
		startActivity(i);
	
		finish();
	}
}

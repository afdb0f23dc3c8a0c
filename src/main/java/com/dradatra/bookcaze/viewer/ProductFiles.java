package com.dradatra.bookcaze.viewer;

import android.app.Activity;

import com.jalrenia.hotspot.support.CommonUtils;

import java.io.File;

/**
 * A product's content on the device: its folder, and the database and preferences named after
 * it (filled by MagazineDownloadTask from the product's config XML).
 */
public class ProductFiles {

	/** Syncs the product folder at path with the FTP server; listener hears when it is done. */
	public static void updateProduct(Activity activity, String name, String path, MagazineDownloadTask.DownloadListener listener) {
		new MagazineDownloadTask(activity, name, path, listener).execute();
	}

	/** Deletes the product's folder, database and preferences (its saved download queue too). */
	public static void removeProduct(Activity activity, String name, String path) {
		CommonUtils.deleteFile(new File(path));
		activity.deleteDatabase(name);
		activity.getSharedPreferences(name, Activity.MODE_PRIVATE).edit().clear().commit();
	}
}

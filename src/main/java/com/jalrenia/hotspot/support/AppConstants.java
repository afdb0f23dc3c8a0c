/*
 * Holds app-wide constants: the scrambling key, fixed cache and file-list names, and a helper that
 * builds the cache folder name.
 */
package com.jalrenia.hotspot.support;

import android.content.Context;

import com.jalrenia.hotspot.helper.PreferenceHelper;

public class AppConstants {

	// key of the XOR+Base64 scrambling of stored links and hotspot columns
	public static String scrambleKey = "";

	public static final String cachePrefix = "cache_";
	public static final String domainSuffix = "@publisher.example";
	public static final String fileListName = "filelist.txt";
	public static final String tempFileListName = "filelist_temp.txt";

	/**
	 * Joins cachePrefix to the app value that PreferenceHelper has stored.
	 */
	public static String getAppCacheFolderName(Context context) {
		return cachePrefix + PreferenceHelper.getApp(context);
	}
}

/*
 * Reads and writes app settings in SharedPreferences. Per-issue data lives in a preferences file
 * named by the issue id: the file list and download list, each stored as one "|"-joined string,
 * plus a download-completed flag. App-wide flags and the app string live in the PREF file. Every
 * write uses commit, which writes synchronously before returning.
 */
package com.jalrenia.hotspot.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceHelper {
	/**
	 * Name of the file for app-wide values; per-issue values use the issue id as the file name
	 * instead.
	 */
	public static final  String PREF="JALRENIA_BCZ_SHAREPREF";
	public static final  String PREF_FILELIST="file_list";
	public static final  String PREF_DOWNLOAD="download_list";
	public static final  String PREF_CATLOADED="cat_loaded";
	public static final  String PREF_DOWNLOAD_COMPLETED="isDownloadComplete";
	private static final String PREF_APP="app";
	private static final String PREF_DEBUG_FORCE_LOGOUT="debug_force_logout";
	public static final  String PREF_FACEBOOK_LOGIN="is_facebook_loggedin";
	
	public static void saveFileList(Context cont, String issueid, ArrayList<String> values){
		SharedPreferences pref=cont.getSharedPreferences(issueid, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		// Joined with "|", so an element that contains "|" reads back as two elements. An empty
		// list stores "", which getFileList reports as null.
		ed.putString(PREF_FILELIST, TextUtils.join("|", values));
		ed.commit();
	}

	public static ArrayList<String> getFileList(Context cont,String issueid){
		SharedPreferences pref=cont.getSharedPreferences(issueid, Context.MODE_PRIVATE);
		String values=pref.getString(PREF_FILELIST, "");
		if(!values.equals("")){
			// split drops trailing empty strings, so ["a", ""] stored as "a|" reads back as ["a"].
			// The result is a new, modifiable ArrayList.
			ArrayList<String> list=new ArrayList<String>(Arrays.asList(values.split("\\|")));
			return list;
		}
		// null, not an empty list, when the key is unset or holds "".
		return null;
	}

	public static void saveDownloadList(Context cont, String issueid, ArrayList<String> values){
		SharedPreferences pref=cont.getSharedPreferences(issueid, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		
		ed.putString(PREF_DOWNLOAD, TextUtils.join("|", values));
		ed.commit();
	}
	public static ArrayList<String> getDownloadList(Context cont, String issueid){
		SharedPreferences pref=cont.getSharedPreferences(issueid, Context.MODE_PRIVATE);
		String values=pref.getString(PREF_DOWNLOAD, "");
		if(!values.equals("")){
			ArrayList<String> list=new ArrayList<String>(Arrays.asList(values.split("\\|")));
			return list;
		}
		return null;
	}
	/**
	 * Writes "" instead of removing the key, and getDownloadList reads that back as null.
	 */
	public static void clearDownloadList(Context cont, String issueid){
		SharedPreferences pref=cont.getSharedPreferences(issueid, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		ed.putString(PREF_DOWNLOAD, "");
		ed.commit();
	}
	
	public static void setCatLoaded(Context cont, boolean value){
		SharedPreferences pref=cont.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		ed.putBoolean(PREF_CATLOADED, value);
		ed.commit();
	}
	
	public static boolean isCatLoaded(Context cont){
		SharedPreferences pref=cont.getSharedPreferences(PREF, Context.MODE_PRIVATE);

		// false when the flag was never written.
		return pref.getBoolean(PREF_CATLOADED, false);
	}
	
	public static void setDownloadCompleted(Context cont, String issueid){
		SharedPreferences pref=cont.getSharedPreferences(issueid, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		ed.putBoolean(PREF_DOWNLOAD_COMPLETED, true);
		ed.commit();
	}
	public static void setDownloadNotCompleted(Context cont, String issueid){
		SharedPreferences pref=cont.getSharedPreferences(issueid, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		ed.putBoolean(PREF_DOWNLOAD_COMPLETED, false);
		ed.commit();
	}
	public static boolean isDownloadCompleted(Context cont, String issueid){
		SharedPreferences pref=cont.getSharedPreferences(issueid, Context.MODE_PRIVATE);
		return pref.getBoolean(PREF_DOWNLOAD_COMPLETED, false);
	}
	
	/**
	 * An unset value and one cleared by clearApp both read as "", so callers cannot tell them
	 * apart.
	 */
	public static String getApp(Context cont){
		SharedPreferences pref=cont.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		return pref.getString(PREF_APP, "");
	}
	public static void setApp(Context cont, String value){
		SharedPreferences pref=cont.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		ed.putString(PREF_APP,value);
		ed.commit();
	}
	
	public static void clearApp(Context cont, String value){
		SharedPreferences pref=cont.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		ed.putString(PREF_APP,"");
		ed.commit();
	}
	
	public static void setFacebookLoggedin(Context cont, boolean value){
		SharedPreferences pref=cont.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		Editor ed=pref.edit();
		ed.putBoolean(PREF_FACEBOOK_LOGIN, value);
		ed.commit();
	}

	public static boolean isFacebookLoggedin(Context cont){
		SharedPreferences pref=cont.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		return pref.getBoolean(PREF_FACEBOOK_LOGIN, false);
	}
	
	public static void setDebugForceLogout(Context cont, boolean value){
		SharedPreferences pref=cont.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		pref.edit().putBoolean(PREF_DEBUG_FORCE_LOGOUT, value).commit();
	}

	public static boolean getDebugForceLogout(Context cont){
		return cont.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(PREF_DEBUG_FORCE_LOGOUT, false);
	}
}

package com.jalrenia.hotspot.support;

import android.content.Context;

import java.io.File;

/** File and dialog helpers of the product screen. */
public class SupportUtils {

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static void showAlert(Context context, String title, String message) {
		CommonUtils.showAlert(context, title, message);
	}
}

/*
 * Writes reader and download events to the Android log at info level; nothing is stored or sent
 * anywhere else. Each public method passes a fixed event name and its own arguments, in order, to
 * the single private formatter.
 */
package com.jalrenia.hotspot.support;

import android.util.Log;

import java.util.Arrays;

/**
 * Reader and download events, written to the log under the tag "DownloadTracker".
 */
public class DownloadTracker {

	private static void log(String event, Object... values) {
		// Arrays.toString puts the values in brackets, so trackPageView("b1", 5) logs "pageView
		// [b1, 5]"; a null value prints as null.
		Log.i("DownloadTracker", event + " " + Arrays.toString(values));
	}

	/**
	 * Each method is one static line, so the order of its parameters is the order printed in the
	 * log.
	 */
	public static void trackOrientation(String book, String orientation) { log("orientation", book, orientation); }
	public static void trackTocSelection(String book, String page) { log("toc", book, page); }
	public static void trackShare(String book, String page, String target) { log("share", book, page, target); }
	public static void trackAudioEvent(String book, String event) { log("audioEvent", book, event); }
	/**
	 * Only here is the page an int rather than a String; in both cases it ends up as text in the
	 * log line.
	 */
	public static void trackPageView(String book, int page) { log("pageView", book, page); }
	public static void trackOverlayEvent(String book, String event) { log("overlay", book, event); }
	public static void trackHtml(String book, String page, String url, String mode, String label) { log("html", book, page, url, mode, label); }
	public static void trackVideo(String book, String page, String path, String mode, String label) { log("video", book, page, path, mode, label); }
	public static void trackImage(String book, String page, String path, String mode, String label) { log("image", book, page, path, mode, label); }
	public static void trackPopupImage(String book, String page, String path, String mode, String label) { log("popupImage", book, page, path, mode, label); }
	public static void trackYoutubeVideo(String book, String page, String url, String label) { log("youtube", book, page, url, label); }
	public static void trackAudio(String book, String page, String path, String label) { log("audio", book, page, path, label); }
	public static void trackEmail(String book, String page, String address) { log("email", book, page, address); }
	public static void trackPageJump(String book, String page, String target) { log("pageJump", book, page, target); }
	public static void trackDImage(String book, String page, String path, String label) { log("dImage", book, page, path, label); }
	public static void logDownloadStart(String book, String url, String title) { log("downloadStart", book, url, title); }
	public static void logDownloadFinish(String book, String loaded, String updated) { log("downloadFinish", book, loaded, updated); }
	/**
	 * Success and failure log the same three values, the folder, then the data url, then the
	 * source url, under different event names.
	 */
	public static void onDownloadSuccess(String folder, String dataUrl, String sourceUrl) { log("downloadSuccess", folder, dataUrl, sourceUrl); }
	public static void onDownloadFailure(String folder, String dataUrl, String sourceUrl) { log("downloadFailure", folder, dataUrl, sourceUrl); }
}

package com.jalrenia.hotspot.component;

import android.content.Context;
import android.webkit.WebView;

import com.jalrenia.hotspot.activities.ReaderActivity;

/** Web view of an embedded video page, whose full-screen view the reader can leave. */
public class YoutubeVideo extends WebView {

	public YoutubeVideo(Context context) {
		super(context);
	}

	/** Hides the full-screen view the page opened and returns to the inline player. */
	public void exitFullscreen() {
		if (ReaderActivity.customViewCallback != null) {
			ReaderActivity.customViewCallback.onCustomViewHidden();
		}
		ReaderActivity.customView = null;
	}
}

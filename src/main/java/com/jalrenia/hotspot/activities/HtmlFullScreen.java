/*
 * Shows one URL in a WebView with JavaScript enabled and a progress bar that hides once loading
 * reaches 100. A URL starting with "html/" is turned into a file URL under
 * HotspotManager.basePath. The back and forward buttons move through the page history. Close and
 * the system Back key both finish with the type and flipper values.
 */
package com.jalrenia.hotspot.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dradatra.bookcaze.R;
import com.jalrenia.hotspot.manager.HotspotManager;

/**
 * Full-screen web page of an html hotspot (or of a home-page link). Paths under "html/" are files
 * of the open book. Back and close hand the type and flipper back to the caller.
 */
public class HtmlFullScreen extends Activity {

	private WebView webView;
	private int mediaType;
	private int flipperIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_full_screen);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// The type defaults to 2 and the flipper to -1 when the extras are absent.
		mediaType = intent.getIntExtra("type", 2);
		flipperIndex = intent.getIntExtra("flipper", -1);
		if (url.startsWith("html/")) {
			url = "file://" + HotspotManager.basePath + "/" + url;
		}

		final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load inside this view.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadUrl(url);

		findViewById(R.id.closebn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		findViewById(R.id.backbn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when there is no earlier page.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		findViewById(R.id.forwardbn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
	}

	private void finishWithResult() {
		Intent resultData = new Intent();
		resultData.putExtra("type", mediaType);
		resultData.putExtra("flipper", flipperIndex);
		setResult(RESULT_OK, resultData);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen rather than stepping back in the page history; that is left to
		// the back button.
		finishWithResult();
	}
}

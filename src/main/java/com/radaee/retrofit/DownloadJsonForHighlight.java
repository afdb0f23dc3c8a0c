package com.radaee.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** Downloads a book's highlight JSON, then reports "success" or "failed" on the main thread. */
public class DownloadJsonForHighlight extends DownloadJsonOnly {
	public interface AsyncResponse {
		void processDownloadFinish(String result, File f);
	}

	private AsyncResponse delegate;

	public DownloadJsonForHighlight(Context context, String url, File target, AsyncResponse delegate) {
		super(context, url, target);
		this.delegate = delegate;
	}

	@Override
	void done(final String result, final File target) {
		new Handler(Looper.getMainLooper()).post(() -> delegate.processDownloadFinish(result, target));
	}
}

package com.radaee.retrofit;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Downloads a book's highlight JSON from the server into a file, off the main thread, as soon as it is made. */
public class DownloadJsonOnly {
	protected final Context context;

	public DownloadJsonOnly(Context context, final String url, final File target) {
		this.context = context;
		new Thread(() -> done(fetch(url, target), target)).start();
	}

	static String fetch(String url, File target) {
		try (InputStream in = new URL(url).openStream()) {
			target.getParentFile().mkdirs();
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return "success";
		} catch (Exception e) {
			return "failed";
		}
	}

	void done(String result, File target) {
	}
}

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
			File tmp = File.createTempFile("download", ".tmp", target.getParentFile());
			try {
				Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
				Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				tmp.delete();
			}
			return "success";
		} catch (Exception e) {
			return "failed";
		}
	}

	void done(String result, File target) {
	}
}

package com.jalrenia.hotspot.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Byte-level helpers for book assets: reading an asset that could not be opened directly, decoding
 * bytes into bitmaps and writing bytes back to a file.
 */
public class ImageUtils {

	/** Bytes of the asset at path (stored as they are), or null when it cannot be read. */
	public static byte[] decryptFile(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap decodeBitmap(byte[] data) {
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Decodes data sampled down by powers of two until it fits width x height (<= 0: no limit). */
	public static Bitmap decodeBitmapSized(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while ((width > 0 || height > 0)
				&& (width <= 0 || options.outWidth / (sample * 2) >= width)
				&& (height <= 0 || options.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Lower-case hex of bytes, two digits each. */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public static void writeBytes(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}

/*
 * Static helpers with no shared state: network checks, a repeating-key XOR scramble wrapped in
 * Base64, recursive file deletion, link and screen-size arithmetic, query-string building, and
 * bitmap decoding. Each sampled decode first reads only the image bounds, then decodes again with
 * a power-of-two sample size worked out from them.
 */
package com.jalrenia.hotspot.support;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {

	/**
	 * Returns false when the manager is missing, no network is active, or the active network is
	 * not connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * XORs the bytes in place, repeating the key's UTF-8 bytes, so with a 3-byte key byte 4 uses
	 * key byte 1. Applying it twice with the same key restores the input, which is why encode and
	 * decode share it; a null or empty key leaves the data as it is.
	 */
	private static byte[] xor(byte[] data, String key) {
		byte[] k = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
		if (k.length == 0) return data;
		for (int i = 0; i < data.length; i++) data[i] ^= k[i % k.length];
		return data;
	}

	/**
	 * Null stays null; NO_WRAP keeps the Base64 output on a single line.
	 */
	public static String xorEncodeBase64(String value, String key) {
		if (value == null) return null;
		return Base64.encodeToString(xor(value.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
	}

	/**
	 * Reverses xorEncodeBase64 with the same key; input that is not valid Base64 makes decode
	 * throw, and the value is then returned as given.
	 */
	public static String xorDecodeBase64(String value, String key) {
		if (value == null) return null;
		try {
			return new String(xor(Base64.decode(value, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	/**
	 * Deletes the children depth-first, because a directory must be empty before it can be
	 * deleted; listFiles gives null for a plain file. Failed deletes are not reported.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) return;
		File[] children = file.listFiles();
		if (children != null) for (File c : children) deleteFile(c);
		file.delete();
	}

	public static void deleteTree(File file) {
		deleteFile(file);
	}

	/**
	 * Returns at once, and the caller gets no notice when the deletion ends.
	 */
	public static void deleteAsync(final File file) {
		new Thread(new Runnable() {
			public void run() {
				deleteFile(file);
			}
		}).start();
	}

	// "http://host/path/book.zip?x=1" -> "book"
	public static String getZipBaseName(String link) {
		// Null gives an empty name; a leading dot, as in ".zip", keeps the whole name, because the
		// dot must be past index 0.
		if (link == null) return "";
		String name = link;
		int q = name.indexOf('?');
		if (q >= 0) name = name.substring(0, q);
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static float dpToPx(float dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	// percent of the shorter screen side, in pixels
	public static int getMinSidePercentPx(android.app.Activity activity, int percent) {
		// Integer arithmetic multiplies before dividing: for a 1080x1920 screen at 50 percent,
		// 1080 * 50 / 100 = 540.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) * percent / 100;
	}

	public static float getSmallestScreenWidthDp(Display display) {
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// 1080 px at density 3.0 gives 360 dp.
		return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
	}

	/**
	 * Pairs follow HashMap iteration order; keys and values are URL-encoded as UTF-8, and an empty
	 * map gives an empty string.
	 */
	public static String buildQueryString(HashMap<String, String> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (first) first = false;
			else result.append("&");
			result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return result.toString();
	}

	public static boolean isDirectoryPath(String path) {
		return path != null && new File(path).isDirectory();
	}

	/**
	 * mkdirs also returns false when the directory already exists.
	 */
	public static boolean createDirectory(String path) {
		return new File(path).mkdirs();
	}

	/**
	 * True when the parent already is a directory or could be made; false for a path with no
	 * parent.
	 */
	public static boolean createParentDirectory(String path) {
		File parent = new File(path).getParentFile();
		return parent != null && (parent.isDirectory() || parent.mkdirs());
	}

	public static void showAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Reads to the end in 8 KB chunks and closes the stream even when a read fails; a null or
	 * unsupported encoding falls back to UTF-8.
	 */
	public static String readStreamAsString(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
		} finally {
			in.close();
		}
		Charset cs = encoding != null && Charset.isSupported(encoding) ? Charset.forName(encoding) : StandardCharsets.UTF_8;
		return new String(out.toByteArray(), cs);
	}

	public static Point getImageDimensions(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// A bounds-only decode reads the size without allocating any pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return new Point(o.outWidth, o.outHeight);
	}

	// regions of at most 1024 pixels along the split direction ("horizontal" splits the width)
	public static List<Point> splitRegion(Point size, String direction) {
		List<Point> regions = new ArrayList<Point>();
		// Any direction other than "horizontal" splits the height. A width of 2500 split
		// horizontally gives parts of 1024, 1024 and 452; a size of 0 gives an empty list.
		boolean horizontal = "horizontal".equals(direction);
		int total = horizontal ? size.x : size.y;
		for (int start = 0; start < total; start += 1024) {
			int part = Math.min(1024, total - start);
			regions.add(horizontal ? new Point(part, size.y) : new Point(size.x, part));
		}
		return regions;
	}

	public static int calculateInSampleSizeByHeight(BitmapFactory.Options options, int reqHeight) {
		int sample = 1;
		while (reqHeight > 0 && options.outHeight / (sample * 2) >= reqHeight) sample *= 2;
		return sample;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) sample *= 2;
		return sample;
	}

	public static Bitmap decodeFileWithDefaults(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, o);
	}

	public static Bitmap decodeSampledFile(String path, int width, int height) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = calculateInSampleSize(o, width, height);
		// The second pass must clear inJustDecodeBounds; otherwise it would again return no
		// bitmap.
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	public static Bitmap decodeThumbnail(String path, int width, int height) {
		Bitmap bitmap = decodeSampledFile(path, width, height);
		// Samples the image down first, then crops and scales it to exactly width x height; a
		// failed decode gives null.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}
}

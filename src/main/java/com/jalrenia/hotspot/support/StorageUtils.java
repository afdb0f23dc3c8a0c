package com.jalrenia.hotspot.support;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import util.collection.KeyValueMap;

/**
 * Storage utilities to gather information about storage resources on the client device.
 */
public class StorageUtils {
	/**
	 * Determine size of given directory.
	 * @param directory File object representing source directory.
	 * @return Size in bytes.
	 */
	public static long directorySize(File directory){
		long size = 0;
		// The argument must be an existing, readable directory, because listFiles returns null
		// otherwise and this loop throws. Subdirectories are summed recursively.
		for (File childFile : directory.listFiles()) {
			size += childFile.isFile() ? childFile.length() : directorySize(childFile);
		}
		return size;
	} 
	
	/**
	 * Gather data about local storage on the client device.
	 * @param context Application context.
	 * @return Map with total bytes under key 112 and free bytes under key 111.
	 */
	public static KeyValueMap<Integer, Long> getStorageStats(Context context){
		// getExternalFilesDir returns null when shared storage is unavailable, and the next line
		// then throws.
		File sourceDir = context.getExternalFilesDir(null);
		StatFs stat = new StatFs(sourceDir.getAbsolutePath());
		KeyValueMap<Integer, Long> dict = new KeyValueMap<Integer, Long>();
		long capacity = stat.getTotalBytes(),
				available = stat.getFreeBytes();
		// Key 112 holds the total bytes and key 111 the free bytes, as the method's doc says.
		// Callers look the values up by these numbers.
		dict.put(112, capacity);
		dict.put(111, available);
		return dict;
	}
	
	/**
	 * Get size of given directory.
	 * @param context Application context.
	 * @param directory Source directory.
	 * @return Size in bytes.
	 */
	public static long sizeOfDirectory(Context context, String directory){
		return directorySize(new File(directory));
	}
}

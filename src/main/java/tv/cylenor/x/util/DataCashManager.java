/*
 * Measures and empties Context.getCacheDir by walking it recursively. getSize adds up file lengths
 * down the tree and gives 0 for a null or missing path; deleteChildren removes the contents but
 * keeps the cache directory itself.
 */
package tv.cylenor.x.util;

import android.content.Context;

import java.io.File;

/**
 * The app's internal cache directory: its size and its cleaning (settings).
 */
public class DataCashManager {

	/**
	 * Size of the cache directory in MB.
	 */
	public static double getInternalCacheSize(Context context) {
		// Converts bytes to MB: 3,145,728 bytes gives 3.0.
		return getSize(context.getCacheDir()) / (1024.0 * 1024.0);
	}

	public static void cleanInternalCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	private static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	private static void deleteChildren(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// A directory is emptied first because File.delete does not remove a non-empty
				// directory; failed deletes are ignored.
				deleteChildren(child);
			}
			child.delete();
		}
	}
}

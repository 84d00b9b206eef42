package com.tencent.map.gps;

import android.util.Log;

/**
 * Debug output of the map location code.
 */
public final class DebugLog {
	private static final String TAG = "TencentMap";

	private DebugLog() {
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}

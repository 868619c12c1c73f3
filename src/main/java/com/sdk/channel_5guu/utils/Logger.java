/*
 * Debug logging under a fixed tag, switched off until setLog(true) is called.
 */
package com.sdk.channel_5guu.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "channel_5guu";
	private static boolean showLog;

	public static void setLog(boolean show) {
		showLog = show;
	}

	public static void msg(String msg) {
		if (showLog) {
			Log.d(TAG, msg);
		}
	}
}

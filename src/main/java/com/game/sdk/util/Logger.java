/*
 * Logs at info level under a fixed tag; a null message prints as "null".
 */
package com.game.sdk.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "YTSDK";

	public static void msg(String msg) {
		Log.i(TAG, "" + msg);
	}
}

/*
 * Creates a directory named after the package on external storage at startup. Its path, ending in
 * a separator, is published in the static dataDir.
 */
package com.game.sdk.ui;

import android.app.Application;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

public class MyApplication extends Application implements
		Thread.UncaughtExceptionHandler {

	public static TextView statusText;
	private static final String TAG = "MyApplication";
	public static String dataDir = "";

	@Override
	public void onCreate() {
		super.onCreate();
		dataDir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + getPackageName();
		File file = new File(dataDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The separator is appended only after mkdirs, so callers can append a file name directly.
		dataDir = dataDir + File.separator;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}

	public boolean handleException(Throwable ex) {
		return false;
	}
}

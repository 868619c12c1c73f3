/*
 * Keeps one static progress dialog. dismiss clears the field before dismissing, so isShowing is
 * false at once and a second dismiss does nothing.
 */
package com.game.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
	private static ProgressDialog dialog;

	public static void show(Context context, String msg) {
		dialog = ProgressDialog.show(context, null, msg);
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismiss() {
		if (dialog != null) {
			ProgressDialog showing = dialog;
			dialog = null;
			showing.dismiss();
		}
	}
}

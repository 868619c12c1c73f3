/*
 * Keeps at most one progress dialog for the whole process in a static field.
 */
package com.ingcle.yfsdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Context context, String msg) {
        showDialog(context, false, msg);
    }

    public static void showDialog(Context context, boolean cancelable, String msg) {
        // Dismisses any earlier dialog first, so showing twice never leaves an unreachable dialog
        // on screen.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second dismiss a no-op and makes isShowing report false.
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

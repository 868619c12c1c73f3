/*
 * Builds, in code, a non-cancellable dialog with a message and two buttons stacked vertically.
 * Callers attach click listeners to the public buttons and must call dismiss themselves.
 */
package com.ingcle.yfsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认/取消提示框
 */
public class CommonTipsDialog {
    public final Button btnGoin;
    public final Button btnCancel;
    private final TextView tips;
    private final Dialog dialog;

    public CommonTipsDialog(Activity activity) {
        dialog = new Dialog(activity);
        // Back presses and outside taps do not close it, so a button handler must call dismiss or
        // the dialog stays up.
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tips = new TextView(activity);
        btnGoin = new Button(activity);
        btnGoin.setText("确定");
        btnCancel = new Button(activity);
        btnCancel.setText("取消");
        root.addView(tips);
        root.addView(btnGoin);
        root.addView(btnCancel);
        dialog.setContentView(root);
    }

    /**
     * Each show replaces the message and reuses the same dialog instance.
     */
    public void show(String msg) {
        tips.setText(msg);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

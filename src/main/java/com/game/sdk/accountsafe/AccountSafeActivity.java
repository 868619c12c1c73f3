/*
 * Hosts the real-name popup. onCreate posts the show to the decor view, so it runs only after the
 * window is attached, and skips it if the activity is already finishing.
 */
package com.game.sdk.accountsafe;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

/**
 * 实名认证弹窗的宿主，弹窗关闭时结束
 */
public class AccountSafeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View decor = getWindow().getDecorView();
		decor.post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					new AccountSafePopup(AccountSafeActivity.this, null).showAtLocation(decor, Gravity.CENTER, 0, 0);
				}
			}
		});
	}
}

/*
 * Keeps two static flags and ignores the Context arguments. isPayFailed returns the close-button
 * flag, which starts true and is set true again by showPay before the pay page opens.
 */
package com.game.sdk.helper;

import android.content.Context;

/**
 * 初始化状态和支付页面关闭按钮状态
 */
public class LoadingHelper {
	private static boolean initState;
	// 支付页面布局中关闭按钮初始可见
	private static boolean closeVisible = true;

	public static void setInitState(boolean state, Context context) {
		initState = state;
	}

	public static void setCloseVisible(boolean visible, Context context) {
		closeVisible = visible;
	}

	/**
	 * 关闭按钮可见时支付未完成
	 */
	public static boolean isPayFailed(Context context) {
		return closeVisible;
	}
}

/*
 * Turns server replies and payment outcomes into callbacks. handleResponse chooses between a
 * NetCallBack's success and failure. showSuccess and showMessage hand the payment outcome to the
 * listener parked on WebChargeActivity, then finish the given activity. takeListener reads and
 * clears that field under a lock, so a second result for the same order finds null and only
 * finishes the activity.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.ui.WebChargeActivity;

import org.json.JSONObject;

public class MessageUtil {

	public static void showError(Context context, String msg, ResultCode code) {
		// A non-empty server message is appended after a colon: a base message "m" with code.msg
		// "x" gives "m:x".
		if (code != null && !TextUtils.isEmpty(code.msg)) {
			msg = msg + ":" + code.msg;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 解析响应，code等于successCode时回调成功，否则(含无响应)回调失败
	 */
	public static void handleResponse(int successCode, String response, NetCallBack callBack) {
		ResultCode code = new ResultCode();
		// These defaults stand when the reply is null or empty: code -1 and the default message.
		code.code = -1;
		code.msg = "网络连接失败";
		if (!TextUtils.isEmpty(response)) {
			try {
				code.parseCommJson(new JSONObject(response));
				// Any other code falls through to onInitFail with the server's own code and msg.
				// With successCode 1, a reply with code 0 fails with code 0.
				if (code.code == successCode) {
					callBack.onInitSuccess(code);
					return;
				}
			} catch (Exception e) {
				// A reply that isn't valid JSON resets the code to -1 and sets the parse-failure
				// message.
				code.code = -1;
				code.msg = "数据解析失败";
			}
		}
		callBack.onInitFail(code);
	}

	/**
	 * 支付结果只通知一次支付监听，然后关闭支付页面
	 */
	public static void showSuccess(String msg, double amount, Activity activity) {
		OnPaymentListener listener = takeListener();
		if (listener != null) {
			PaymentCallbackInfo info = new PaymentCallbackInfo();
			info.money = amount;
			info.msg = msg;
			listener.paymentSuccess(info);
		}
		if (activity != null) {
			activity.finish();
		}
	}

	public static void showMessage(String msg, double amount, Activity activity) {
		// A failure given without a code is reported as -1.
		showMessage(-1, msg, amount, activity);
	}

	public static void showMessage(int code, String msg, double amount, Activity activity) {
		OnPaymentListener listener = takeListener();
		if (listener != null) {
			PaymentErrorMsg errorMsg = new PaymentErrorMsg();
			errorMsg.code = code;
			errorMsg.msg = msg;
			listener.paymentError(errorMsg);
		}
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Synchronized, so two results on different threads can't both read the listener before it is
	 * cleared.
	 */
	private static synchronized OnPaymentListener takeListener() {
		OnPaymentListener listener = WebChargeActivity.paymentListener;
		WebChargeActivity.paymentListener = null;
		return listener;
	}
}

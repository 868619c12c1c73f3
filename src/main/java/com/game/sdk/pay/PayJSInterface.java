/*
 * Relays payment results from a WebView's JavaScript to MessageUtil. payNotify parses a JSON
 * report and picks a message by its status field. closeWeb always reports success with the amount
 * given at construction.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.game.sdk.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注入到js代码里面的方法
 */
public class PayJSInterface {

	private Activity mActivity;
	private double mAmount;

	public PayJSInterface(Activity activity, double amount) {
		mActivity = activity;
		this.mAmount = amount;
	}

	@JavascriptInterface
	public void payNotify(String jsonInfo) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json == null) {
			MessageUtil.showMessage("获取支付信息失败",0.00d,mActivity);
		} else {
			// optInt yields 0 when status is absent, so such a report lands in the failure branch,
			// as does any status other than 1 or 2.
			int status = json.optInt("status");
			double amount = json.optDouble("real_amount");
			if (status == 2) {
				MessageUtil.showSuccess("充值成功",amount,mActivity);
			} else if (status == 1) {
				MessageUtil.showMessage("未支付",amount,mActivity);
			} else {
				MessageUtil.showMessage("支付失败",amount,mActivity);
			}
		}
	}

	/**
	 *  js 中调用关闭界面
	 */
	@JavascriptInterface
	public void closeWeb() {
		MessageUtil.showSuccess("充值成功",mAmount,mActivity);
	}
}

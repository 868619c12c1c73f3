/*
 * Runs the web charge flow. onCreate reads payInfo, order_id, pay_url and amount from the
 * launching Intent, registers with ActivityStackManager, pushes a ChargeWebView's view onto the
 * view stack and loads the pay page. tv_back pops the view stack and iv_close finishes. finish
 * reports success or failure according to LoadingHelper.isPayFailed, then deregisters.
 */
package com.game.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.game.sdk.charge.ChargeWebView;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.helper.LoadingHelper;
import com.game.sdk.util.ActivityStackManager;
import com.game.sdk.util.MResource;
import com.game.sdk.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class WebChargeActivity extends ViewStackActivity {
	private ChargeWebView chargeView;
	private double amount;
	private List<String> pageHistory = new ArrayList<String>();
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids are resolved by name on each click, so one listener serves tv_back and iv_close;
			// any other id is ignored.
			if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id", "tv_back")) {
				popViewFromStack();
			} else if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id", "iv_close")) {
				WebChargeActivity.this.finish();
			}
		}
	};
	public static OnPaymentListener paymentListener = null;
	private String payInfo;
	protected String orderId,payUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(this, "layout", "charge_activity_web_koyou_yk"));
		Intent intent = getIntent();
		payInfo = intent.getStringExtra("payInfo");
		orderId = intent.getStringExtra("order_id");
		payUrl = intent.getStringExtra("pay_url");
		// Defaults to 0.00 when the extra is absent. The same amount feeds ChargeWebView and the
		// result messages.
		amount = intent.getDoubleExtra("amount", 0.00d);
		// The key "WebChargeActivity" must match the one popped in finish.
		ActivityStackManager.getInstance().pushActivity("WebChargeActivity",this);
		chargeView = new ChargeWebView(this,amount);
		chargeView.setButtonListener(backClickListener);
		pushView2Stack(chargeView.getView());
		chargeView.loadPayPage(this,payUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		if (!LoadingHelper.isPayFailed(this)) {
			MessageUtil.showSuccess("支付成功", amount, null);
		} else {
			MessageUtil.showMessage(-1, "支付失败", amount, null);
		}
		ActivityStackManager.getInstance().popActivity("WebChargeActivity");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!LoadingHelper.isPayFailed(this)) {
			MessageUtil.showSuccess("支付成功", amount, null);
		} else {
			MessageUtil.showMessage(-1, "支付失败", amount, null);
		}
	}
}

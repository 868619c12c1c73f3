/*
 * Asks the server for the state of an order identified by the model's orderId and reports the code
 * and message through the callback. getParames combines the base parameters with the UserInfo
 * singleton's player id and token and the order id. dowork checks connectivity and sends them on a
 * NetTask. Both 200 and 210 count as success.
 */
package com.sdk.channel_5guu.pay;

import android.content.Context;

import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.net.NetCallBack;
import com.ingcle.yfsdk.net.NetModel;
import com.ingcle.yfsdk.net.NetResultBuild;
import com.ingcle.yfsdk.net.NetResultCode;
import com.ingcle.yfsdk.net.NetTask;
import com.ingcle.yfsdk.net.NetworkImpl;
import com.ingcle.yfsdk.utils.DialogUtil;
import com.ingcle.yfsdk.utils.JsonUtil;
import com.sdk.channel_5guu.model.UserInfo;
import com.sdk.channel_5guu.utils.Constant;
import com.sdk.channel_5guu.utils.Logger;
import com.sdk.channel_5guu.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNetUtils extends NetModel<PayParams, NetResultCode, NetResultCode> {

	@Override
	protected String name() {
		return "query";
	}

	@Override
	protected String getUrl() {
		return Constant.URL_QURERY_ORDER;
	}

	@Override
	public JSONObject getParames(Context mContext) {
		JSONObject jb = super.getParames(mContext);
		try {
			jb.put("player_id", UserInfo.getInstance().getUid());
			jb.put("player_token", UserInfo.getInstance().getuToken());
			// The order id comes from the model, which the pay request fills from its reply's
			// order_id, so the same PayParams should be passed here.
			jb.put("order_id", model.getOrderId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.msg("u8支付结果请求参数："+jb.toString());
		return jb;
	}

	@Override
	public boolean dowork(final Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			new NetTask() {
				@Override
				protected void onPostExecute(JSONObject jsons) {
					if (JsonUtil.isNull(jsons)) {
						if (null != callback) {
							callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
						}
					} else {
						Logger.msg("u8支付结果返回参数:"+jsons.toString());
						int code = jsons.optInt("code", 0);
						// Two codes succeed, 200 and 210, and the code is handed on in the result
						// so the caller can tell them apart. Anything else, including a missing
						// code read as 0, fails.
						if (code == 200 || code == 210) {
							if (null != callback) {
								callback.onInitSuccess(new NetResultBuild(code, jsons.optString("msg")).create());
							}
						} else {
							if (null != callback) {
								callback.onInitFail(new NetResultBuild(code, jsons.optString("msg")).create());
							}
						}
					}
				}
			}.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
		} else {
			if (callback != null) {
				// When offline, failure -1 is reported without sending a request.
				callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
			}else{
				try {
					Util.showNetFailToast(ctx, "请检查网络", null);
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// Always true; the outcome arrives only through the callback.
		return true;
	}
}

/*
 * Creates a payment order on the server for the PayParams in the inherited model. It returns that
 * model, now carrying the order id, through the callback. getParames adds the shared UserInfo's
 * player id and token plus the pay and role JSON built from the model. dowork checks connectivity,
 * sends them on a NetTask and reads the reply in onPostExecute. A 200 reply still fails when it
 * has no order_id.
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

public class NetUtil extends NetModel<PayParams, PayParams, NetResultCode> {

	@Override
	public String name() {
		return "pay";
	}

	@Override
	public String getUrl() {
		return Constant.URL_PAY;
	}

	@Override
	public JSONObject getParames(Context mContext) {
		JSONObject jb = super.getParames(mContext);
		try {
			// Identity is read from the UserInfo singleton, not from the model, so the values sent
			// are whatever login left there.
			jb.put("player_token", UserInfo.getInstance().getuToken());
			jb.put("player_id", UserInfo.getInstance().getUid());
			jb.put("pay", model.toPayJson());
			jb.put("role", model.toRoleJson());
		} catch (JSONException e) {
			// The exception is only printed; the partly filled object is still logged and
			// returned.
			e.printStackTrace();
		}
		Logger.msg("jh支付请求参数："+jb.toString());
		return jb;
	}

	@Override
	public boolean dowork(final Context cxt, final NetCallBack<PayParams, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(cxt)) {
			new NetTask() {
				@Override
				protected void onPostExecute(JSONObject jsons) {
					if (JsonUtil.isNull(jsons)) {
						if (null != callback) {
							callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
						}
					} else {
						Logger.msg("jh支付返回参数"+jsons.toString());
						int code = jsons.optInt("code", 0);
						if (code == 200) {
							JSONObject data = jsons.optJSONObject("data");
							// A null default, rather than optString's empty string, lets a missing
							// id be detected. For example, data {} gives null and a failure with
							// code 5, while order_id "A1" is stored and succeeds.
							String order_id = data.optString("order_id", null);
							// The id is stored before the check, so a failed order leaves orderId
							// null on the model.
							model.setOrderId(order_id);
                            if(order_id == null && null != callback){
                                callback.onInitFail(new NetResultBuild(5, "下单失败").create());
                            } else if (null != callback) {
                                callback.onInitSuccess(model);
                            }
						} else if (null != callback) {
							// Any other code, including a missing one read as 0, fails with the
							// server's msg.
							callback.onInitFail(new NetResultBuild(code, jsons.optString("msg")).create());
						}
					}
				}
			}.execute(cxt, getUrl(), getParames(cxt).toString(), true, false, false, false);
		}else {
			if (callback != null) {
				callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
			}else{
				try {
					Util.showNetFailToast(cxt, "请检查网络", null);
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

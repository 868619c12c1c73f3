/*
 * Reports a player's role data to the role-update endpoint. getParames builds the request body
 * from the inherited role model plus the current user's token and id, and dowork posts it on a
 * NetTask when a network is available. The reply's code then decides whether the callback hears
 * success or failure.
 */
package com.sdk.channel_5guu.role;

import android.content.Context;

import com.ingcle.yfsdk.RoleParams;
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

public class RoleNetUtils extends NetModel<RoleParams, NetResultCode, NetResultCode> {
	/**
	 * Sent as "money" only when the role's data type is 5; set it with setChargeMoney before
	 * dowork, because getParames reads it while the request is built.
	 */
	private double chargeMoney;

	@Override
	protected JSONObject getParames(Context context) {		
	    JSONObject jsonObject = super.getParames(context);
	    try {
	        jsonObject.put("role", model.toJson());
	        jsonObject.put("player_token", UserInfo.getInstance().getuToken());
	        jsonObject.put("player_id", UserInfo.getInstance().getUid());
	        // Type 5 adds the charge amount, and every other type leaves the "money" key out.
	        if(model.getDataType() == 5){
	        	jsonObject.put("money", chargeMoney);
	        }
	        // keep the player token out of the log
	        JSONObject logged = new JSONObject(jsonObject.toString());
	        logged.remove("player_token");
	        Logger.msg("jh RoleUpdate请求参数：" + logged.toString());
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    return jsonObject;
	}
	@Override
	public boolean dowork(final Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			// The reply is handled in onPostExecute after execute runs, not inline in dowork.
			new NetTask() {
				@Override
				protected void onPostExecute(JSONObject result) {
					if (JsonUtil.isNull(result)) {
						// 失败
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
						}
					} else {
						Logger.msg("jh RoleUpdate响应参数：" + result.toString());
						// A reply without "code" falls back to 0 and is reported as a failure,
						// because only 200 counts as success.
						int code = result.optInt("code", 0);
						if (code == 200) {
							if (callback != null) {
								callback.onInitSuccess(new NetResultBuild(code, result.optString("msg")).create());
							}
						} else {
							if (callback != null) {
								callback.onInitFail(new NetResultBuild(code, result.optString("msg")).create());
							}
						}
					}
				}
			}.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
		} else {
			if (callback != null) {
				callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
			} else {
				try {
					Util.showNetFailToast(ctx, "请检查网络", null);
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returns true on every path, offline included, so callers learn the outcome only through
		// the callback.
		return true;
	}

	@Override
	protected String name() {
		return "updateRoleInfo";
	}

	@Override
	protected String getUrl() {
		return Constant.URL_ROLE_UPDATE;
	}

	public void setChargeMoney(double money) {
		this.chargeMoney = money;
	}
}

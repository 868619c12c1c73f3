/*
 * Sends a logout request for the user held in the inherited model and reports the outcome through
 * a NetCallBack. getParames adds the player id and token to the base parameters. dowork checks
 * connectivity, then posts those parameters through a NetTask. The task's onPostExecute maps the
 * JSON reply onto onInitSuccess or onInitFail. The model must be set before dowork runs, because
 * getParames reads it.
 */
package com.sdk.channel_5guu.login;

import android.content.Context;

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

public class LogoutNetUtils extends NetModel<UserInfo, NetResultCode, NetResultCode> {

	@Override
	public String name() {
		return "login";
	}

	@Override
	public String getUrl() {
		return Constant.URL_LOGOUT;
	}

	@Override
	public JSONObject getParames(Context mContext) {
		// On a JSONException the method returns null rather than a partly filled object.
		JSONObject jsonObject = null;
		try {
			jsonObject = super.getParames(mContext);
			// The platform uid stored by login goes out under player_id, together with its uToken.
			jsonObject.put("player_id", model.getUid());
			jsonObject.put("player_token",  model.getuToken());
			Logger.msg("jh logout请求参数："+jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	public boolean dowork(final Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
		// When offline, no request is made and the failure is reported at once with code 5, not
		// the -1 the login, pay and query classes use.
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			 new NetTask() {
                @Override
                protected void onPostExecute(JSONObject jsons) {
                    // An absent reply counts as a network failure with code -1.
                    if (JsonUtil.isNull(jsons)) {
                        if (null != callback) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {Logger.msg("jh logout响应参数："+jsons);
                        // A missing code defaults to 0 and so fails. Only 200 counts as success,
                        // and the server's msg is passed on either way.
                        int code = jsons.optInt("code", 0);
                        if (code == 200) {
                            if(null != callback) {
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
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
            }else{
                try {
                    DialogUtil.dismissDialog();
                    Util.showNetFailToast(ctx, "请检查网络", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Always true, whether or not a request was sent; results arrive only through the
        // callback.
        return true;
    }
}

/*
 * Posts the current user's data to the login endpoint. On success it writes the server-issued
 * identity back into that same UserInfo model before handing it to the callback. getParames nests
 * model.toJson() under user_info on top of the base parameters. dowork checks connectivity, runs
 * the request on a NetTask and maps the reply in onPostExecute. Because the model itself is
 * updated and returned, whoever holds that object sees uid, uToken, agent and is_reg filled in
 * afterwards.
 */
package com.sdk.channel_5guu.login;

import android.content.Context;

import com.ingcle.yfsdk.YFSDK;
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

public class NetUtils extends NetModel<UserInfo, UserInfo, NetResultCode> {

    @Override
    public String name() {
        return "login";
    }

    @Override
    public String getUrl() {
        return Constant.URL_LOGIN;
    }

    @Override
    public JSONObject getParames(Context mContext) {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.getParames(mContext);
            YFSDK.getInstance(mContext).getSDKParams();
            // toJson sends sid as mem_id and channelToken as user_token, so the server sees those
            // key names rather than the field names.
            jsonObject.put("user_info", model.toJson());
            Logger.msg("jh登录请求参数：" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public boolean dowork(final Context ctx, final NetCallBack<UserInfo, NetResultCode> callback) {
        if (NetworkImpl.isNetWorkConneted(ctx)) {
             new NetTask() {
                @Override
                protected void onPostExecute(JSONObject jsons) {
                    if (JsonUtil.isNull(jsons)) {
                        if (null != callback) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("jh登录返回参数："+jsons.toString());
                        int code = jsons.optInt("code", 0);
                        // Only 200 is success; a missing code reads as 0 and fails with the
                        // server's msg.
                        if (code == 200) {
                            JSONObject data = jsons.optJSONObject("data");
                            // The reply's player_id becomes uid and player_token becomes uToken,
                            // the pair that the logout, pay and query requests send back.
                            model.setUid(data.optString("player_id"));
                            model.setuToken(data.optString("player_token"));
                            model.setAgent(data.optString("agent"));
                            model.setIs_reg(data.optString("is_reg"));
                            if(null != callback) {
                                // The callback receives the updated model object itself.
                                callback.onInitSuccess(model);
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
                // When offline, failure is reported at once with -1 and no request is made.
                callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
            }else{
                // With no callback, a toast is shown and the progress dialog closed; any exception
                // is printed and swallowed.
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

/*
 * Base for one platform request. A subclass supplies the action name, the URL and dowork, while
 * the base holds the request model and builds the common fields every request carries.
 */
package com.ingcle.yfsdk.net;

import android.content.Context;

import com.ingcle.yfsdk.SDKConfigData;
import com.ingcle.yfsdk.YFSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台请求：M 为请求模型，S/F 为成功/失败回调的结果
 */
public abstract class NetModel<M, S, F> {
    protected M model;

    /**
     * Returns this so the model can be set and dowork called in one chain.
     */
    public NetModel<M, S, F> setModle(M model) {
        this.model = model;
        return this;
    }

    protected abstract String name();

    protected abstract String getUrl();

    /**
     * 公共参数
     */
    protected JSONObject getParames(Context context) {
        // Passing context here also gives YFSDK its context if it had none, so params can load.
        // The version comes from the key Ingcle_jh_version_code, and action is the subclass's
        // name().
        SDKConfigData params = YFSDK.getInstance(context).getSDKParams();
        JSONObject json = new JSONObject();
        try {
            json.put("channel_id", params.getString("channel_id"));
            json.put("game_id", params.getString("game_id"));
            json.put("version", params.getString("Ingcle_jh_version_code"));
            json.put("action", name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public abstract boolean dowork(Context context, NetCallBack<S, F> callback);
}

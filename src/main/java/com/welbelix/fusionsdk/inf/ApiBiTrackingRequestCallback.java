/*
 * Sends one BI report per request() call. request() fills a map with device fields, lets the
 * subclass add its own through handleDataMap, and form-encodes the map with MapUtil. NetTask then
 * posts it, and the reply is routed to the IFusionRequestCallback. Only a JSON reply with code 200
 * counts as success.
 */
package com.welbelix.fusionsdk.inf;

import android.app.Activity;
import android.os.Build;

import com.game.sdk.util.NetTask;
import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.util.MapUtil;
import com.welbelix.fusionsdk.util.MkLog;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * BI 打点请求：公共字段 + handleDataMap 填的字段，表单 POST 到 BI 服务，结果交给 callback
 */
public abstract class ApiBiTrackingRequestCallback {
    public static final String BI_URL = "http://bi.fusion.example/track";
    private final Activity activity;
    private final IFusionRequestCallback callback;

    public ApiBiTrackingRequestCallback(Activity activity, IFusionRequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Gets the map request() sends, with the three device fields already set; a key put again
     * overwrites them. initParams is null if FusionSDK.init has not run.
     */
    public abstract void handleDataMap(FsInitParams initParams, HashMap requestData);

    public void request() {
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("os", "android");
        requestData.put("osver", Build.VERSION.RELEASE);
        requestData.put("model", Build.MODEL);
        handleDataMap(FusionSDK.getInstance().getInitParams(), requestData);
        MkLog.d("bi request " + requestData);
        new NetTask() {
            @Override
            protected void onPostExecute(Object result) {
                // 服务返回 code 200 为成功
                try {
                    // A non-JSON or null reply throws inside the try and falls through to onFail
                    // with String.valueOf of the result, e.g. "null".
                    if (new JSONObject((String) result).optInt("code") == 200) {
                        callback.onSuccess((String) result);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onFail(String.valueOf(result));
            }
        }.execute(activity, BI_URL, MapUtil.serialize(requestData), false, false, false, false);
    }
}

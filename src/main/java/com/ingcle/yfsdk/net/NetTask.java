/*
 * Runs the shared HTTP helper on an AsyncTask background thread and parses its text into a
 * JSONObject for the subclass.
 */
package com.ingcle.yfsdk.net;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * 平台请求任务，结果为响应的 JSON（失败为 null），由子类在 onPostExecute 中处理
 */
public abstract class NetTask extends AsyncTask<Object, Integer, JSONObject> {

    public void execute(Context context, String url, String body, boolean encrypt, boolean zip,
                        boolean decrypt, boolean unzip) {
        // THREAD_POOL_EXECUTOR lets several requests run at once instead of queuing on the serial
        // default executor.
        executeOnExecutor(THREAD_POOL_EXECUTOR, context, url, body, encrypt, zip, decrypt, unzip);
    }

    @Override
    protected JSONObject doInBackground(Object... p) {
        String text = com.game.sdk.util.NetTask.post((Context) p[0], (String) p[1], (String) p[2],
                (Boolean) p[3], (Boolean) p[4], (Boolean) p[5], (Boolean) p[6]);
        try {
            // A failed request (null text) and a body that is not a JSON object both end as null,
            // so onPostExecute cannot tell them apart.
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Runs one blocking HTTP exchange and returns the response body as text, or null on a non-200
 * status or any exception. doInBackground unpacks seven positional values in the order context,
 * url, body, encrypt, zip, decrypt, unzip and passes them to the static post, which other code can
 * also call directly on its own background thread. A null body selects GET; otherwise the body
 * goes through CodecUtil.toBytes with the encrypt and zip flags and is sent as a form-typed POST.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 网络请求，参数：context, url, body(为null时GET), encrypt, zip, decrypt, unzip；结果为响应文本，出错为null
 */
public abstract class NetTask extends AsyncTask<Object, Integer, Object> {

	@Override
	protected Object doInBackground(Object... params) {
		// Callers must pass all seven values with non-null flags, since each Boolean is unboxed
		// here, outside post's try block.
		return post((Context) params[0], (String) params[1], (String) params[2], (Boolean) params[3],
				(Boolean) params[4], (Boolean) params[5], (Boolean) params[6]);
	}

	public static String post(Context context, String url, String body, boolean encrypt, boolean zip,
			boolean decrypt, boolean unzip) {
		HttpClient client = null;
		try {
			client = NetworkUtils.createHttpClient(context);
			HttpUriRequest request;
			if (body == null) {
				request = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(url);
				ByteArrayEntity entity = new ByteArrayEntity(CodecUtil.toBytes(body, encrypt, zip));
				entity.setContentType("application/x-www-form-urlencoded");
				post.setEntity(entity);
				request = post;
			}
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				Logger.msg(url + " status " + response.getStatusLine().getStatusCode());
				return null;
			}
			return CodecUtil.readStream(response.getEntity().getContent(), decrypt, unzip);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// client stays null if createHttpClient throws, so shutdown is only tried on a built
			// client; the return value is computed before this runs, so the body is fully read
			// before the connection closes.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}

/*
 * Fetches a URL with an HTTP GET and returns the body stream only for status 200; any other status
 * or any thrown error gives null. One instance is kept in cached, built from the application
 * context, so later getInstance calls ignore their argument.
 */
package com.game.sdk.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.InputStream;

/**
 * 下载网络资源，cached为当前实例
 */
public class CacheHolder {
	public static CacheHolder cached;
	private final Context context;

	private CacheHolder(Context context) {
		this.context = context;
	}

	public static synchronized CacheHolder getInstance(Context context) {
		if (cached == null) {
			cached = new CacheHolder(context.getApplicationContext());
		}
		return cached;
	}

	/**
	 * 下载成功时返回内容流，否则返回null
	 */
	public InputStream openStream(String url) {
		try {
			HttpResponse response = NetworkUtils.createHttpClient(context).execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				return response.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

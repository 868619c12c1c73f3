/*
 * Creates Apache HttpClient instances suited to the device's current connection and answers the
 * connectivity questions this needs. createHttpClient checks isNetworkAvailable first and, when
 * offline, returns null after posting a toast. On an active network whose extra info names a WAP
 * access point, it routes through the fixed proxy host and port; otherwise it builds a direct
 * client. Both clients use 30-second connect and read timeouts.
 */
package com.game.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtils {

	/**
	 * Proxy applied to every client built for a WAP connection.
	 */
	private static  final String TPF_PROXY_IP = "10.0.0.172";
	private static  final int TPF_PROXY_PORT = 80;
	
	public static HttpClient createHttpClient(final Context context) {
		HttpClient client = null;
		// Offline: the toast is posted to the main looper, from any thread, and the method
		// returns null.
		if (!isNetworkAvailable(context)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT)
							.show();
				}
			});
		} else if(isWapNetwork(context)){
			// The 102400-byte socket buffer and redirect following are set only for the proxy
			// client.
			HttpParams parameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(parameters, 30000);
			HttpConnectionParams.setSoTimeout(parameters, 30000);
			HttpConnectionParams.setSocketBufferSize(parameters, 1024*100);
			HttpClientParams.setRedirecting(parameters, true);
			HttpHost hp = new HttpHost(TPF_PROXY_IP,TPF_PROXY_PORT);
			parameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, hp);
			client = new DefaultHttpClient(parameters);

		} else {
			client = new DefaultHttpClient();
			// These string keys are the same parameters that HttpConnectionParams sets in the WAP
			// branch, applied here to the client's own defaults.
			HttpParams httpParams = client.getParams();
			httpParams.setParameter("http.connection.timeout", 30000); // 超时设置
			httpParams.setParameter("http.socket.timeout", 30000);// 读取超时
		}

		return client;
	}

	/**
	 * True only when an active network exists, is connected or connecting, and reports itself
	 * available; a missing ConnectivityManager or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();

				if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
					result = networkInfo.isAvailable();
				} else
					result = false;
			}
		} catch (Exception ep) {
			result = false;
		}

		return result;
	}

	/**
	 * Called only after isNetworkAvailable succeeded; it matches the active network's extra info
	 * against three access point names, ignoring case, and treats absent extra info as not WAP.
	 */
	private static boolean isWapNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeConn = connMgr.getActiveNetworkInfo();
		String extraInfo = activeConn.getExtraInfo();

		if (extraInfo != null) {
			return "cmwap".equalsIgnoreCase(extraInfo)
					|| "3gwap".equalsIgnoreCase(extraInfo)
					|| "uniwap".equalsIgnoreCase(extraInfo);
		}
		return false;
	}
}

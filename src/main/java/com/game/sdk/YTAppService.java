/*
 * Holds the SDK's process-wide state in static fields: the configuration and device identity read
 * by load, and the current account. load must run before any signed request, because request
 * parameters read appId, appKey and clientId from here. memId and userToken are written on login
 * and cleared by YTSDKManager.recycle.
 */
package com.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.game.sdk.domain.NoticeInfo;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * SDK的全局数据：应用参数、设备信息、初始化结果和登录账号
 */
public class YTAppService {

	/**
	 * Filled by load and sent with the device login.
	 */
	public static DeviceMsg device = new DeviceMsg();
	public static String appId;
	public static String appKey;
	public static String appSecret;
	public static String clientId;
	public static char[] cipherKey;

	public static String clientIp;
	public static int initState;
	public static int initSwitch;
	public static String initExtra;
	public static String qq;
	public static String wx;
	public static String qqGroup;
	public static NoticeInfo notice;
	public static String cityId;

	// 当前登录的渠道账号，未登录时为null
	public static String memId;
	public static String userToken;

	public static class DeviceMsg {
		public String imei;
		public String userUa;
		public String deviceInfo;
		public String deviceId;
	}

	/**
	 * 读取assets中的yt_sdk_config.properties和设备信息
	 */
	public static void load(Context context) {
		Properties config = new Properties();
		try {
			// A missing or unreadable file is only printed. Every config value then comes back
			// null, and cipherKey becomes an empty array through its default.
			InputStream in = context.getAssets().open("yt_sdk_config.properties");
			config.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		appId = config.getProperty("app_id");
		appKey = config.getProperty("app_key");
		appSecret = config.getProperty("app_secret");
		clientId = config.getProperty("client_id");
		cipherKey = config.getProperty("cipher_key", "").toCharArray();
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			// 取不到ANDROID_ID时使用保存的随机设备号
			SharedPreferences sp = context.getSharedPreferences("yt_sdk", Context.MODE_PRIVATE);
			// A stored id is reused when present. Otherwise a fresh random UUID is saved, so the
			// fallback id stays the same across launches.
			androidId = sp.getString("device_id", UUID.randomUUID().toString());
			sp.edit().putString("device_id", androidId).apply();
		}
		// imei and deviceId always hold the same value.
		device.imei = androidId;
		device.deviceId = androidId;
		device.userUa = System.getProperty("http.agent");
		device.deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}
}

/*
 * Channel helpers: a process-wide config map loaded from assets, and a toast helper.
 */
package com.sdk.channel_5guu.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Util {
	/**
	 * assets/channel_config.properties 中的渠道配置
	 */
	public static final Map<String, String> channelConfigMap = new HashMap<>();

	public static void loadChannelConfig(Context context) {
		Properties config = new Properties();
		try (InputStream in = context.getAssets().open("channel_config.properties")) {
			config.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also runs when loading failed, and then copies nothing. Keys are merged, so a second
		// load overwrites matching keys and keeps the others.
		for (String key : config.stringPropertyNames()) {
			channelConfigMap.put(key, config.getProperty(key));
		}
	}

	/**
	 * @param duration 为 null 时短时显示
	 */
	public static void showNetFailToast(Context context, String msg, Integer duration) {
		// A non-null duration is passed straight through as the toast length, so it should be
		// LENGTH_SHORT or LENGTH_LONG.
		Toast.makeText(context, msg, duration == null ? Toast.LENGTH_SHORT : duration).show();
	}
}

/*
 * A lazily created singleton holding activities by name. A push under an existing name replaces
 * the earlier entry, and pop removes it.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ActivityStackManager {
	private static ActivityStackManager instance;
	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	/**
	 * Synchronized, so two threads can't each create an instance.
	 */
	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public void pushActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public void popActivity(String name) {
		activities.remove(name);
	}

	/**
	 * Activity未结束时为true，其他Context总为true
	 */
	public boolean isAlive(Context context) {
		// An Activity counts as alive only while it is neither finishing nor destroyed. Any other
		// Context, such as an Application, always counts as alive.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			return !activity.isFinishing() && !activity.isDestroyed();
		}
		return true;
	}
}

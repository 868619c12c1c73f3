/*
 * Shared test helpers. until drains the Robolectric main looper and polls a condition while real
 * time passes for background work. id resolves a view id by name. signIn runs the SDK login for a
 * given device id and returns the callback object, either LogincallBack or LoginErrorMsg.
 */
package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.util.MResource;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

public final class TestSupport {

	public static void until(BooleanSupplier done) {
		// Ten-second real-time limit. Each pass idles the main looper so posted callbacks run,
		// then sleeps 20 ms so background threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static int id(String name) {
		return MResource.getIdByName(RuntimeEnvironment.getApplication(), "id", name);
	}

	public static Object signIn(Activity activity, String device) {
		YTSDKManager manager = YTSDKManager.getInstance(activity);
		// The device id is swapped only for this login and set back once a result arrives; an
		// empty string lets a test reach the missing-device error.
		String previous = YTAppService.device.deviceId;
		YTAppService.device.deviceId = device;
		final Object[] result = new Object[1];
		manager.showLogin(activity, false, new OnLoginListener() {
			@Override
			public void loginSuccess(LogincallBack callBack) {
				result[0] = callBack;
			}

			@Override
			public void loginError(LoginErrorMsg errorMsg) {
				result[0] = errorMsg;
			}
		});
		until(() -> result[0] != null);
		YTAppService.device.deviceId = previous;
		return result[0];
	}
}

/*
 * Robolectric tests of YTSDKManager against StubServer and ChannelServer. They cover login, role
 * updates reaching the server, the float ball's single view and tap action, and recycle clearing
 * both the view and the session.
 */
package com.game.sdk;

import static com.game.sdk.TestSupport.signIn;
import static com.game.sdk.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.game.sdk.accountsafe.AccountSafeActivity;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.init.NetCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class YTSDKManagerTest {
	private Activity activity;
	private YTSDKManager manager;
	private ViewGroup content;

	@Before
	public void setUp() throws Exception {
		// Started in every test. Each sign-in uses a nanoTime-suffixed device, so a test never
		// reuses an account an earlier test bound.
		standin.StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = YTSDKManager.getInstance(activity);
		content = activity.findViewById(android.R.id.content);
	}

	private String updateRole(String roleName) {
		RoleInfo role = new RoleInfo();
		role.setRoleId("r7");
		role.setRoleName(roleName);
		role.setServerId("s1");
		role.setDataType(3);
		String[] result = new String[1];
		manager.updateRole(activity, role, new NetCallBack() {
			@Override
			public void onInitSuccess(ResultCode code) {
				result[0] = "ok";
			}

			@Override
			public void onInitFail(ResultCode code) {
				// Failures return code.msg, e.g. the please-log-in text checked after recycle.
				result[0] = code.msg;
			}
		});
		until(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void signInAnswersTokenAndPromptsRealNameForUnboundAccount() {
		// A fresh device gives an unbound account, so besides the token the SDK starts
		// AccountSafeActivity.
		LogincallBack account = (LogincallBack) signIn(activity, "dev-y4-" + System.nanoTime());
		assertTrue(ChannelServer.isSignedIn(account.mem_id, account.user_token));
		assertEquals(AccountSafeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// An empty device id fails with the missing-device message instead of yielding an account.
		LoginErrorMsg error = (LoginErrorMsg) signIn(activity, "");
		assertEquals("缺少设备号", error.msg);
	}

	@Test
	public void updateRoleReachesChannelServer() {
		LogincallBack account = (LogincallBack) signIn(activity, "dev-y7-" + System.nanoTime());
		assertEquals("ok", updateRole("剑客"));
		assertEquals("剑客", ChannelServer.role(account.mem_id).get("role_name"));
	}

	@Test
	public void floatBallTapSwitchesAccount() {
		int[] switches = {0};
		manager.setSwitchListener(() -> switches[0]++);
		manager.showFloatBall();
		// Called twice to show that the second call adds no second view.
		manager.showFloatBall();
		assertEquals(1, content.getChildCount());
		content.getChildAt(0).performClick();
		assertEquals(1, switches[0]);
	}

	@Test
	public void recycleRemovesBallAndSignsOut() {
		signIn(activity, "dev-y9-" + System.nanoTime());
		manager.showFloatBall();
		manager.recycle();
		assertEquals(0, content.getChildCount());
		assertNull(YTAppService.memId);
		// After recycle there is no member id, so updateRole fails locally with the please-log-in
		// message.
		assertEquals("请先登录", updateRole("剑客"));
	}
}

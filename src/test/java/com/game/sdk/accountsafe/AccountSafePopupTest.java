/*
 * Tests the real-name popup that AccountSafeActivity shows after a first login. setUp signs in
 * with a fresh device, starts the activity from the intent the login fired, and takes the popup it
 * shows. submit fills name, ID and phone, taps bind, and returns the toast text.
 */
package com.game.sdk.accountsafe;

import static com.game.sdk.TestSupport.id;
import static com.game.sdk.TestSupport.signIn;
import static com.game.sdk.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSafePopupTest {
	private Activity game;
	private String device;
	private AccountSafeActivity host;
	private PopupWindow popup;

	@Before
	public void setUp() throws Exception {
		standin.StubServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		device = "dev-y5-" + System.nanoTime();
		signIn(game, device);
		// Built from the intent signIn made the game start, so the host receives the SDK's own
		// extras.
		host = Robolectric.buildActivity(AccountSafeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// Idling lets the host show its popup before latestPopup reads it.
		shadowOf(Looper.getMainLooper()).idle();
		popup = latestPopup();
		assertTrue(popup instanceof AccountSafePopup);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private String submit(String name, String idCard, String phone) {
		((TextView) popup.getContentView().findViewById(id("name"))).setText(name);
		((TextView) popup.getContentView().findViewById(id("id_card_number"))).setText(idCard);
		((TextView) popup.getContentView().findViewById(id("phone_number"))).setText(phone);
		// Reset so that until waits for this submit's toast, not an earlier one.
		ShadowToast.reset();
		popup.getContentView().findViewById(id("bind_phone")).performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void bindsUnboundAccountAtServer() {
		assertEquals("绑定成功", submit("张三", "110101199003071234", "13800138000"));
		assertFalse(popup.isShowing());
		assertTrue(host.isFinishing());

		// Cleared so the next check sees only what the second login starts. A null there shows
		// that a bound account is no longer prompted.
		shadowOf(game).clearNextStartedActivities();
		signIn(game, device);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void checksNameIdAndPhoneAndOffersCardTypes() {
		// Each case changes one field from a valid set; here the name field's own hint text counts
		// as no name.
		assertEquals("请输入姓名", submit("请输入真实姓名", "110101199003071234", "13800138000"));
		// A 14-digit ID fails the ID check, and a phone starting with 12 fails the phone check.
		assertEquals("证件号码格式不正确，请输入正确的格式", submit("张三", "11010119900307", "13800138000"));
		assertEquals("手机号码格式不正确，请输入正确的格式", submit("张三", "110101199003071234", "12800138000"));

		TextView type = popup.getContentView().findViewById(id("id_card"));
		type.performClick();
		PopupWindow menu = latestPopup();
		assertNotSame(popup, menu);
		menu.getContentView().findViewById(id("passport")).performClick();
		assertEquals("护照", type.getText().toString());
		assertFalse(menu.isShowing());
		// other card types skip the ID format check; the phone is still checked
		assertEquals("手机号码格式不正确，请输入正确的格式", submit("张三", "E1234", "123"));
		// Passes the phone check but is refused with a message different from the ID-format one.
		assertEquals("证件号码不正确", submit("张三", "E1234", "13800138000"));
		// sent as a passport, not as a mainland ID
		assertEquals("绑定成功", submit("张三", "E12345678", "13800138000"));
	}

	@Test
	public void closeFinishesHost() {
		// Closing the popup also finishes the host activity.
		popup.getContentView().findViewById(id("bind_cancle")).performClick();
		assertTrue(host.isFinishing());
	}
}

/*
 * Tests InitUtil's startup calls against StubServer. Install fills YTAppService and sends
 * SUCCESS_WHAT, and the notice fetch follows later. A bad key or an unreadable reply takes the
 * retry path. The tests also cover the notice dialog's link and dismiss callback, and the city
 * lookup from the client IP.
 */
package com.game.sdk.init;

import static com.game.sdk.TestSupport.id;
import static com.game.sdk.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.util.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InitUtilTest {
	private Activity activity;
	private int successes;
	private int posts;
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		standin.StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		YTAppService.load(activity);
		InitUtil.getInstance(activity);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				// post and postDelayed both land here, so a message with a callback is a posted
				// runnable; counting them shows how many retries InitUtil scheduled.
				if (msg.getCallback() != null) {
					posts++;
				}
				return super.sendMessageAtTime(msg, uptimeMillis);
			}

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InitUtil.SUCCESS_WHAT) {
					successes++;
				}
			}
		};
	}

	@After
	public void tearDown() {
		YTAppService.load(activity);
	}

	@Test
	public void installFillsServiceThenFetchesNoticeLater() {
		YTAppService.clientIp = null;
		YTAppService.notice = null;
		InitUtil.sdkInit(activity, handler);
		// The loading dialog is up while install runs, and gone once success is delivered.
		assertTrue(LoadingDialog.isShowing());
		until(() -> successes == 1);
		assertFalse(LoadingDialog.isShowing());
		assertEquals("127.0.0.1", YTAppService.clientIp);
		assertEquals(1, YTAppService.initState);
		assertEquals("123456789", YTAppService.qqGroup);
		// Advancing looper time by 30 s lets the delayed notice fetch run; until then notice stays
		// null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		until(() -> YTAppService.notice != null);
		assertEquals("系统公告", YTAppService.notice.title);
	}

	@Test
	public void installRetriesTwiceThenShowsError() {
		YTAppService.appKey = "wrong";
		InitUtil.sdkInit(activity, handler);
		// The first failure is silent: the count becomes 1, no toast appears, and the retry is
		// posted one second later.
		until(() -> InitUtil.initFailCount == 1);
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		until(() -> InitUtil.initFailCount == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		// After the third attempt fails, the toast carries the server error and the counter is
		// back to 0; two retries were posted in total.
		assertEquals("请检查您的网络:api_token错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, InitUtil.initFailCount);
		assertEquals(2, posts);
		assertEquals(0, successes);
	}

	@Test
	public void unreadableInstallReplyCountsAsFailure() {
		// The original route is kept so finally can restore it, together with the static counter,
		// for later tests.
		StubServer.Route install = StubServer.route("/api/system/install", r -> "not json");
		try {
			InitUtil.sdkInit(activity, handler);
			until(() -> InitUtil.initFailCount == 1);
			// The second attempt gets valid JSON whose data is not an object, and that also counts
			// as a failure.
			StubServer.route("/api/system/install", r -> "{\"code\":1,\"data\":\"not json\"}");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			until(() -> InitUtil.initFailCount == 2);
			assertEquals(0, successes);
		} finally {
			StubServer.route("/api/system/install", install);
			InitUtil.initFailCount = 0;
		}
	}

	@Test
	public void noticeDialogOpensLinksAndCallsBack() {
		InitUtil.sdkInitNotice(activity);
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("系统公告", ((TextView) dialog.findViewById(id("tv_notic_title"))).getText().toString());
		TextView content = dialog.findViewById(id("tv_notice_content"));
		Spanned text = (Spanned) content.getText();
		ClickableSpan link = null;
		// The body holds URLSpans plus at least one other ClickableSpan; the last non-URL one is
		// the link under test, and it opens a chooser.
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
			if (!(span instanceof URLSpan)) {
				link = span;
			}
		}
		link.onClick(content);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("https://www.example.com/news",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		boolean[] dismissed = {false};
		// Tapping btn_goin and then idling the looper runs the dismiss callback.
		InitUtil.showNotice(activity, null, () -> dismissed[0] = true);
		ShadowDialog.getLatestDialog().findViewById(id("btn_goin")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dismissed[0]);
	}

	@Test
	public void cityIdFromClientIpWithRetries() {
		YTAppService.clientIp = "127.0.0.1";
		YTAppService.cityId = null;
		InitUtil.getCityId(activity, handler);
		until(() -> YTAppService.cityId != null);
		assertEquals("local", YTAppService.cityId);

		// The server can't place this IP. The lookup retries twice through the handler and then
		// leaves cityId empty; the 500 ms wait checks that no third post comes.
		YTAppService.clientIp = "8.8.8.8";
		InitUtil.getCityId(activity, handler);
		until(() -> posts == 2);
		long end = System.currentTimeMillis() + 500;
		until(() -> System.currentTimeMillis() > end);
		assertEquals(2, posts);
		assertEquals("", YTAppService.cityId);
	}
}

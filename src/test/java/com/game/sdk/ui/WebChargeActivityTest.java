/*
 * Tests the web pay page. pay() calls showPay and waits for the intent the SDK starts, optionally
 * marking that order paid at ChannelServer first. It then builds WebChargeActivity from the intent
 * and feeds it the title the pay URL serves. results records every listener call, so tests can
 * check that each order reports exactly once.
 */
package com.game.sdk.ui;

import static com.game.sdk.TestSupport.id;
import static com.game.sdk.TestSupport.signIn;
import static com.game.sdk.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PayInfo;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.pay.PayJSInterface;
import com.game.sdk.util.NetTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class WebChargeActivityTest {
	private final List<String> results = new ArrayList<>();
	private Activity game;
	private WebChargeActivity page;
	private WebView web;

	@Before
	public void setUp() throws Exception {
		standin.StubServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		signIn(game, "dev-y6-" + System.nanoTime());
		// Clears the real-name prompt the login started, so pay() picks up only the pay page's
		// intent.
		shadowOf(game).clearNextStartedActivities();
	}

	private void pay(double amount, boolean paid) {
		PayInfo info = new PayInfo();
		info.setAmount(amount);
		info.setProductName("元宝");
		info.setCpOrderId("cp-" + amount);
		YTSDKManager.getInstance(game).showPay(game, info, new OnPaymentListener() {
			@Override
			public void paymentSuccess(PaymentCallbackInfo info) {
				results.add("ok:" + info.money);
			}

			@Override
			public void paymentError(PaymentErrorMsg error) {
				results.add("error:" + error.msg);
			}
		});
		Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
		if (paid) {
			// Marked paid before the page is created.
			ChannelServer.markPaid(started[0].getStringExtra("order_id"));
		}
		page = Robolectric.buildActivity(WebChargeActivity.class, started[0]).setup().get();
		web = page.findViewById(id("wb_charge"));
		String url = started[0].getStringExtra("pay_url");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Fetches the same URL with NetTask, because Robolectric's WebView loads nothing; the
		// title is then handed to the chrome client as if the page had loaded.
		String html = NetTask.post(page, url, null, false, false, false, false);
		// indexOf finds the start of the opening title tag; adding 7, that tag's length, skips
		// past it.
		String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
	}

	@Test
	public void unpaidOrderReportsFailureOnceForCloseAndBack() {
		pay(6, false);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Below 100 the spinner shows; at 100 it hides, and the close button appears for an unpaid
		// order.
		chrome.onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, page.findViewById(id("pg_loading")).getVisibility());
		chrome.onProgressChanged(web, 100);
		assertEquals(View.GONE, page.findViewById(id("pg_loading")).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(id("iv_close")).getVisibility());
		// only the pay page's own site opens in the page that holds the nsdk bridge
		String next = shadowOf(web).getLastLoadedUrl() + "&step=2";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/ad");
		assertEquals(next, shadowOf(web).getLastLoadedUrl());
		// The same-site URL stays in this WebView, while the other site goes out to an external
		// activity.
		assertEquals("https://www.example.com/ad", shadowOf(page).getNextStartedActivity().getDataString());
		page.findViewById(id("iv_close")).performClick();
		page.onBackPressed();
		assertTrue(page.isFinishing());
		// Close followed by back still gives one failure, not two.
		assertEquals(List.of("error:支付失败"), results);
	}

	@Test
	public void paidOrderReportsSuccessOnceFromPage() {
		pay(30, true);
		// For a paid order the close button stays hidden, and tv_back followed by back gives a
		// single success with the amount.
		assertEquals(View.GONE, page.findViewById(id("iv_close")).getVisibility());
		page.findViewById(id("tv_back")).performClick();
		page.onBackPressed();
		assertTrue(page.isFinishing());
		assertEquals(List.of("ok:30.0"), results);

		pay(6, false);
		PayJSInterface js = (PayJSInterface) shadowOf(web).getJavascriptInterface("nsdk");
		// Status 1 through the nsdk bridge still ends as unpaid for an order the server never
		// marked paid, and closeWeb finishes the page.
		js.payNotify("{\"status\":1,\"real_amount\":6}");
		js.closeWeb();
		assertTrue(page.isFinishing());
		assertEquals(List.of("ok:30.0", "error:未支付"), results);
	}
}

/*
 * Exercises the SDK's util helpers under Robolectric by calling them directly: JSON parsing, date
 * and density conversion, the network checks, the list view that claims touch moves inside a
 * scroll view, request signing, the string codec keyed by YTAppService.cipherKey, and the bitmap
 * cache's placeholder, disk and download paths. The bitmap test needs StubServer started and
 * serves its own image over a local HttpServer. Results that arrive asynchronously are awaited
 * with TestSupport.until.
 */
package com.game.sdk.util;

import static com.game.sdk.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.BaseModel;
import com.game.sdk.domain.NoticeInfo;
import com.game.sdk.ui.MyApplication;
import com.game.sdk.ui.MyNoFocusListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Runs with MyApplication as the application, so its startup has prepared dataDir. The hdpi
	 * qualifier gives a density of 1.5, which fixes the pixel values below.
	 */
	@Test
	@Config(application = MyApplication.class, qualifiers = "hdpi")
	public void libraryCallsWork() {
		Context context = RuntimeEnvironment.getApplication();
		// The object is read from inside its notice wrapper key, while parseArray reads a
		// top-level array into an array of the given model type.
		NoticeInfo notice = (NoticeInfo) JsonUtils.parseNamedObject(NoticeInfo.class,
				"{\"notice\":{\"id\":3,\"title\":\"公告\",\"content\":\"c\"}}");
		assertEquals(3, notice.id);
		assertEquals("公告", notice.title);
		BaseModel[] list = JsonUtils.parseArray(NoticeInfo.class, "[{\"title\":\"a\"},{\"title\":\"b\"}]");
		assertEquals("b", ((NoticeInfo[]) list)[1].title);
		// An object without a title is expected to come back as null rather than as a half-filled
		// model.
		assertNull(JsonUtils.parseObject(NoticeInfo.class, "{\"content\":\"no title\"}"));
		// Formatting in GMT keeps time 0 on the epoch date whatever the host time zone is.
		assertEquals("1970-01-01", DateUtil.getInstance().formatDateGmt(0));
		// At hdpi, 10 dp times 1.5 gives 15 px, and pxToDp turns 15 back into 10.
		assertEquals(15, DensityUtil.dpToPx(context, 10));
		assertEquals(10, DensityUtil.pxToDp(context, 15));
		// Robolectric starts with an active connected network, so both checks pass until the
		// network is removed further down.
		assertTrue(NetworkUtils.isNetworkAvailable(context));
		assertNotNull(NetworkUtils.createHttpClient(context));
		assertTrue(new File(MyApplication.dataDir).isDirectory());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyNoFocusListView listView = new MyNoFocusListView(activity);
		listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(listView);
		activity.setContentView(scroll);
		// Idling the main looper runs the pending layout, so the list has size and position before
		// touch events arrive.
		shadowOf(Looper.getMainLooper()).idle();
		// A down at y 20 is left to the children, while the following move to y 200, 180 px
		// further, is claimed by the list.
		assertFalse(listView.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0)));
		assertTrue(listView.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0)));

		// With no active network, createHttpClient returns null and posts a toast; idling the
		// looper delivers that toast so its text can be read.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(NetworkUtils.createHttpClient(context));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络连接错误，请检查当前网络状态！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void apiUtilSignsSortedEncodedParams() {
		// Pins digest to a known hex output for abc, so the expected signatures below can be built
		// with the same function.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.digest("abc"));
		Map<String, String> params = new HashMap<>();
		params.put("b", "x y*");
		params.put("A", "1");
		params.put("z", "9");
		params.put("e", "");
		params.put("n", null);
		// Empty and null values are left out of the query string. Keys sort with A ahead of b
		// because upper case comes first in character order, and space and asterisk are
		// percent-encoded as %20 and %2A.
		assertEquals("A=1&b=x%20y%2A&z=9", ApiUtil.buildQueryString(params));
		// Signing hashes the pairs with the key appended directly, with no separator. z is not in
		// the signed text here, and naming b as the third argument leaves only A.
		assertEquals(DigestUtil.digest("A=1&b=x%20y%2Akey"), ApiUtil.signParams(params, "key", null));
		assertEquals(DigestUtil.digest("A=1key"), ApiUtil.signParams(params, "key", "b"));
		// signWithDate hashes the action, the GMT date of the given time, ApiUtil.offset and the
		// key, in that order.
		assertEquals(DigestUtil.digest("install1970-01-01" + ApiUtil.offset + "key"),
				ApiUtil.signWithDate("install", 0, "key"));
	}

	@Test
	public void codecRoundTrips() {
		// cipherKey is a static field, so this setting stays for every later test in the same JVM
		// that uses the codec.
		YTAppService.cipherKey = "yt5guu".toCharArray();
		String encoded = CodecUtil.encodeString("支付 ok");
		// Encoded text is framed by a leading z and a trailing m; decodeString gives an empty
		// string for input without that framing.
		assertTrue(encoded.startsWith("z") && encoded.endsWith("m"));
		assertEquals("支付 ok", CodecUtil.decodeString(encoded));
		assertEquals("", CodecUtil.decodeString("plain"));
		// The first flag of toBytes yields the encoded form, so decoding its bytes returns the
		// input.
		assertEquals("hi", CodecUtil.decodeString(new String(CodecUtil.toBytes("hi", true, false))));
		// The second flag compresses. readStream with the same flag expands the data, and it
		// returns an uncompressed stream unchanged.
		byte[] zipped = CodecUtil.toBytes("hello", false, true);
		assertEquals("hello", CodecUtil.readStream(new ByteArrayInputStream(zipped), false, true));
		assertEquals("plain", CodecUtil.readStream(new ByteArrayInputStream("plain".getBytes()), false, true));
	}

	@Test
	public void bitmapCacheFallsBackToPlaceholderAndHitsDisk() throws Exception {
		standin.StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		// The nanoTime suffix keeps the URL unique, so no file cached by an earlier run can answer
		// it.
		String url = "http://localhost/missing-" + System.nanoTime() + ".png";
		// Mounting external storage enables the disk cache that the following reads and writes go
		// through.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertNull(BitmapCache.loadBitmapFromExternal(url, context));
		// The fetch fails, so a 16-pixel placeholder comes back. It is also written to disk, where
		// the next external read finds it.
		Bitmap placeholder = BitmapCache.loadBitmap(url, context);
		assertEquals(16, placeholder.getWidth());
		assertEquals(16, BitmapCache.loadBitmapFromExternal(url, context).getWidth());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 takes any free port, which is read back below to build the URL.
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		images.start();
		try {
			Bitmap[] loaded = new Bitmap[1];
			String big = "http://localhost:" + images.getAddress().getPort() + "/big-" + System.nanoTime() + ".png";
			// An uncached URL gives null at once, and the decoded bitmap arrives later through the
			// callback.
			assertNull(BitmapCache.loadBitmapAsync(big, context, bitmap -> loaded[0] = bitmap));
			until(() -> loaded[0] != null);
			// The 512-pixel image is decoded at a quarter of its width, which gives 128 pixels.
			assertEquals(128, loaded[0].getWidth());
		} finally {
			images.stop(0);
		}
	}
}

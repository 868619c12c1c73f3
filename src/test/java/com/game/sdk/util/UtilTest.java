package com.game.sdk.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.BaseModel;
import com.game.sdk.domain.NoticeInfo;
import com.game.sdk.ui.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	@Config(application = MyApplication.class, qualifiers = "hdpi")
	public void libraryCallsWork() {
		Context context = RuntimeEnvironment.getApplication();
		NoticeInfo notice = (NoticeInfo) JsonUtils.parseNamedObject(NoticeInfo.class,
				"{\"notice\":{\"id\":3,\"title\":\"公告\",\"content\":\"c\"}}");
		assertEquals(3, notice.id);
		assertEquals("公告", notice.title);
		BaseModel[] list = JsonUtils.parseArray(NoticeInfo.class, "[{\"title\":\"a\"},{\"title\":\"b\"}]");
		assertEquals("b", ((NoticeInfo[]) list)[1].title);
		assertNull(JsonUtils.parseObject(NoticeInfo.class, "{\"content\":\"no title\"}"));
		assertEquals("1970-01-01", DateUtil.getInstance().formatDateGmt(0));
		assertEquals(15, DensityUtil.dpToPx(context, 10));
		assertEquals(10, DensityUtil.pxToDp(context, 15));
		assertTrue(NetworkUtils.isNetworkAvailable(context));
		assertNotNull(NetworkUtils.createHttpClient(context));
		assertTrue(new File(MyApplication.dataDir).isDirectory());
	}

	@Test
	public void apiUtilSignsSortedEncodedParams() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.digest("abc"));
		Map<String, String> params = new HashMap<>();
		params.put("b", "x y*");
		params.put("A", "1");
		params.put("z", "9");
		params.put("e", "");
		params.put("n", null);
		assertEquals("A=1&b=x%20y%2A&z=9", ApiUtil.buildQueryString(params));
		assertEquals(DigestUtil.digest("A=1&b=x%20y%2Akey"), ApiUtil.signParams(params, "key", null));
		assertEquals(DigestUtil.digest("A=1key"), ApiUtil.signParams(params, "key", "b"));
		assertEquals(DigestUtil.digest("install1970-01-01" + ApiUtil.offset + "key"),
				ApiUtil.signWithDate("install", 0, "key"));
	}

	@Test
	public void codecRoundTrips() {
		YTAppService.cipherKey = "yt5guu".toCharArray();
		String encoded = CodecUtil.encodeString("支付 ok");
		assertTrue(encoded.startsWith("z") && encoded.endsWith("m"));
		assertEquals("支付 ok", CodecUtil.decodeString(encoded));
		assertEquals("", CodecUtil.decodeString("plain"));
		assertEquals("hi", CodecUtil.decodeString(new String(CodecUtil.toBytes("hi", true, false))));
		byte[] zipped = CodecUtil.toBytes("hello", false, true);
		assertEquals("hello", CodecUtil.readStream(new ByteArrayInputStream(zipped), false, true));
	}

	@Test
	public void bitmapCacheFallsBackToPlaceholderAndHitsDisk() throws Exception {
		standin.StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://localhost/missing-" + System.nanoTime() + ".png";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertNull(BitmapCache.loadBitmapFromExternal(url, context));
		Bitmap placeholder = BitmapCache.loadBitmap(url, context);
		assertEquals(16, placeholder.getWidth());
		assertEquals(16, BitmapCache.loadBitmapFromExternal(url, context).getWidth());
	}
}

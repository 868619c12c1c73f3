/*
 * Drives FusionSDK's adapter for the 5guu plug-in as a game would, with an IFusionListener that
 * records each callback as text in heard. Calls go through the adapter from getAdapter. Their
 * effects are checked in the listener, in UserInfo and UsLocalSaveHelper, in the activity's views
 * and dialogs, and on YfPlatform and BiServer. Payment runs to the WebChargeActivity start and is
 * finished by closing that page through its nsdk JavaScript interface. Tests that log in sleep
 * first to get past the plug-in's login throttle.
 */
package com.welbelix.fusionsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.game.sdk.TestSupport.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.game.sdk.pay.PayJSInterface;
import com.game.sdk.ui.MyApplication;
import com.game.sdk.ui.WebChargeActivity;
import com.ingcle.yfsdk.RoleParams;
import com.sdk.channel_5guu.model.UserInfo;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.IFusionListener;
import com.welbelix.fusionsdk.tracking.TrackingHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BiServer;
import standin.StubServer;
import standin.YfPlatform;

@RunWith(RobolectricTestRunner.class)
public class FusionSDKTest {
    /**
     * Callbacks arrive from other threads while await iterates, which the copy-on-write list
     * tolerates.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;
    private BaseAdapter adapter;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FusionSDK.getInstance().init(activity, new IFusionListener() {
            public void onInit() { heard.add("init"); }
            public void onLoginSuccess(String account) { heard.add("login " + account); }
            public void onLoginFailed(int code, String msg) { heard.add("loginFailed " + code + " " + msg); }
            public void onLogout() { heard.add("logout"); }
            public void onExit() { heard.add("exit"); }
            public void onPaySuccess() { heard.add("paid"); }
            public void onPayFailed(int code, String msg) { heard.add("payFailed " + code + " " + msg); }
        });
        adapter = FusionSDK.getInstance().getAdapter();
    }

    private String await(String prefix) {
        final String[] found = new String[1];
        // Scans every event and keeps the last match, so a later matching event is found even when
        // earlier ones exist.
        until(() -> {
            for (String s : heard) {
                if (s.startsWith(prefix)) {
                    found[0] = s;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private JSONObject login() throws Exception {
        Thread.sleep(3100); // the plug-in takes one login per 3 s
        adapter.login(activity, "");
        // onLoginSuccess hands over JSON. The prefix "login " is six characters, so substring(6)
        // leaves the object.
        return new JSONObject(await("login {").substring(6));
    }

    private static GameRoleInfo role(int dataType, int level, String name) {
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleID("R1");
        role.setRoleName(name);
        role.setServerID(7);
        role.setServerName("S7");
        role.setRoleLevel(level);
        role.setDataType(dataType);
        return role;
    }

    /**
     * Collects matching views depth-first, parent before children, so index 0 is the first in tree
     * order.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private String pay(String billNo, boolean markPaid) throws Exception {
        FsOrderInfo order = new FsOrderInfo();
        order.setGoodsId("g60");
        order.setGoodsName("60元宝");
        order.setGoodsDesc("60元宝");
        order.setUsBillNo(billNo);
        order.setExchangeGoldRate(10);
        order.setPayMoney(6);
        adapter.pay(activity, order, role(2, 3, "Hero"), null);
        final Intent[] started = new Intent[1];
        // Waits until the started activity is WebChargeActivity, skipping any other start intents.
        until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            started[0] = next != null && next.getComponent().getClassName().equals(WebChargeActivity.class.getName()) ? next : null;
            return started[0] != null;
        });
        Intent intent = started[0];
        if (markPaid) {
            YfPlatform.markPaid(YfPlatform.lastOrderId());
        }
        // Building the page from the captured intent and calling closeWeb on its nsdk interface
        // ends the payment. An unpaid order reports payFailed 34002, and a paid one reports paid.
        WebChargeActivity web = Robolectric.buildActivity(WebChargeActivity.class, intent).setup().get();
        WebView webView = views(web.getWindow().getDecorView(), WebView.class).get(0);
        ((PayJSInterface) shadowOf(webView).getJavascriptInterface("nsdk")).closeWeb();
        return await(markPaid ? "paid" : "payFailed");
    }

    @Test
    public void initIsHeardByTheGame() {
        assertEquals("[init]", heard.toString());
    }

    @Test
    public void loginHandsTheAccountToTheGame() throws Exception {
        JSONObject account = login();
        assertEquals(UserInfo.getInstance().getUid(), account.getString("player_id"));
        assertEquals(account.getString("player_id"), UsLocalSaveHelper.getInstance().getAccountID());
        assertFalse(account.getString("player_token").isEmpty());
        assertFalse(account.getString("channel_id").isEmpty());
    }

    @Test
    public void aRefusedLoginIsHeardAs32002() throws Exception {
        Thread.sleep(3100);
        // Three logins run back to back: a later one is refused with 32002 and a message, while
        // the first still completes.
        for (int i = 0; i < 3; i++) {
            adapter.login(activity, "");
        }
        assertTrue(await("loginFailed").startsWith("loginFailed 32002 点击登录频率太快"));
        await("login {");
    }

    @Test
    public void logoutIsHeardAndClearsTheUser() throws Exception {
        login();
        adapter.logout(activity);
        await("logout");
        assertNull(UserInfo.getInstance().getUid());
    }

    @Test
    public void payFailsAs34002WhileUnpaidAndSucceedsOnceMarkedPaid() throws Exception {
        login();
        assertTrue(pay("B1", false).startsWith("payFailed 34002"));
        assertEquals("paid", pay("B2", true));
    }

    @Test
    public void roleUploadCarriesTheMappedType() {
        // Each pair maps a game data type to the type sent to the plug-in: 3 to 1, 2 to 2, 4 to 3
        // and 5 to 4.
        int[][] mapped = {{3, 1}, {2, 2}, {4, 3}, {5, 4}};
        for (int[] m : mapped) {
            adapter.submitGameRoleInfo(activity, role(m[0], 1, "Hero"));
            assertEquals(m[1], UserInfo.getInstance().getRoleParams().getDataType());
        }
        RoleParams last = UserInfo.getInstance().getRoleParams();
        // Type 1 is not passed on, so the stored RoleParams object stays the same.
        adapter.submitGameRoleInfo(activity, role(1, 1, "Hero"));
        assertSame(last, UserInfo.getInstance().getRoleParams());
        // a level-1 level-up with a new name is the plug-in's rename rule: uploaded as enter (2)
        adapter.submitGameRoleInfo(activity, role(4, 1, "Renamed"));
        assertEquals(2, UserInfo.getInstance().getRoleParams().getDataType());
    }

    @Test
    public void exitAsksFirstAndIsHeardOnConfirm() throws Exception {
        adapter.exit(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second button cancels and closes the dialog; the first confirms and reports exit.
        views(dialog.getWindow().getDecorView(), Button.class).get(1).performClick();
        assertFalse(dialog.isShowing());
        adapter.exit(activity);
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).get(0).performClick();
        await("exit");
    }

    @Test
    public void lifecycleCallsReachThePlugin() {
        adapter.onResume(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // onResume places an ImageView as the first content child of this otherwise empty
        // activity.
        assertTrue(content.getChildAt(0) instanceof ImageView);
        adapter.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void floatBallTapSwitchesAccount() throws Exception {
        Thread.sleep(3100);
        adapter.onStart(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        String account = await("login {");
        // A tap on the ball reports only logout and the new login, with no separate switch event.
        assertEquals(List.of("init", "logout", account), heard);
    }

    @Test
    public void applicationProxyRunsUnderTheManifestApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FusionApplication);
        assertSame(app, FusionSDK.getInstance().getApplication());
        // dataDir sits under a folder named after the package and ends with a slash.
        assertTrue(MyApplication.dataDir.endsWith(app.getPackageName() + "/"));
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
    }

    private static void awaitBeats(int count) {
        // Waiting for at least count and then checking equality makes an extra beat fail the test.
        until(() -> BiServer.received().size() >= count);
        assertEquals(count, BiServer.received().size());
    }

    @Test
    public void roleBeatReachesTheBiServer() throws Exception {
        JSONObject account = login();
        int before = BiServer.received().size();
        // A type 1 role sends one Beat at once and another after BEAT_INTERVAL of main looper
        // time.
        adapter.submitGameRoleInfo(activity, role(1, 1, "Hero"));
        awaitBeats(before + 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TrackingHost.BEAT_INTERVAL));
        awaitBeats(before + 2);
        Map<String, String> beat = BiServer.received().get(before);
        assertEquals("Beat", beat.get("metric"));
        // clientid carries the server id 7 and snid the game id 1001. The beat data names the
        // player and the role id R1.
        assertEquals("7", beat.get("clientid"));
        assertEquals("1001", beat.get("snid"));
        JSONObject data = new JSONObject(beat.get("jsonString"));
        assertEquals(account.getString("player_id"), data.getString("userId"));
        assertEquals("roleid=R1", data.getString("extra"));
    }
}

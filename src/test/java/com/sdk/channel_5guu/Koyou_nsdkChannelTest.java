/*
 * Drives the 5guu channel through the YFSDK facade with a recording YFListener, checking the codes
 * and data each flow reports and what YfPlatform and StubServer received. Every test starts from
 * setUp, which resets static state that would otherwise carry between tests: the in-flight dialog,
 * the channel config and the login throttle time in Koyou_nsdkSdk. Callbacks can arrive from other
 * threads, so most checks wait on the newest event with TestSupport.until. Payment is completed by
 * calling PayJSInterface.payNotify as the charge page would.
 */
package com.sdk.channel_5guu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.game.sdk.TestSupport.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.sdk.pay.PayJSInterface;
import com.game.sdk.ui.WebChargeActivity;
import com.ingcle.yfsdk.LoginResult;
import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.YFListener;
import com.ingcle.yfsdk.YFSDK;
import com.ingcle.yfsdk.crash.YFCrashHandler;
import com.ingcle.yfsdk.net.NetCallBack;
import com.ingcle.yfsdk.net.NetResultCode;
import com.ingcle.yfsdk.utils.DialogUtil;
import com.sdk.channel_5guu.login.LogoutNetUtils;
import com.sdk.channel_5guu.model.UserInfo;
import com.sdk.channel_5guu.pay.NetUtil;
import com.sdk.channel_5guu.pay.QueryNetUtils;
import com.sdk.channel_5guu.role.RoleNetUtils;
import com.sdk.channel_5guu.utils.Constant;
import com.sdk.channel_5guu.utils.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Vector;

import standin.StubServer;
import standin.YfPlatform;

@RunWith(RobolectricTestRunner.class)
public class Koyou_nsdkChannelTest {
    /**
     * Listener callbacks append here from whichever thread runs them, hence the synchronized
     * Vector. Each entry is the callback name plus its code or message.
     */
    private final List<String> events = new Vector<>();
    private LoginResult login;
    private Activity activity;
    private YFSDK sdk;

    /**
     * Records every callback as a short tag and keeps the latest LoginResult, whether it came from
     * a login or from an account switch.
     */
    private final YFListener listener = new YFListener() {
        public void initCallback(String msg) {
            events.add("init");
        }

        public void YFLoginCallback(LoginResult result, int code, String msg) {
            login = result;
            events.add("login:" + code);
        }

        public void gameDataUploadCallback(int code, String msg) {
            events.add("role:" + code);
        }

        public void logoutCallback(String msg) {
            events.add("logout:" + msg);
        }

        public void exitGameCallback() {
            events.add("exit");
        }

        public void payCallback(int code, String msg) {
            events.add("pay:" + code);
        }

        public void switchAccout(LoginResult result) {
            login = result;
            events.add("switch");
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // A dialog left showing by an earlier test makes the next login return with no callback,
        // so it is dismissed first.
        DialogUtil.dismissDialog();
        // Clears options such as quick_login that a test may have put in.
        Util.channelConfigMap.clear();
        // Resetting the last call time to 0 lets the first login of a test pass the throttle.
        Koyou_nsdkSdk.getInstance().lastCallTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init with the listener records the init event that initSetsUpPlugin reads.
        sdk = YFSDK.getInstance(null);
        sdk.init(activity, listener);
    }

    private String await(String prefix) throws Exception {
        // Waits only on the newest event, so an older matching entry does not end the wait.
        until(() -> last().startsWith(prefix));
        return last();
    }

    private String last() {
        // Gives an empty string when nothing has been recorded yet, so startsWith checks never
        // index an empty list.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    private void signIn() throws Exception {
        Koyou_nsdkSdk.getInstance().lastCallTime = 0;
        events.clear();
        sdk.login(activity);
        assertEquals("login:200", await("login:"));
    }

    private static PayParams order() {
        PayParams pp = new PayParams();
        pp.setProductId("p1");
        // A price of 6 matches the real_amount of 6 sent by payAndNotify.
        pp.setPrice(6);
        pp.setCpOrderId("cp1");
        return pp;
    }

    private void payAndNotify(PayParams pp, boolean paid) throws Exception {
        events.clear();
        sdk.pay(activity, pp);
        // paymentListener becomes non-null once the pay flow has reached the web charge step, so
        // the order exists on YfPlatform before it is marked.
        until(() -> WebChargeActivity.paymentListener != null);
        if (paid) {
            YfPlatform.markPaid(YfPlatform.lastOrderId());
        }
        // Calls notify as the web page would, with status 2 and the amount; the result then
        // depends on whether YfPlatform has the order marked paid.
        new PayJSInterface(null, 6).payNotify("{\"status\":2,\"real_amount\":6}");
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void initSetsUpPlugin() {
        assertEquals("init", last());
        // Version 120 is the level that statJsonFromVersion120 needs for a non-empty stat JSON.
        assertEquals(120, Koyou_nsdkSdk.jhVersionCode);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == YFCrashHandler.getInstance());
    }

    @Test
    public void loginAndQuickLoginGivePlatformPlayer() throws Exception {
        signIn();
        assertEquals(UserInfo.getInstance().getUid(), login.getUid());
        assertNotNull(login.getToken());
        assertEquals("5guu", login.getChannelId());
        assertEquals("1001", login.getGameId());
        // The stat JSON carries the same uid as player_id.
        assertEquals(login.getUid(), new JSONObject(login.getStatJson()).getString("player_id"));
        // With quick_login on, a second sign-in is expected to bring a fresh token.
        Util.channelConfigMap.put("quick_login", "true");
        String first = login.getToken();
        signIn();
        assertFalse(first.equals(login.getToken()));
    }

    @Test
    public void logoutEndsPlatformSession() throws Exception {
        signIn();
        sdk.logout(activity, "log");
        assertEquals("logout:log", await("logout:"));
        assertNull(UserInfo.getInstance().getUid());
    }

    @Test
    public void payIsUnpaidUntilMarkedPaid() throws Exception {
        signIn();
        payAndNotify(order(), false);
        // An unmarked order ends in YfPlatform.UNPAID. After markPaid, the same flow reports 200
        // and stores the order as the current PayParams.
        assertEquals("pay:" + YfPlatform.UNPAID, await("pay:"));
        int roles = YfPlatform.roleUpdates().size();
        PayParams pp = order();
        payAndNotify(pp, true);
        assertEquals("pay:200", await("pay:"));
        assertTrue(PayParams.getPayParams() == pp);
        // A paid charge also sends a role update of data_type 5 that carries the amount as money,
        // 6.0 here. roles holds the count from before the charge, so that update sits at that
        // index.
        until(() -> YfPlatform.roleUpdates().size() > roles);
        JSONObject charge = YfPlatform.roleUpdates().get(roles);
        assertEquals(6.0, charge.getDouble("money"), 0);
        assertEquals(5, charge.getJSONObject("role").getInt("data_type"));
    }

    @Test
    public void roleUploadRenameRuleAndTypeFiveSkip() throws Exception {
        signIn();
        RoleParams rp = new RoleParams();
        rp.setRoleid("r1");
        rp.setRoleName("新名字");
        rp.setRoleLevel("1");
        // Type 3 at level 1 with a new name is sent as data_type 2 under the rename rule.
        rp.setDataType(3);
        sdk.gameDataUpload(activity, 0, rp);
        assertEquals("role:200", await("role:"));
        List<JSONObject> sent = YfPlatform.roleUpdates();
        assertEquals(2, sent.get(sent.size() - 1).getJSONObject("role").getInt("data_type"));
        assertTrue(RoleParams.getRoleParams() == rp);
        int count = sent.size();
        events.clear();
        // Type 5 is not uploaded and gives no callback. The sleep and the looper idle give any
        // background work time to show itself before both facts are checked.
        rp.setDataType(5);
        sdk.gameDataUpload(activity, 0, rp);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertEquals(count, sent.size());
    }

    @Test
    public void exitCancelledThenConfirmed() throws Exception {
        signIn();
        sdk.exitGame(activity);
        Dialog tips = ShadowDialog.getLatestDialog();
        // The dialog's first content child is the button box: child 2 cancels and child 1 confirms
        // exit.
        ViewGroup box = (ViewGroup) ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0);
        box.getChildAt(2).performClick();
        assertFalse(tips.isShowing());
        // Cancelling leaves the event list as it was.
        assertEquals("login:200", last());
        sdk.exitGame(activity);
        tips = ShadowDialog.getLatestDialog();
        box = (ViewGroup) ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0);
        box.getChildAt(1).performClick();
        assertEquals("exit", await("exit"));
        // Confirming exit also clears the signed-in uid.
        assertNull(UserInfo.getInstance().getUid());
    }

    @Test
    public void lifecycleReachesPluginCallback() {
        int views = content().getChildCount();
        sdk.onStart();
        // onStart adds exactly one view to the activity's content.
        assertEquals(views + 1, content().getChildCount());
        sdk.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void floatBallSwitchesAccount() throws Exception {
        signIn();
        sdk.onResume();
        // The switch starts a new login right after signIn, so the throttle time is reset again.
        Koyou_nsdkSdk.getInstance().lastCallTime = 0;
        // The float ball is the newest content child. Tapping it first logs out with the message
        // switch, then signs in again and reports switch with the new account.
        ImageView ball = (ImageView) content().getChildAt(content().getChildCount() - 1);
        ball.performClick();
        assertTrue(events.contains("logout:switch"));
        assertEquals("switch", await("switch"));
        assertEquals(UserInfo.getInstance().getUid(), login.getUid());
    }

    @Test
    public void loginThrottleAndInFlightRefusal() throws Exception {
        signIn();
        sdk.login(activity);
        // Right after sign-in, a repeated login answers 200 at once, which is read without
        // waiting. The next call inside the throttle window answers code 2.
        assertEquals("login:200", last());
        sdk.login(activity);
        assertEquals("login:2", last());
        Koyou_nsdkSdk.getInstance().lastCallTime = 0;
        // While DialogUtil shows its dialog, a login is refused with no callback at all.
        DialogUtil.showDialog(activity, "busy");
        events.clear();
        sdk.login(activity);
        assertTrue(events.isEmpty());
    }

    @Test
    public void offlineCodes() throws Exception {
        // Removing the active network makes pay answer -1 at once and logout fail with code 5. A
        // role upload with no callback shows a toast instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sdk.pay(activity, order());
        assertEquals("pay:-1", last());
        NetResultCode[] out = new NetResultCode[1];
        new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
            public void onInitSuccess(NetResultCode t) {
            }

            public void onInitFail(NetResultCode t) {
                out[0] = t;
            }
        });
        assertEquals(5, out[0].code);
        new RoleNetUtils().setModle(new RoleParams()).dowork(activity, null);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderWithoutIdFailsAndCheckorder210Succeeds() throws Exception {
        signIn();
        // The Constant URLs are static, so the old values are kept here and restored in finally.
        String pay = Constant.URL_PAY, query = Constant.URL_QURERY_ORDER;
        // A pay answer of 200 with no order id in data fails the pay with code 5. A query answer
        // of 210 is passed to onInitSuccess.
        StubServer.route("/test/noorder", r -> "{\"code\":200,\"data\":{}}");
        StubServer.route("/test/checked", r -> "{\"code\":210,\"msg\":\"done\"}");
        NetResultCode[] out = new NetResultCode[1];
        try {
            Constant.URL_PAY = "http://sdk.example/test/noorder";
            Constant.URL_QURERY_ORDER = "http://sdk.example/test/checked";
            sdk.pay(activity, order());
            assertEquals("pay:5", await("pay:"));
            new QueryNetUtils().setModle(order()).dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
                public void onInitSuccess(NetResultCode t) {
                    out[0] = t;
                }

                public void onInitFail(NetResultCode t) {
                }
            });
            until(() -> out[0] != null);
            assertEquals(210, out[0].code);
        } finally {
            Constant.URL_PAY = pay;
            Constant.URL_QURERY_ORDER = query;
        }
        PayParams quiet = order();
        new NetUtil().setModle(quiet).dowork(activity, null); // no one to tell: the order id is still set
        until(() -> quiet.getOrderId() != null);
    }

    @Test
    public void statJsonFromVersion120() throws Exception {
        // jhVersionCode is static: below 120 the stat JSON is empty, and from 120 it has
        // player_id, an empty mem_id and is_reg 0. The finally block puts back 120 for the other
        // tests.
        UserInfo user = new UserInfo();
        user.setUid("9");
        try {
            Koyou_nsdkSdk.jhVersionCode = 119;
            assertEquals(0, user.toStatJson().length());
            Koyou_nsdkSdk.jhVersionCode = 120;
            JSONObject json = user.toStatJson();
            assertEquals("9", json.getString("player_id"));
            assertEquals("", json.getString("mem_id"));
            assertEquals("0", json.getString("is_reg"));
        } finally {
            Koyou_nsdkSdk.jhVersionCode = 120;
        }
    }
}

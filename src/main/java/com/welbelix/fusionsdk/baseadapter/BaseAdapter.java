/*
 * Base for channel adapters. The game calls the abstract entry points and the lifecycle hooks,
 * which do nothing unless overridden. A subclass reports each channel result through a protected
 * after* method, which forwards it one-to-one to the game's IFusionListener. Role submission
 * drives the adapter's own role heartbeat. Login data passes through getApiLoginAccount, which
 * stores the account id for later reports.
 */
package com.welbelix.fusionsdk.baseadapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.IFusionListener;
import com.welbelix.fusionsdk.tracking.TrackingHost;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 渠道适配器基类：游戏调用的接口，渠道结果经 afterXxx 回调给游戏的 IFusionListener
 */
public abstract class BaseAdapter {
    /**
     * Null until setFusionListener runs; every after* method dereferences it, so one called
     * earlier throws NullPointerException.
     */
    private IFusionListener fusionListener;
    /**
     * One heartbeat host per adapter, so a new submitGameRoleInfo replaces the running beat
     * instead of adding a second one.
     */
    private final TrackingHost trackingHost = new TrackingHost();

    public void setFusionListener(IFusionListener fusionListener) {
        this.fusionListener = fusionListener;
    }

    public abstract void initSDK(Activity activity);

    public abstract void login(Activity activity, String extra);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, FsOrderInfo order, GameRoleInfo roleInfo, JSONObject data);

    public abstract void exit(Activity activity);

    /**
     * @return true 时由游戏自己弹退出框
     */
    public abstract boolean isShowExitDialog();

    /**
     * 开始（或换成这个角色的）角色心跳
     */
    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        // The first report goes out inside this call, on the calling thread; later ones run on the
        // main looper.
        trackingHost.startRoleBeat(activity, roleInfo);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    protected void afterInitSDK() {
        fusionListener.onInit();
    }

    protected void afterLoginSDK(String account) {
        fusionListener.onLoginSuccess(account);
    }

    protected void afterLoginSDKFailed(int code, String msg) {
        fusionListener.onLoginFailed(code, msg);
    }

    protected void afterLogoutSDK() {
        fusionListener.onLogout();
    }

    protected void afterExitSDK() {
        fusionListener.onExit();
    }

    protected void afterPaySDK() {
        fusionListener.onPaySuccess();
    }

    protected void afterPaySDKFailed(int code, String msg) {
        fusionListener.onPayFailed(code, msg);
    }

    public String getSdkParam(String key) {
        // Reads the config loaded by FusionSDK.init. Before init, getInitParams is null and this
        // throws; an absent key gives null.
        return FusionSDK.getInstance().getInitParams().getParam(key);
    }

    /**
     * 保存 player_id 为账号 id（心跳上报用），账号信息以 JSON 字符串交给游戏
     */
    protected String getApiLoginAccount(HashMap<String, String> accountMap) {
        // Saved before the JSON is built, so the id is already stored when the caller gets the
        // string. Needs FusionSDK.setApplication to have run.
        UsLocalSaveHelper.getInstance().setAccountID(accountMap.get("player_id"));
        // Every entry becomes a string field, e.g. a map holding player_id=42 gives a JSON object
        // whose player_id is "42".
        return new JSONObject(accountMap).toString();
    }
}

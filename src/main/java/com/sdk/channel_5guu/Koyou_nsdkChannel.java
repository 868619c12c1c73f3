/*
 * Adapts YFSDK's calls to the channel SDK singleton, one method per feature. init must come first,
 * because it loads the channel config into Util's shared map, which login reads to choose the
 * login style.
 */
package com.sdk.channel_5guu;

import android.app.Activity;

import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.SDKConfigData;
import com.ingcle.yfsdk.YFListener;
import com.sdk.channel_5guu.utils.Util;

/**
 * YFSDK 调用本渠道的入口
 */
public class Koyou_nsdkChannel {
    /**
     * Shared singleton, so every channel instance drives the same SDK object.
     */
    private final Koyou_nsdkSdk sdk = Koyou_nsdkSdk.getInstance();

    public void init(Activity activity, YFListener listener) {
        Util.loadChannelConfig(activity);
        sdk.initSDK(activity, listener);
    }

    public void login(Activity activity, SDKConfigData params, YFListener.LoginListener cb) {
        // parseBoolean is true only for "true" in any letter case; a missing key gives null and
        // therefore false, so quick_login=yes falls back to the normal login.
        if (Boolean.parseBoolean(Util.channelConfigMap.get("quick_login"))) {
            sdk.quikLogin(activity, params, cb);
        } else {
            sdk.login(activity, params, cb);
        }
    }

    public void logout(Activity activity, YFListener.CommonListener cb) {
        sdk.logout(activity, cb);
    }

    public void pay(Activity activity, PayParams params, YFListener.PayListener cb) {
        sdk.pay(activity, params, cb);
    }

    public void roleDataUpload(Activity activity, RoleParams params, YFListener.Listener cb) {
        sdk.roleDataUpload(activity, params, cb);
    }

    public void exit(Activity activity, YFListener listener) {
        // Exit goes to recycle with null as its second argument and the game's own listener, so
        // exit results go straight to the game.
        sdk.recycle(activity, null, listener);
    }

    public void showFloatView(boolean show) {
        sdk.showFloatView(show);
    }
}

/*
 * Application class that forwards each lifecycle callback to a proxy listener, after running the
 * parent's own handling of that callback.
 */
package com.welbelix.fusionsdk;

import android.content.Context;
import android.content.res.Configuration;

import com.game.sdk.ui.MyApplication;
import com.welbelix.fusionsdk.adapter.SDKyunkeApplication;
import com.welbelix.fusionsdk.inf.IApplicationListener;

public class FusionApplication extends MyApplication {
    /**
     * Created with the application object, before attachBaseContext runs.
     */
    private final IApplicationListener proxy = new SDKyunkeApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 代理的 attach 要用到 FusionSDK 的 application，需先设置
        FusionSDK.getInstance().setApplication(this);
        proxy.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // The parent's onCreate runs first, so whatever it sets up is in place before the proxy's
        // onProxyCreate.
        super.onCreate();
        proxy.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        proxy.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        proxy.onTerminate();
    }
}

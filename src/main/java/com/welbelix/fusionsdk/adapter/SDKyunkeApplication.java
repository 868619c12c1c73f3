/*
 * Forwards the host Application's lifecycle to a YFApplicationListener. The listener is created in
 * onProxyAttachBaseContext, so that call must come before onProxyCreate,
 * onProxyConfigurationChanged or onTerminate.
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ingcle.yfsdk.YFApplicationListener;
import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.inf.IApplicationListener;

public class SDKyunkeApplication implements IApplicationListener {
    private YFApplicationListener yfApplicationListener;

    @Override
    public void onProxyCreate(Application application) {
        yfApplicationListener.onCreate();
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // Wraps the framework's Application instance rather than the base context; the base
        // context is passed separately on the next line.
        yfApplicationListener = new YFApplicationListener(FusionSDK.getInstance().getApplication());
        yfApplicationListener.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        yfApplicationListener.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        yfApplicationListener.onTerminate();
    }
}

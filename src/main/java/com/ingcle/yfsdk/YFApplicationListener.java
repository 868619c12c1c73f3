/*
 * Application lifecycle hooks for the SDK. Only onCreate acts: it creates or fetches the YFSDK
 * singleton, so its application context is set before any activity calls in.
 */
package com.ingcle.yfsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class YFApplicationListener {
    private final Application application;

    public YFApplicationListener(Application application) {
        this.application = application;
    }

    public void attachBaseContext(Context base) {
    }

    public void onCreate() {
        YFSDK.getInstance(application);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onTerminate() {
    }
}

/*
 * Keeps one process-wide holder for the Application, the fusion config and the channel adapter.
 * setApplication must come before anything that touches local storage. init must come before
 * getInitParams or getAdapter return anything but null. Each init call rereads the config and
 * replaces the adapter, always with an SDKyunkeAdapter.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;
import android.app.Application;

import com.welbelix.fusionsdk.adapter.SDKyunkeAdapter;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.inf.IFusionListener;

/**
 * 融合SDK入口：游戏通过它拿到渠道适配器
 */
public class FusionSDK {
    private static FusionSDK instance;
    private Application application;
    private FsInitParams initParams;
    private BaseAdapter adapter;

    private FusionSDK() {
    }

    public static synchronized FusionSDK getInstance() {
        if (instance == null) {
            instance = new FusionSDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 读取融合配置，创建渠道适配器并初始化；结果通过 listener 回调给游戏
     */
    public void init(Activity activity, IFusionListener listener) {
        initParams = new FsInitParams(activity);
        adapter = new SDKyunkeAdapter();
        // afterInitSDK dereferences the listener, so it is set before initSDK gets any chance to
        // report back.
        adapter.setFusionListener(listener);
        adapter.initSDK(activity);
    }

    public FsInitParams getInitParams() {
        return initParams;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }
}

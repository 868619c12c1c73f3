/*
 * Loads the fusion config once, as UTF-8 properties from the app's assets, and serves lookups by
 * key.
 */
package com.welbelix.fusionsdk.entity;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 融合参数，读自 assets/fusion_config.properties
 */
public class FsInitParams {
    private final Properties params = new Properties();

    public FsInitParams(Context context) {
        try (InputStream in = context.getAssets().open("fusion_config.properties")) {
            params.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            // A missing or unreadable file is only logged and leaves the set empty, so every
            // getParam then returns null.
            e.printStackTrace();
        }
    }

    public String getParam(String key) {
        return params.getProperty(key);
    }
}

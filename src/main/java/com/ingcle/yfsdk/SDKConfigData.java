/*
 * Loads a key/value asset file once at construction and answers every lookup from memory.
 */
package com.ingcle.yfsdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * assets/yf_sdk_params.properties 中的聚合参数
 */
public class SDKConfigData {
    private final Properties params = new Properties();

    public SDKConfigData(Context context) {
        // If the asset is missing or unreadable, the error is printed and params stays empty, so
        // every getString returns null instead of throwing.
        try (InputStream in = context.getAssets().open("yf_sdk_params.properties")) {
            params.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        return params.getProperty(key);
    }
}

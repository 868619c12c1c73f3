/*
 * Eagerly created singleton over one private SharedPreferences file. The file is looked up through
 * FusionSDK's Application on every call, so setApplication must run first or each call throws.
 * Missing values read back as empty strings.
 */
package com.welbelix.fusionsdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbelix.fusionsdk.FusionSDK;

/**
 * 本地保存（SharedPreferences）：登录的账号 id、BI 投放标识
 */
public class UsLocalSaveHelper {
    private static final UsLocalSaveHelper instance = new UsLocalSaveHelper();

    private UsLocalSaveHelper() {
    }

    public static UsLocalSaveHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return FusionSDK.getInstance().getApplication().getSharedPreferences("fusion_sdk", Context.MODE_PRIVATE);
    }

    public String getAccountID() {
        return prefs().getString("account_id", "");
    }

    public void setAccountID(String accountID) {
        // apply writes to disk in the background, but a read made right after already sees the new
        // value.
        prefs().edit().putString("account_id", accountID).apply();
    }

    public String getBiCreative() {
        return prefs().getString("bi_creative", "");
    }
}

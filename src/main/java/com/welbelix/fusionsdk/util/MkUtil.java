/*
 * Static helpers for local-time date strings, BI ids read from the fusion config, and map-to-JSON
 * text. The BI getters need FusionSDK.init to have run, and they return null for a missing key.
 */
package com.welbelix.fusionsdk.util;

import com.welbelix.fusionsdk.FusionSDK;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MkUtil {

    public static String getCurrentData4Day() {
        return format("yyyy-MM-dd");
    }

    public static String getCurrentData4seconds() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    private static String format(String pattern) {
        // Builds a new formatter on each call, using the default time zone and Locale.US so the
        // digits stay ASCII.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    // BI 的 snid 与 gameid 来自融合配置
    public static String getBiSNID() {
        return FusionSDK.getInstance().getInitParams().getParam("bi_snid");
    }

    public static String getBiGameID() {
        return FusionSDK.getInstance().getInitParams().getParam("bi_gameid");
    }

    public static String getJsonStr4Map(HashMap map) {
        return new JSONObject(map).toString();
    }
}

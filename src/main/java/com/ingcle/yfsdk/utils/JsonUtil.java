/*
 * Treats null and an object with no keys the same way, as empty.
 */
package com.ingcle.yfsdk.utils;

import org.json.JSONObject;

public class JsonUtil {
    public static boolean isNull(JSONObject json) {
        return json == null || json.length() == 0;
    }
}

/*
 * Thin static wrapper that reports network availability through NetworkUtils.
 */
package com.ingcle.yfsdk.net;

import android.content.Context;

import com.game.sdk.util.NetworkUtils;

public class NetworkImpl {
    public static boolean isNetWorkConneted(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}

/*
 * Sets code and message once; create returns the same NetResultCode object on every call.
 */
package com.ingcle.yfsdk.net;

public class NetResultBuild {
    private final NetResultCode result = new NetResultCode();

    public NetResultBuild(int code, String msg) {
        result.code = code;
        result.msg = msg;
    }

    public NetResultCode create() {
        return result;
    }
}

/*
 * Mutable code and message pair; toString gives, for example, "code:200 msg:ok".
 */
package com.ingcle.yfsdk.net;

public class NetResultCode {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "code:" + code + " msg:" + msg;
    }
}

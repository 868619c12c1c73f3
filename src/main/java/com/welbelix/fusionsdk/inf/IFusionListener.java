/*
 * Implemented by the game; BaseAdapter's after* methods call these one-to-one, e.g.
 * afterLoginSDKFailed(code, msg) reaches onLoginFailed(code, msg).
 */
package com.welbelix.fusionsdk.inf;

/**
 * 游戏通过它收到融合SDK的每个结果
 */
public interface IFusionListener {
    void onInit();

    void onLoginSuccess(String account);

    void onLoginFailed(int code, String msg);

    void onLogout();

    void onExit();

    void onPaySuccess();

    void onPayFailed(int code, String msg);
}

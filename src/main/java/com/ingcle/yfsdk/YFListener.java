/*
 * Game-facing SDK callbacks, plus four narrower listeners the channel uses to report single
 * results back to YFSDK.
 */
package com.ingcle.yfsdk;

public interface YFListener {

    void initCallback(String msg);

    /**
     * result is null on failure; YFSDK passes null together with the channel's code.
     */
    void YFLoginCallback(LoginResult result, int code, String msg);

    void gameDataUploadCallback(int code, String msg);

    /**
     * A msg of exactly "switch" makes YFSDK report the next successful login through switchAccout.
     */
    void logoutCallback(String msg);

    void exitGameCallback();

    void payCallback(int code, String msg);

    void switchAccout(LoginResult result);

    interface Listener {
        void succeed(String msg);

        void failure(int code, String msg);
    }

    interface LoginListener {
        void succeed(LoginResult result);

        void failure(int code, String msg);
    }

    interface PayListener {
        void succeed(String msg);

        void failure(int code, String msg);
    }

    interface CommonListener {
        void callback();
    }
}

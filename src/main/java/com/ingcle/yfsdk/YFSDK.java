/*
 * Sits between the game and one channel object. Each public call forwards to the channel and turns
 * the channel's reply into a YFListener call, with 200 meaning success. Results are reported to
 * the listener stored by init, so init must run before login, logout, pay, upload or exit. A
 * switching flag, set from the channel's logout message, decides whether the next successful login
 * is reported as a login or as an account switch. Lifecycle calls go to an optional adapter and do
 * nothing without one.
 */
package com.ingcle.yfsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.sdk.init.InitUtil;
import com.sdk.channel_5guu.Koyou_nsdkChannel;

/**
 * 聚合SDK入口：把调用转给渠道插件，并把插件结果转成 YFListener 回调（200 为成功）
 */
public class YFSDK {
    /**
     * Passed to the game on every success path; failures pass the channel's own code unchanged.
     */
    private static final int SUCCESS = 200;
    private static YFSDK instance;
    /**
     * Application context, set by the first getInstance call with a non-null context and never
     * replaced after that.
     */
    private Context context;
    /**
     * Built lazily by getSDKParams once context is known.
     */
    private SDKConfigData sdkParams;
    private YFListener listener;
    private ActivityCallbackAdapter activityCallback;
    private final Koyou_nsdkChannel channel = new Koyou_nsdkChannel();
    // 渠道切换账号后，下一次登录结果走 switchAccout
    private boolean switching;

    private YFSDK() {
    }

    /**
     * Synchronized so two threads cannot each create an instance. A null context still returns the
     * singleton but leaves context unset if no earlier call supplied one. Storing
     * getApplicationContext means the Activity passed in is not kept.
     */
    public static synchronized YFSDK getInstance(Context context) {
        if (instance == null) {
            instance = new YFSDK();
        }
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void init(Activity activity, final YFListener yfListener) {
        // Sets context from this activity if nothing set it before, so getSDKParams can load the
        // config.
        getInstance(activity);
        listener = yfListener;
        // This wrapper passes every channel callback straight to the game listener; only
        // logoutCallback also updates switching.
        channel.init(activity, new YFListener() {
            @Override
            public void initCallback(String msg) {
                yfListener.initCallback(msg);
            }

            @Override
            public void YFLoginCallback(LoginResult result, int code, String msg) {
                yfListener.YFLoginCallback(result, code, msg);
            }

            @Override
            public void gameDataUploadCallback(int code, String msg) {
                yfListener.gameDataUploadCallback(code, msg);
            }

            @Override
            public void logoutCallback(String msg) {
                // Any message other than exactly "switch", including null, clears the flag, so a
                // plain logout after a switch resets it.
                switching = "switch".equals(msg);
                yfListener.logoutCallback(msg);
            }

            @Override
            public void exitGameCallback() {
                yfListener.exitGameCallback();
            }

            @Override
            public void payCallback(int code, String msg) {
                yfListener.payCallback(code, msg);
            }

            @Override
            public void switchAccout(LoginResult result) {
                yfListener.switchAccout(result);
            }
        });
    }

    public void login(Activity activity) {
        channel.login(activity, getSDKParams(), new YFListener.LoginListener() {
            @Override
            public void succeed(LoginResult result) {
                // Example: a logout with "switch" sets the flag; the next successful login goes to
                // switchAccout and clears it, and the login after that is reported through
                // YFLoginCallback with 200.
                if (switching) {
                    switching = false;
                    listener.switchAccout(result);
                } else {
                    listener.YFLoginCallback(result, SUCCESS, "登录成功");
                }
            }

            @Override
            public void failure(int code, String msg) {
                // A failed login also clears the flag, so a failed switch is not carried over to a
                // later login.
                switching = false;
                listener.YFLoginCallback(null, code, msg);
            }
        });
    }

    public void logout(Activity activity, final String msg) {
        // The game's own msg, not one from the channel, is echoed back; this path goes around the
        // init wrapper, so it never changes switching.
        channel.logout(activity, new YFListener.CommonListener() {
            @Override
            public void callback() {
                listener.logoutCallback(msg);
            }
        });
    }

    public void pay(Activity activity, PayParams params) {
        channel.pay(activity, params, new YFListener.PayListener() {
            @Override
            public void succeed(String msg) {
                // Success is always reported as 200 together with the channel's message.
                listener.payCallback(SUCCESS, msg);
            }

            @Override
            public void failure(int code, String msg) {
                listener.payCallback(code, msg);
            }
        });
    }

    public void gameDataUpload(Activity activity, int type, RoleParams params) {
        // Results are mapped as in pay: success is reported as 200, and failure keeps the
        // channel's code.
        channel.roleDataUpload(activity, params, new YFListener.Listener() {
            @Override
            public void succeed(String msg) {
                listener.gameDataUploadCallback(SUCCESS, msg);
            }

            @Override
            public void failure(int code, String msg) {
                listener.gameDataUploadCallback(code, msg);
            }
        });
    }

    public void exitGame(Activity activity) {
        // The game listener goes to the channel directly, so exit results reach the game without
        // passing through this class.
        channel.exit(activity, listener);
    }

    public void showFloatView(Activity activity, boolean show) {
        channel.showFloatView(show);
    }

    public void showNotice(Activity activity) {
        InitUtil.showNotice(activity, null, null);
    }

    /**
     * Returns null while context is unknown. Once built, the same SDKConfigData is reused, so the
     * asset is read at most once per instance.
     */
    public SDKConfigData getSDKParams() {
        if (sdkParams == null && context != null) {
            sdkParams = new SDKConfigData(context);
        }
        return sdkParams;
    }

    /**
     * Replaces any earlier adapter; passing null turns lifecycle forwarding off.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    /**
     * Each lifecycle method runs only when the game's activity calls it, and does nothing when no
     * adapter is set.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }
}

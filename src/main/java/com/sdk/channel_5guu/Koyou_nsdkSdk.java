/*
 * Connects the game-facing YFSDK layer to the channel's YTSDKManager for init, login, role upload,
 * payment, logout and exit. Each flow drives the channel's UI or API, verifies or reports through
 * this package's own net utilities, and then calls the caller's listener. initSDK must run first,
 * because it sets sdkManager, which every later flow dereferences. The UserInfo singleton holds
 * the logged-in user and last role between calls: login fills it, roleDataUpload and pay read it,
 * and logout, exit and account switch reset it. Payment chains order creation, channel payment, a
 * backend query and a role upload with the charged amount.
 */
package com.sdk.channel_5guu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.OnSwitchListener;
import com.game.sdk.domain.PayInfo;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.ingcle.yfsdk.ActivityCallbackAdapter;
import com.ingcle.yfsdk.LoginResult;
import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.SDKConfigData;
import com.ingcle.yfsdk.YFListener;
import com.ingcle.yfsdk.YFSDK;
import com.ingcle.yfsdk.crash.YFCrashHandler;
import com.ingcle.yfsdk.net.NetCallBack;
import com.ingcle.yfsdk.net.NetResultCode;
import com.ingcle.yfsdk.utils.CommonTipsDialog;
import com.ingcle.yfsdk.utils.DialogUtil;
import com.sdk.channel_5guu.login.LogoutNetUtils;
import com.sdk.channel_5guu.login.NetUtils;
import com.sdk.channel_5guu.model.UserInfo;
import com.sdk.channel_5guu.pay.NetUtil;
import com.sdk.channel_5guu.pay.QueryNetUtils;
import com.sdk.channel_5guu.role.RoleNetUtils;
import com.sdk.channel_5guu.utils.Logger;
import com.sdk.channel_5guu.utils.TextUtil;
import com.sdk.channel_5guu.utils.Util;

/**
 * Single shared bridge obtained through getInstance; its methods are package-private apart from
 * beforeLogin.
 */
public class Koyou_nsdkSdk {
    private static Koyou_nsdkSdk instance;
    /**
     * Assigned only in initSDK; login, pay, role upload, logout and exit all call through it.
     */
    private YTSDKManager sdkManager;
    private boolean isShowQuikLogins;
    private boolean showFloatView;
    /**
     * Filled in initSDK. login and quikLogin take their own sdkParams parameter, which shadows
     * this field.
     */
    private SDKConfigData sdkParams;
    /**
     * Stays 100 until initSDK parses the configured value; 111 or higher turns on crash
     * collection.
     */
    public static int jhVersionCode = 100;

    private Koyou_nsdkSdk() {

    }

    /**
     * Lazily creates the instance on first call and returns the same object afterwards.
     */
    static Koyou_nsdkSdk getInstance() {
        if (instance == null) {
            instance = new Koyou_nsdkSdk();
        }
        return instance;
    }
    /**
     * Order matters: logging and parameters come first, then the channel manager and its switch
     * listener, then version-gated crash collection, the empty role, the lifecycle hooks, and
     * finally initCallback.
     */
    void initSDK(final Activity context, final YFListener yfListener) {
        // Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
        // logging is off unless show_log is set to that.
        Logger.setLog(Boolean.parseBoolean(Util.channelConfigMap.get("show_log")));
        // 获取sdk参数
        sdkParams = YFSDK.getInstance(null).getSDKParams();
        sdkManager = YTSDKManager.getInstance(context);
        // On a channel-side account switch, the cached user is cleared and the game is told it was
        // logged out with "switch". A fresh login is then started through YFSDK.
        sdkManager.setSwitchListener(new OnSwitchListener() {

            @Override
            public void callSwitch() {
                Logger.msg("渠道切换账号");
                UserInfo.resetInstance();
                yfListener.logoutCallback("switch");
                YFSDK.getInstance(context).login(context);
            }
        });
        //获取渠道标示版本
        jhVersionCode = Integer.parseInt(sdkParams.getString("Ingcle_jh_version_code"));
        // Example: "110" leaves crash collection off; "111" or "120" calls YFCrashHandler.init
        // with the application context.
        if (jhVersionCode >= 111) {
            //初始化崩溃收集
            YFCrashHandler.getInstance().init(context.getApplicationContext());
        }
        // 初始化上传user为空
        UserInfo.getInstance().setRoleParams(new RoleParams());
        // 监听activity生命周期
        YFSDK.getInstance(null).setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Logger.msg("onCreate");
            }

            @Override
            public void onResume() {
                super.onResume();
                // Any exception from showFloatBall is swallowed so the lifecycle callback still
                // finishes and logs.
                try {
                    sdkManager.showFloatBall();
                }catch (Exception e){
                }

                Logger.msg("onResume");
            }

            @Override
            public void onStop() {
                Logger.msg("onStop");
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    System.out.println("showFloatBall onstart");
                    sdkManager.showFloatBall();
                }catch (Exception e){
                }
                Logger.msg("onStart");
            }

            @Override
            public void onDestroy() {
                Logger.msg("onDestroy");
            }

            // Back press opens the exit confirmation with no CommonListener, so a confirmed exit
            // ends in yfListener.exitGameCallback.
            @Override
            public void onBackPressed() {
                recycle(context, null, yfListener);
            }
        });
        //初始化回调
        yfListener.initCallback("success:初始化成功");
    }

    /**
     * Sends role data both to the platform backend, whose result goes to cb, and to the channel,
     * whose result is only logged.
     */
    void roleDataUpload(final Activity context, final RoleParams rp, final YFListener.Listener cb) {
        // A null role fails with code 4 and sends nothing.
        if (rp == null) {
            cb.failure(4, "提交角色信息为空（YF）");
            return;
        }
        // Data type 5 returns at once without calling cb. pay builds type-5 roles but uploads them
        // through RoleNetUtils directly, not through this method.
        if (rp.getDataType() == 5) {
            return;
        }
        // 判断是否是角色名变了
        if (rp.getRoleLevel().equals("1") && !rp.getRoleName().equals(UserInfo.getInstance().getRoleParams().getRoleName()) && rp.getDataType() == 3) {
            rp.setDataType(2);
        }
        // 提交到上一层，支付成功事项
        UserInfo.getInstance().setRoleParams(rp);
        updateRoleParams(rp);
        // Starts the platform upload without waiting; the channel upload below proceeds whatever
        // its result.
        new RoleNetUtils().setModle(rp).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onInitSuccess(NetResultCode t) {
                cb.succeed(t.msg);
            }

            @Override
            public void onInitFail(NetResultCode t) {
                cb.failure(t.code, t.msg);
            }
        });
        // Built after the possible retype, so the channel receives the same data type as the
        // platform.
        final RoleInfo kRole = new RoleInfo();
        kRole.setRoleId(rp.getRoleid());
        kRole.setRoleLevel(rp.getRoleLevel());
        kRole.setRoleName(rp.getRoleName());
        kRole.setCurrencyName(rp.getCurrencyName());
        kRole.setDataType(rp.getDataType());
        // A party name that TextUtil.isStrNullOrZero flags is sent to the channel as "default".
        kRole.setPartyName(TextUtil.isStrNullOrZero(rp.getPartyName()) ? "default" : rp.getPartyName());
        kRole.setRoleBalance(rp.getRoleBalance());
        kRole.setRoleVip(rp.getRoleVip());
        kRole.setRoleCreateTime(rp.getRoleCreateTime());
        kRole.setRoleLevelUpTime(rp.getRoleLevelUpTime());
        kRole.setServerId(rp.getServerId());
        kRole.setServerName(rp.getServerName());
        updateChannelRole(context, kRole);
    }

    // 提交角色数据到渠道
    private void updateChannelRole(Context activity, RoleInfo role) {
        sdkManager.updateRole(activity, role, new com.game.sdk.init.NetCallBack() {
            @Override
            public void onInitSuccess(ResultCode result) {
                Logger.msg("上传角色信息成功");
            }

            @Override
            public void onInitFail(ResultCode result) {
                Logger.msg("上传角色信息失败");
            }
        });
    }

    /**
     * Has no effect; the float ball is shown from the onStart and onResume hooks instead.
     */
    void showFloatView(boolean isShow) {
    }

    /**
     * Shows the channel login with false as the second argument. On channel success it verifies
     * the member id and token with the backend through NetUtils and builds a LoginResult from the
     * verified user. synchronized serialises calls with quikLogin and protects the beforeLogin
     * counters.
     */
    synchronized void login(final Activity context, final SDKConfigData sdkParams, final YFListener.LoginListener cb) {
        Logger.msg("5guu --------------login---------------");
        // Rejected attempts return without opening the channel UI; beforeLogin decides whether cb
        // hears about it.
        if (!beforeLogin(cb))
            return;
        sdkManager.showLogin(context, false, new OnLoginListener() {

            @Override
            public void loginSuccess(final LogincallBack logincallback) {
                // While this progress dialog is up, beforeLogin refuses further login attempts.
                DialogUtil.showDialog(context, "登录验证中");
                final UserInfo userInfo = UserInfo.getInstance();
                // Channel id comes from the passed-in sdkParams; mem_id and user_token from the
                // channel become the session id and channel token.
                userInfo.setChannelId(sdkParams.getString("channel_id"));
                userInfo.setSid(logincallback.mem_id);
                userInfo.setChannelToken(logincallback.user_token);
                new NetUtils().setModle(userInfo).dowork(context, new NetCallBack<UserInfo, NetResultCode>() {
                    @Override
                    public void onInitSuccess(UserInfo t) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Uses the backend-returned user for uid, channel id, agent and statistics
                        // JSON, then adds its token and the configured game_id.
                        LoginResult loginResult = new LoginResult(t.getUid(),
                                t.getChannelId(),
                                t.getAgent(),
                                t.toStatJson().toString());
                        loginResult.setToken(t.getuToken());
                        loginResult.setGameId(sdkParams.getString("game_id"));
                        cb.succeed(loginResult);
                        System.out.println("showFloatBall loginsuccess");

                    }

                    @Override
                    public void onInitFail(NetResultCode t) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Backend rejection reaches the game as a failure and is also shown to the
                        // player as a network-failure toast.
                        cb.failure(t.code, t.msg);
                        Util.showNetFailToast(context, t.toString(), null);
                    }
                });

            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                // The dialog is only opened on channel success, so dismissing may find none;
                // exceptions here are printed, not thrown.
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Channel login errors pass their code and message through unchanged.
                cb.failure(errorMsg.code, errorMsg.msg);
            }
        });
    }

    /**
     * Same flow as login except showLogin receives true; failure handling and LoginResult fields
     * are identical.
     */
    synchronized void quikLogin(final Activity context, final SDKConfigData sdkParams, final YFListener.LoginListener cb) {
        Logger.msg("5guu --------------login---------------");
        if (!beforeLogin(cb))
            return;
        sdkManager.showLogin(context, true, new OnLoginListener() {

            @Override
            public void loginSuccess(final LogincallBack logincallback) {
                DialogUtil.showDialog(context, "登录验证中");
                final UserInfo userInfo = UserInfo.getInstance();
                userInfo.setChannelId(sdkParams.getString("channel_id"));
                userInfo.setSid(logincallback.mem_id);
                userInfo.setChannelToken(logincallback.user_token);
                new NetUtils().setModle(userInfo).dowork(context, new NetCallBack<UserInfo, NetResultCode>() {

                    @Override
                    public void onInitSuccess(UserInfo t) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LoginResult loginResult = new LoginResult(t.getUid(),
                                t.getChannelId(),
                                t.getAgent(),
                                t.toStatJson().toString());
                        loginResult.setToken(t.getuToken());
                        loginResult.setGameId(sdkParams.getString("game_id"));
                        cb.succeed(loginResult);

                    }

                    @Override
                    public void onInitFail(NetResultCode t) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        cb.failure(t.code, t.msg);
                        Util.showNetFailToast(context, t.toString(), null);
                    }
                });
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cb.failure(errorMsg.code, errorMsg.msg);
            }
        });
    }

    /**
     * Time in milliseconds of the last accepted login attempt; starting at 0 lets the first
     * attempt pass.
     */
    long lastCallTime;
    /**
     * Counts attempts rejected inside the current 3-second window; reset on every accepted
     * attempt.
     */
    int callCount = 0;

    /**
     * @return 是否允许发起渠道登录
     */
    public boolean beforeLogin(YFListener.LoginListener cb) {
        boolean pass = false;
        if (DialogUtil.isShowing()) {
            pass = false;
        } else if (System.currentTimeMillis() < (lastCallTime + 3000)) {
            if (callCount > 0) {
                Logger.msg("点击登录频率太快,请休息几秒钟");
                cb.failure(2, "点击登录频率太快,请休息几秒钟(YF)");
            } else {
                callCount++;
            }
        } else {
            callCount = 0;
            lastCallTime = System.currentTimeMillis();
            pass = true;
        }
        return pass;
    }

    /**
     * Fills in defaults on the caller's PayParams, creates an order on the backend, and runs the
     * channel payment. It then confirms the payment with the backend and uploads the role with the
     * charge amount. callback.succeed fires only after the backend confirmation.
     */
    void pay(final Activity context, final PayParams payParams, final YFListener.PayListener callback) {
        // 补足必须参数
        if (payParams.getExtension() == null || payParams.getExtension().trim().equals("")) {
            payParams.setExtension(payParams.getCpOrderId());
        }
        // VIP level defaults to "0" when TextUtil.isStrNull flags it. The role and server fields
        // below default to "1" when isStrNullOrZero flags them, so "0" becomes "1".
        payParams.setVipLevel(TextUtil.isStrNull(payParams.getVipLevel()) ? "0" : payParams.getVipLevel());
        payParams.setRoleLevel(TextUtil.isStrNullOrZero(payParams.getRoleLevel()) ? "1" : payParams.getRoleLevel());
        payParams.setServerId(TextUtil.isStrNullOrZero(payParams.getServerId()) ? "1" : payParams.getServerId());
        payParams.setRoleId(TextUtil.isStrNullOrZero(payParams.getRoleId()) ? "1" : payParams.getRoleId());
        payParams.setRoleName(TextUtil.isStrNullOrZero(payParams.getRoleName()) ? "1" : payParams.getRoleName());
        payParams.setServerName(TextUtil.isStrNullOrZero(payParams.getServerName()) ? "1" : payParams.getServerName());
        // The progress dialog also blocks new logins through beforeLogin until an order callback
        // dismisses it.
        DialogUtil.showDialog(context, true, "正在下单");
        // result is the order returned by the backend; the channel's PayInfo below is still filled
        // from the local payParams.
        new NetUtil().setModle(payParams).dowork(context, new NetCallBack<PayParams, NetResultCode>() {
            @Override
            public void onInitSuccess(final PayParams result) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayInfo payInfo = new PayInfo();
                payInfo.setAmount(payParams.getPrice());
                payInfo.setProductId(payParams.getProductId());
                payInfo.setProductName(payParams.getProductName());
                payInfo.setProductDesc(payParams.getProductdesc());
                payInfo.setServerId(payParams.getServerId());
                payInfo.setServerName(payParams.getServerName());
                payInfo.setRoleId(payParams.getRoleId());
                payInfo.setRoleName(payParams.getRoleName());
                payInfo.setRoleLevel(payParams.getRoleLevel());
                // A non-empty channel config currency_name overrides the currency of the last
                // uploaded role.
                String currency_name = UserInfo.getInstance().getRoleParams().getCurrencyName();
                if (!TextUtil.isStrNull(Util.channelConfigMap.get("currency_name"))) {
                    currency_name = Util.channelConfigMap.get("currency_name");
                }
                payInfo.setCurrencyName(currency_name);
                payInfo.setVipLevel(payParams.getVipLevel());
                payInfo.setExtension(payParams.getExtension());
                // The channel's cp order id is taken from getOrderId, not from getCpOrderId.
                payInfo.setCpOrderId(payParams.getOrderId());
                // Role data for the post-payment upload comes from the backend order result.
                // Missing id, name and VIP fall back to "0", and a missing level to "1".
                final RoleParams roleParams = new RoleParams();
                roleParams.setRoleid(TextUtil.isStrNull(result.getRoleId()) ? "0" : result.getRoleId());
                roleParams.setRoleName(TextUtil.isStrNull(result.getRoleName()) ? "0" : result.getRoleName());
                roleParams.setRoleVip(TextUtil.isStrNull(result.getVipLevel()) ? "0" : result.getVipLevel());
                roleParams.setRoleLevel(TextUtil.isStrNull(result.getRoleLevel()) ? "1" : result.getRoleLevel());
                roleParams.setServerId(result.getServerId());
                roleParams.setServerName(result.getServerName());
                roleParams.setDataType(5);

                sdkManager.showPay(context, payInfo, new OnPaymentListener() {

                    @Override
                    public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                        // The amount reported by the channel is only used in the success message
                        // text.
                        double money = paymentCallbackInfo.money;
                        //开始平台后台查询
                        new QueryNetUtils().setModle(result).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                            @Override
                            public void onInitSuccess(NetResultCode t) {
                                Logger.msg("请求支付回调成功");
                                //请求成功以后上传角色等级充值信息
                                RoleNetUtils roleNetUtils = new RoleNetUtils();
                                roleNetUtils.setChargeMoney(payParams.getPrice());
                                // The role upload with the charge amount passes a null callback,
                                // so its outcome never reaches the game.
                                roleNetUtils.setModle(roleParams).dowork(context, null);
                                // The confirmed PayParams is stored before callback.succeed runs.
                                updatePayParams(payParams);
                                callback.succeed("金额：" + money + "\tmsg：" + t.msg);
                            }

                            @Override
                            public void onInitFail(NetResultCode t) {
                                // The channel took payment but the backend query failed; the game
                                // receives the query's code and message.
                                callback.failure(t.code, t.msg);
                            }
                        });

                    }

                    @Override
                    public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                        Logger.msg("pay paymentError:" + paymentErrorMsg.msg);
                        // Channel payment errors are logged and forwarded with their code and
                        // message.
                        callback.failure(paymentErrorMsg.code, paymentErrorMsg.msg);
                    }
                });
            }


            @Override
            public void onInitFail(NetResultCode t) {
                // Order creation failed, so the channel payment UI is never shown.
                Logger.msg("pay onInitFail:" + t.msg);
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.failure(t.code, t.msg);
            }
        });
    }

    /**
     * Logs the user out on the backend. On success it releases the channel manager and resets
     * UserInfo. On failure both stay as they were, yet cb.callback is still called.
     */
    void logout(final Activity context, final YFListener.CommonListener cb) {
        Logger.msg("5guu --------------logout---------------");
        new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {


            @Override
            public void onInitSuccess(NetResultCode t) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sdkManager.recycle();
                UserInfo.resetInstance();
                cb.callback();
            }

            @Override
            public void onInitFail(NetResultCode t) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cb.callback();
            }
        });
    }

    /**
     * Asks the player to confirm exit. On confirm it logs out on the backend and then calls cb, or
     * yfListener.exitGameCallback when cb is null.
     */
    void recycle(final Activity activity, final YFListener.CommonListener cb, final YFListener yfListener) {
        final CommonTipsDialog exitDialog = new CommonTipsDialog(activity);
        exitDialog.show("确认退出游戏吗？");
        exitDialog.btnGoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                try {
                    // If a progress dialog is already showing, the click does nothing further,
                    // which avoids a second logout running at once.
                    if (DialogUtil.isShowing()) {
                        return;
                    }
                    // An exception from showing the dialog is printed and the logout still
                    // proceeds.
                    DialogUtil.showDialog(activity, "正在注销");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {

                    @Override
                    public void onInitSuccess(NetResultCode t) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sdkManager.recycle();
                        // After a successful logout the user singleton is recycled here, whereas
                        // logout and account switch use resetInstance.
                        UserInfo.recycleInstance();
                        if (cb != null) {
                            cb.callback();
                        } else {
                            yfListener.exitGameCallback();
                        }
                    }

                    @Override
                    public void onInitFail(NetResultCode t) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Backend logout failure still completes the exit, but the channel manager
                        // and user state are left untouched.
                        if (cb != null) {
                            cb.callback();
                        } else {
                            yfListener.exitGameCallback();
                        }
                    }
                });
            }
        });
        exitDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the prompt; no logout or callback happens.
                exitDialog.dismiss();
            }
        });

    }


    /**
     * Publishes the latest role through the static RoleParams.setRoleParams, called on every role
     * upload that gets past the null and type-5 checks.
     */
    private void updateRoleParams(RoleParams params) {
        RoleParams.setRoleParams(params);
    }

    /**
     * Publishes the paid order through the static PayParams.setPayParams once the backend has
     * confirmed payment.
     */
    private void updatePayParams(PayParams params) {
        PayParams.setPayParams(params);
    }

}

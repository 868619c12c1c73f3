/*
 * Bridges the fusion framework's BaseAdapter calls onto the YFSDK singleton. initSDK registers one
 * YFListener whose callbacks turn the SDK's asynchronous login, logout, pay, exit and role-upload
 * results into the base class's after* notifications. Login, pay and role submission only start
 * SDK actions, and their outcomes arrive later through that listener with 200 as the success code.
 * The activity and currency name captured during init are shared state, read by later role uploads
 * and by lifecycle hooks that receive no activity. Every lifecycle hook calls the base class first
 * and then forwards to the SDK.
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ingcle.yfsdk.LoginResult;
import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.YFListener;
import com.ingcle.yfsdk.YFSDK;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.util.MkLog;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKyunkeAdapter extends BaseAdapter {
    /**
     * Set only in doInit and read by onBackPressed, onConfigurationChanged and onNewIntent, so
     * those hooks rely on initSDK having run first.
     */
    private Activity mActivity;
    /**
     * Currency name sent with every role upload, resolved once during init.
     */
    private String goodsName = "";

    @Override
    public void initSDK(Activity activity) {
        doInit(activity);
    }

    /**
     * 初始化
     */
    private void doInit(final Activity activity) {
        mActivity = activity;
        // Falls back to "元宝" when the goods_name SDK parameter is empty, so an unset parameter
        // still yields a non-empty currency name.
        goodsName = TextUtils.isEmpty(getSdkParam("goods_name")) ? "元宝" : getSdkParam("goods_name");
        YFSDK.getInstance(activity).init(activity, new YFListener() {

            // Left empty: init completion is reported by the afterInitSDK call at the end of
            // doInit, not from here.
            @Override
            public void initCallback(String msg) {

            }

            /**
             * 登录回调接口
             */
            @Override
            public void YFLoginCallback(LoginResult YFSDK_Result, int YFSSOLoginCode, String msg) {
                // Any code other than 200 counts as failure and is reported as 32002 with the
                // SDK's message.
                if (YFSSOLoginCode == 200) {
                    // 设置是否开启浮标，true开启、false关闭
                    YFSDK.getInstance(activity).showFloatView(activity, true);
                    // 显示公告
                    YFSDK.getInstance(activity).showNotice(activity);
                    // 获取登录成功的账户相关信息
                    String player_id = YFSDK_Result.getUid();
                    String player_token = YFSDK_Result.getToken();
                    String channel_id = YFSDK_Result.getChannelId();
                    String agent = YFSDK_Result.getAgent();
                    String game_id = YFSDK_Result.getGameId();

                    // Built only for the debug log below; the token is included in that log.
                    String resultStr = "登录成功code:" + YFSSOLoginCode + "\n" + "player_id:" + player_id + "\nplayer_token:" + player_token +
                            "\nchannel_id:" + channel_id + "\nagent:" + agent + "\ngame_id:" + game_id;
                    MkLog.d("resultStr " + resultStr);

                    // Only channel_id, player_id and player_token reach getApiLoginAccount; agent
                    // and game_id are read above but only logged.
                    HashMap<String, String> accountHashMap = new HashMap<>();
                    accountHashMap.put("channel_id", channel_id);
                    accountHashMap.put("player_id", player_id);
                    accountHashMap.put("player_token", player_token);
                    afterLoginSDK(getApiLoginAccount(accountHashMap));
                } else {
                    // 非200为登录失败
                    afterLoginSDKFailed(32002, msg);
                }
            }

            /**
             * 游戏角色数据上传回调接口
             */
            @Override
            public void gameDataUploadCallback(int type, String msg) {
                // The first argument is the SDK's result code despite its name, so 200 means the
                // upload succeeded; either way the outcome is only logged and nothing is reported
                // upward.
                if (type == 200) {// 非200为上传角色数据失败 !
                    MkLog.d("上传渠道角色数据成功 " + msg);
                } else {
                    MkLog.d("上传渠道角色数据失败 " + msg);
                }
            }

            /**
             * 注销回调接口
             */
            @Override
            public void logoutCallback(String msg) {
                afterLogoutSDK();
            }


            /**
             * 游戏退出回调接口
             */
            @Override
            public void exitGameCallback() {
                // 用户退出游戏的回调接口
                afterExitSDK();
            }

            /**
             * 支付回调接口
             */
            @Override
            public void payCallback(int payCode, String msg) {
                // A non-200 pay code is reported as failure 34002 with the SDK's message; success
                // carries no details.
                if (payCode == 200) {
                    afterPaySDK();
                } else {
                    afterPaySDKFailed(34002, msg);
                }
            }

            @Override
            public void switchAccout(LoginResult loginResult) {
                // The game heard the logout from logoutCallback; the new account logs in as any login does.
                YFLoginCallback(loginResult, 200, "切换账号成功");
            }
        });

        // Runs as soon as init has been called, without waiting for initCallback.
        afterInitSDK();
    }


    /**
     * Returns false because exit() hands quitting to the SDK's exitGame, whose exitGameCallback
     * then triggers afterExitSDK.
     */
    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    /**
     * @param activity
     * @param extra 透传信息
     */
    @Override
    public void login(Activity activity, String extra) {
        YFSDK.getInstance(null).login(activity);
    }

    /**
     * 注销
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        YFSDK.getInstance(null).logout(activity, "log");
    }


    /**
     * 下订单
     *
     * @param activity
     * @param order
     */
    @Override
    public void pay(Activity activity, FsOrderInfo order, GameRoleInfo roleInfo, JSONObject data) {
        // The bill number order.getUsBillNo() fills orderId, cpOrderId and extension alike; both
        // callback URLs are empty and the quantity is fixed at 1. The outcome comes back through
        // payCallback.
        PayParams pp = new PayParams();
        pp.setRoleId(roleInfo.getRoleID());
        pp.setRoleName(roleInfo.getRoleName());
        pp.setServerId(String.valueOf(roleInfo.getServerID()));
        pp.setServerName(roleInfo.getServerName());
        pp.setVipLevel(String.valueOf(roleInfo.getVipLevel()));
        pp.setRoleLevel(String.valueOf(roleInfo.getRoleLevel()));
        pp.setProductId(order.getGoodsId());
        pp.setProductName(order.getGoodsName());
        pp.setProductdesc(order.getGoodsDesc());
        pp.setCallbackurl("");
        pp.setOrderId(order.getUsBillNo());
        pp.setCoinNum(order.getExchangeGoldRate());
        pp.setPrice(order.getPayMoney());
        pp.setCpOrderId(order.getUsBillNo());
        pp.setBuyNum(1);// 购买数量
        pp.setCpCallbackurl("");
        pp.setExtension(order.getUsBillNo());
        //进入支付
        YFSDK.getInstance(activity).pay(activity, pp);
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        // The base class sees every submission, while the SDK only sees the data types roleUpdate
        // maps.
        super.submitGameRoleInfo(activity, roleInfo);
        roleUpdate(activity, roleInfo);
    }

    // 将角色数据类型映射为渠道上报类型，未映射的类型不上报
    private void roleUpdate(Activity activity, GameRoleInfo roleInfo) {
        int status = 0;
        // For example dataType 4 becomes status 3; dataType 1 leaves status 0, so nothing is
        // uploaded.
        if (roleInfo.getDataType() == 3) {
            status = 1;
        } else if (roleInfo.getDataType() == 2) {
            status = 2;
        } else if (roleInfo.getDataType() == 4) {
            status = 3;
        } else if (roleInfo.getDataType() == 5) {
            status = 4;
        }
        if (status != 0) {
            submitRoleData(activity, roleInfo, status);
        }
    }

    /**
     * Numeric role fields become strings because RoleParams setters take text, and the mapped
     * status goes both into rp and as the upload's type argument.
     */
    private void submitRoleData(Activity activity, GameRoleInfo roleInfo, int status) {
        RoleParams rp = new RoleParams();
        rp.setRoleid(roleInfo.getRoleID());
        rp.setRoleName(roleInfo.getRoleName());
        rp.setServerId(String.valueOf(roleInfo.getServerID()));
        rp.setServerName(roleInfo.getServerName());
        rp.setPartyName(roleInfo.getFamilyName());
        rp.setRoleLevel(String.valueOf(roleInfo.getRoleLevel()));
        rp.setRoleBalance(String.valueOf(roleInfo.getCoinNum()));
        rp.setRoleVip(String.valueOf(roleInfo.getVipLevel()));
        rp.setDataType(status);
        rp.setCurrencyName(goodsName);
        // Creation and level-up times are multiplied by 1000 to turn seconds into milliseconds,
        // e.g. 1700000000 becomes 1700000000000; the long literal keeps the product in long
        // arithmetic so it cannot overflow int.
        rp.setRoleCreateTime(roleInfo.getCreateRoleTime() * 1000L);
        rp.setRoleLevelUpTime(roleInfo.getLevelupTime() * 1000L);
        // The result arrives through gameDataUploadCallback, where it is only logged.
        YFSDK.getInstance(activity).gameDataUpload(activity, status, rp);
    }

    /**
     * 退出客户端{@link Activity}或者销毁SDK一些资源
     *
     * @param activity
     */
    @Override
    public void exit(Activity activity) {
        YFSDK.getInstance(activity).exitGame(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        YFSDK.getInstance(activity).onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        YFSDK.getInstance(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the activity stored at init because this hook is given none.
        YFSDK.getInstance(mActivity).onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YFSDK.getInstance(mActivity).onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        YFSDK.getInstance(activity).onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YFSDK.getInstance(mActivity).onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        YFSDK.getInstance(activity).onPause();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        YFSDK.getInstance(activity).onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        YFSDK.getInstance(activity).onResume();
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        YFSDK.getInstance(activity).onStart();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        YFSDK.getInstance(activity).onStop();
    }

}

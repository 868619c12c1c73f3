/*
 * Talks to the channel server: device login, order creation, role upload, and a float ball on the
 * current activity. getInstance creates the singleton once, loading YTAppService and starting
 * InitUtil.sdkInit, and on every call remembers the context when it is an Activity. Every request
 * goes request, then params, then post. params builds a signed query string from YTAppService's
 * config. post executes a NetTask on API_URL plus the path and passes the reply to
 * MessageUtil.handleResponse with success code 1, which calls the given NetCallBack. Login stores
 * memId and userToken, and the pay, role and bind requests read them back, so login must succeed
 * first.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.sdk.accountsafe.AccountSafeActivity;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.OnSwitchListener;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.PayInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.helper.LoadingHelper;
import com.game.sdk.init.InitUtil;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.ui.WebChargeActivity;
import com.game.sdk.util.ApiUtil;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.MessageUtil;
import com.game.sdk.util.NetTask;

import org.json.JSONException;
import org.json.JSONObject;

public class YTSDKManager {

	/**
	 * Prefixed to every path in post.
	 */
	public static final String API_URL = "https://api.game-sdk.example/api/";

	private static YTSDKManager instance;
	/**
	 * The last activity given to getInstance or showLogin; showFloatBall draws on it.
	 */
	private Activity activity;
	private OnSwitchListener switchListener;
	/**
	 * The ball currently added, or null. removeFloatBall detaches it and clears this field.
	 */
	private ImageView floatBall;

	private YTSDKManager() {
	}

	/**
	 * 首次调用时读取配置并开始sdk安装，安装成功后获取城市代号
	 */
	public static synchronized YTSDKManager getInstance(final Context context) {
		// Synchronized, so only one thread creates the instance and runs load and sdkInit. Later
		// calls skip both, even with a different context.
		if (instance == null) {
			instance = new YTSDKManager();
			YTAppService.load(context);
			// The handler runs on the main looper. Only SUCCESS_WHAT leads to fetching the city
			// id, and this same handler is passed along to that call. Any other message is
			// ignored.
			InitUtil.sdkInit(context, new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == InitUtil.SUCCESS_WHAT) {
						InitUtil.getCityId(context, this);
					}
				}
			});
		}
		if (context instanceof Activity) {
			instance.activity = (Activity) context;
		}
		return instance;
	}

	public void setSwitchListener(OnSwitchListener listener) {
		switchListener = listener;
	}

	/**
	 * 渠道登录：以本机设备登录渠道服务器，未实名的账号弹出实名认证
	 */
	public void showLogin(final Activity activity, boolean quick, final OnLoginListener listener) {
		this.activity = activity;
		// The path's last segment, "device_login", is the method name used for signing.
		request(activity, "user/device_login", new NetCallBack() {
			@Override
			public void onInitSuccess(ResultCode code) {
				try {
					JSONObject data = new JSONObject(code.data);
					LogincallBack callBack = new LogincallBack();
					// Both values are stored globally before the listener fires, so the game can
					// already issue signed calls from loginSuccess.
					callBack.mem_id = YTAppService.memId = data.getString("mem_id");
					callBack.user_token = YTAppService.userToken = data.getString("user_token");
					// A missing "bound" key reads as 0 through optInt, so it also opens the
					// account screen. Login success is reported at once either way, without
					// waiting for that screen.
					if (data.optInt("bound") == 0) {
						activity.startActivity(new Intent(activity, AccountSafeActivity.class));
					}
					listener.loginSuccess(callBack);
				} catch (JSONException e) {
					onInitFail(code);
				}
			}

			@Override
			public void onInitFail(ResultCode code) {
				LoginErrorMsg errorMsg = new LoginErrorMsg();
				errorMsg.code = code.code;
				errorMsg.msg = code.msg;
				listener.loginError(errorMsg);
			}
		}, "deviceid", YTAppService.device.deviceId, "imei", YTAppService.device.imei,
				"deviceinfo", YTAppService.device.deviceInfo);
	}

	/**
	 * 向渠道服务器下单，然后打开支付页面
	 */
	public void showPay(final Activity activity, final PayInfo payInfo, final OnPaymentListener listener) {
		// Built once and used twice: as the pay/order request body, and as the pay page's
		// "payInfo" extra. The amount becomes text through String.valueOf, so 6.0 is sent as
		// "6.0".
		final String body = params("order", "mem_id", YTAppService.memId, "user_token", YTAppService.userToken,
				"amount", String.valueOf(payInfo.getAmount()), "product_id", payInfo.getProductId(),
				"product_name", payInfo.getProductName(), "product_desc", payInfo.getProductDesc(),
				"server_id", payInfo.getServerId(), "server_name", payInfo.getServerName(),
				"role_id", payInfo.getRoleId(), "role_name", payInfo.getRoleName(), "role_level", payInfo.getRoleLevel(),
				"currency_name", payInfo.getCurrencyName(), "vip_level", payInfo.getVipLevel(),
				"extension", payInfo.getExtension(), "cp_order_id", payInfo.getCpOrderId());
		post(activity, "pay/order", body, new NetCallBack() {
			@Override
			public void onInitSuccess(ResultCode code) {
				try {
					JSONObject data = new JSONObject(code.data);
					Intent intent = new Intent(activity, WebChargeActivity.class);
					intent.putExtra("payInfo", body);
					intent.putExtra("order_id", data.getString("order_id"));
					intent.putExtra("pay_url", data.getString("pay_url"));
					intent.putExtra("amount", payInfo.getAmount());
					// 支付页面打开时关闭按钮可见
					LoadingHelper.setCloseVisible(true, activity);
					// The listener is parked in a static field on WebChargeActivity.
					// MessageUtil.takeListener later reads and clears it, so one order delivers
					// one payment result.
					WebChargeActivity.paymentListener = listener;
					activity.startActivity(intent);
				} catch (JSONException e) {
					onInitFail(code);
				}
			}

			@Override
			public void onInitFail(ResultCode code) {
				PaymentErrorMsg errorMsg = new PaymentErrorMsg();
				errorMsg.code = code.code;
				errorMsg.msg = code.msg;
				listener.paymentError(errorMsg);
			}
		});
	}

	/**
	 * Sends the role to user/role with the stored login token. The numeric fields become strings
	 * by concatenation with "", so dataType 3 gives "3" and an unset time gives "0". The caller's
	 * callback receives the outcome directly.
	 */
	public void updateRole(Context context, RoleInfo role, NetCallBack callBack) {
		request(context, "user/role", callBack, "mem_id", YTAppService.memId, "user_token", YTAppService.userToken,
				"role_id", role.getRoleId(), "role_name", role.getRoleName(), "role_level", role.getRoleLevel(),
				"server_id", role.getServerId(), "server_name", role.getServerName(), "party_name", role.getPartyName(),
				"role_balance", role.getRoleBalance(), "role_vip", role.getRoleVip(), "currency_name", role.getCurrencyName(),
				"data_type", "" + role.getDataType(), "create_time", "" + role.getRoleCreateTime(),
				"levelup_time", "" + role.getRoleLevelUpTime());
	}

	/**
	 * 在当前Activity上显示悬浮球，点击切换账号
	 */
	public void showFloatBall() {
		// Nothing is done when the ball is already attached to the current activity. A ball on
		// another activity, or a detached one, is removed before a new one is made.
		if (floatBall != null && floatBall.getParent() != null && floatBall.getContext() == activity) {
			return;
		}
		removeFloatBall();
		floatBall = new ImageView(activity);
		floatBall.setImageResource(MResource.getIdByName(activity, "drawable", "yt_float_ball"));
		floatBall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap is ignored until setSwitchListener has been called.
				if (switchListener != null) {
					switchListener.callSwitch();
				}
			}
		});
		// 48 dp converted to pixels. The ball is placed at the left edge, centred vertically, over
		// the activity's content.
		int size = DensityUtil.dpToPx(activity, 48);
		activity.addContentView(floatBall, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
	}

	/**
	 * Clears the float ball and the login state. Requests made afterwards read memId and userToken
	 * as null until the next login.
	 */
	public void recycle() {
		removeFloatBall();
		YTAppService.memId = null;
		YTAppService.userToken = null;
	}

	private void removeFloatBall() {
		// The parent check skips removal when the ball was never added or is already detached. The
		// field is cleared in every case.
		if (floatBall != null && floatBall.getParent() != null) {
			((ViewGroup) floatBall.getParent()).removeView(floatBall);
		}
		floatBall = null;
	}

	/**
	 * 带签名的渠道请求参数，method为接口名
	 */
	public static String params(String method, String... keyValues) {
		// Common fields go in first and the caller's pairs after, so a pair with the same key
		// overwrites a common field. params_key is computed last, from the whole map. keyValues
		// must hold an even count; an odd count throws ArrayIndexOutOfBoundsException on the last
		// key.
		ParamJson json = new ParamJson();
		json.setAppid(YTAppService.appId);
		json.setFrom("1");
		json.setCode("" + ApiUtil.offset);
		json.setClient_id("" + YTAppService.clientId);
		// The token takes the method name, the current time in milliseconds and appKey.
		json.setApi_token(ApiUtil.signWithDate(method, System.currentTimeMillis(), YTAppService.appKey));
		for (int i = 0; i < keyValues.length; i += 2) {
			json.put(keyValues[i], keyValues[i + 1]);
		}
		json.setParams_key(ApiUtil.signParams(json.getParamsMap(), YTAppService.appKey, null));
		return json.getParamsString();
	}

	/**
	 * 请求渠道接口path（如user/bind），返回code为1时成功
	 */
	public static void request(Context context, String path, NetCallBack callBack, String... keyValues) {
		// The method name is the path's last segment, so "user/bind" gives "bind". A path without
		// a slash is used whole, because lastIndexOf returns -1 and substring(0) follows.
		post(context, path, params(path.substring(path.lastIndexOf('/') + 1), keyValues), callBack);
	}

	private static void post(Context context, String path, String body, final NetCallBack callBack) {
		new NetTask() {
			@Override
			protected void onPostExecute(Object result) {
				// A null or empty reply becomes a failure with code -1 inside handleResponse.
				MessageUtil.handleResponse(1, (String) result, callBack);
			}
		}.execute(context, API_URL + path, body, false, false, false, false);
	}
}

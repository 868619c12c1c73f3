/*
 * Sends real-name binding for the logged-in account to user/bind, signed as method "bind", with
 * the memId and userToken stored at login.
 */
package com.game.sdk.accountsafe;

import android.app.Activity;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.init.NetCallBack;

public class AccountBinder {

	/**
	 * 实名绑定当前登录账号
	 */
	public static void bindAccount(String name, String type, String idCard, String phone, Activity activity,
			NetCallBack callBack) {
		YTSDKManager.request(activity, "user/bind", callBack, "mem_id", YTAppService.memId,
				"user_token", YTAppService.userToken, "real_name", name, "id_type", type, "id_card", idCard,
				"mobile", phone);
	}
}

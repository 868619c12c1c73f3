/*
 * Holds the channel's app identifiers and the endpoint URLs that the network models call.
 */
package com.sdk.channel_5guu.utils;

public class Constant {
	
	/**
	 * These identifiers stay null until something assigns them at runtime.
	 */
	public static String APPID;
	public static String CLIENTID;
	public static String CLIENTKEY;
	public static String GAMEID;
		
	/**
	 * Each URL is joined once, when this class is initialised, so a later change to the shared
	 * baseUrl does not reach these fields.
	 */
	public static String URL_LOGIN = com.ingcle.yfsdk.utils.Constant.baseUrl+"/player/user/login";
	public static String URL_LOGOUT = com.ingcle.yfsdk.utils.Constant.baseUrl+"/player/userLogout/logout";
	public static String URL_ROLE_UPDATE = com.ingcle.yfsdk.utils.Constant.baseUrl+"/player/userrole/updateRoleInfo";
	public static String URL_PAY = com.ingcle.yfsdk.utils.Constant.baseUrl+"/pay/pay/index";
	public static String URL_QURERY_ORDER = com.ingcle.yfsdk.utils.Constant.baseUrl+"/pay/pay/checkorder";
	public static String URL_QURERY_ORDER1 = "http://sdk.example/pay/order/queryorder";
	
}

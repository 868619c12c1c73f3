/*
 * Collects request parameters by name in a map. Each setter writes one fixed key, and a later put
 * on the same key replaces the earlier value. YTSDKManager.params fills it, signs the map returned
 * by getParamsMap, adds that signature as params_key, and renders everything through
 * ApiUtil.buildQueryString.
 */
package com.game.sdk.domain;

import com.game.sdk.util.ApiUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数，按参数名保存
 */
public class ParamJson {
	private final Map<String, String> params = new HashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void setAppid(String appid) {
		put("appid", appid);
	}

	public void setImei(String imei) {
		put("imei", imei);
	}

	public void setFrom(String from) {
		put("from", from);
	}

	public void setUserua(String userua) {
		put("userua", userua);
	}

	public void setDeviceinfo(String deviceinfo) {
		put("deviceinfo", deviceinfo);
	}

	public void setCode(String code) {
		put("code", code);
	}

	public void setClient_id(String client_id) {
		put("client_id", client_id);
	}

	public void setApi_token(String api_token) {
		put("api_token", api_token);
	}

	public void setVersion(String version) {
		put("version", version);
	}

	public void setDeviceId(String deviceId) {
		put("deviceid", deviceId);
	}

	public void setParams_key(String params_key) {
		put("params_key", params_key);
	}

	/**
	 * Returns the live map rather than a copy, so the signer sees exactly the entries that
	 * getParamsString renders.
	 */
	public Map<String, String> getParamsMap() {
		return params;
	}

	public String getParamsString() {
		return ApiUtil.buildQueryString(params);
	}
}

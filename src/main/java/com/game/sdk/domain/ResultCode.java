/*
 * A reply's code, msg and data string. parseCommJson defaults a missing code to 0 and missing text
 * to empty strings.
 */
package com.game.sdk.domain;

import org.json.JSONObject;

public class ResultCode {
	public int code;
	public String msg;
	public String data;

	public void parseCommJson(JSONObject json) {
		code = json.optInt("code");
		msg = json.optString("msg");
		data = json.optString("data");
	}
}

/*
 * Declares hooks for parsing and building JSON, plus a short name.
 */
package com.sdk.channel_5guu.model;

import org.json.JSONObject;

public interface JsonParseInterface {
	void parseJson(JSONObject jsonObject);

	JSONObject buildJson();

	String getShotName();
}

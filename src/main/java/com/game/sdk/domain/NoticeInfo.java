/*
 * A notice read from JSON. title is required, and parseJson throws when it is absent. A missing id
 * becomes 0, and missing content becomes an empty string.
 */
package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfo extends BaseModel {
	public int id;
	public String title;
	public String content;

	@Override
	public String getShotName() {
		return "notice";
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		id = json.optInt("id");
		title = json.getString("title");
		content = json.optString("content");
	}
}

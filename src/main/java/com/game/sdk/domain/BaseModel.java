/*
 * Base for models that name themselves by a short string and fill their fields from JSON.
 */
package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel {
	public abstract String getShotName();

	public abstract void parseJson(JSONObject json) throws JSONException;
}

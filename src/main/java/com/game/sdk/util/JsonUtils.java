/*
 * Builds BaseModel instances from JSON text by reflection: each method creates clazz with its
 * no-argument constructor and lets the instance fill itself through parseJson. The named variants
 * first unwrap the value stored under the key returned by getShotName, and the plain ones parse
 * the text directly. Null input, a missing or JSON-null key, and any JSON or instantiation error
 * all produce null, with the error only printed.
 */
package com.game.sdk.util;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.game.sdk.domain.BaseModel;

public class JsonUtils {

	/**
	 * For a clazz whose getShotName is "user", {"user":{...}} yields a filled instance. clazz must
	 * be a BaseModel subclass, because a failed cast is not caught.
	 */
	public static BaseModel parseNamedObject(Class<?> clazz, String json) {
		BaseModel response = null;
		if (null == json) {
			return response;
		}
		JSONObject jResponse;
		try {
			jResponse = new JSONObject(json);
			response = (BaseModel) clazz.newInstance();
			if (!jResponse.isNull(response.getShotName())) {
				response.parseJson(jResponse.getJSONObject(response
						.getShotName()));
				return response;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static BaseModel[] parseNamedArray(Class<?> clazz, String json) {
		BaseModel[] response = null;
		if (null == json) {
			return response;
		}
		JSONObject jResponse;
		try {
			jResponse = new JSONObject(json);
			// Throwaway instance, used only to read the wrapper key name.
			BaseModel temp = (BaseModel) clazz.newInstance();

			if (!jResponse.isNull(temp.getShotName())) {
				JSONArray array = jResponse
						.getJSONArray(temp.getShotName());
				// Creating the array with clazz as its component type lets callers cast the result
				// to the concrete subclass array.
				response = (BaseModel[]) Array.newInstance(clazz,
						array.length());
				for (int i = 0; i < array.length(); i++) {
					BaseModel model = (BaseModel) clazz.newInstance();
					model.parseJson(array.getJSONObject(i));
					response[i] = model;
				}
				return response;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static BaseModel parseObject(Class<?> clazz, String json) {
		BaseModel response = null;
		if (null == json) {
			return response;
		}
		JSONObject jResponse;
		try {
			response = (BaseModel) clazz.newInstance();
			jResponse = new JSONObject(json);
			response.parseJson(jResponse);
			return response;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects a top-level JSON array whose elements are all objects; one bad element discards the
	 * whole result.
	 */
	public static BaseModel[] parseArray(Class<?> clazz, String json) {
		BaseModel[] response = null;
		if (null == json) {
			return response;
		}
		JSONArray jResponse;
		try {
			jResponse = new JSONArray(json);
			response = (BaseModel[]) Array
					.newInstance(clazz, jResponse.length());
			for (int i = 0; i < jResponse.length(); i++) {
				BaseModel model = (BaseModel) clazz.newInstance();
				model.parseJson(jResponse.getJSONObject(i));
				response[i] = model;
			}
			return response;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Counts a key as empty when it is missing, is JSON null, or holds the text "null" or ""; a
	 * JSONException leaves the answer false.
	 */
	public static Boolean isJsonValueEmpty(JSONObject jobj, String key) {
		Boolean flag = false;
		try {
			if (jobj.isNull(key)
					|| JSONObject.NULL == jobj.getString(key)
					|| "null".equals(jobj.getString(key))
					|| "".equals(jobj.getString(key))) {
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
}

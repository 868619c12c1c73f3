/*
 * Holds the user's profile and tokens as a lazily created, process-wide instance that the request
 * classes read and fill. getInstance creates it on first use and recycleInstance drops it.
 * resetInstance swaps in a blank object that keeps only the role parameters. toJson and toStatJson
 * serialise the fields under two different key schemes. The second turns nulls into defaults so
 * that every key is present.
 */
package com.sdk.channel_5guu.model;

import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.utils.Constant;
import com.sdk.channel_5guu.Koyou_nsdkSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	/**
	 * Null until getInstance or setInstance fills it, and again after recycleInstance.
	 */
	private static UserInfo instance = null;

	private String uid;// 用户id
	private String username;
	private String sid;
	private String name;
	private String status;
	private String channelId;
	private String channelToken;
	private String agent;
	/**
	 * uToken holds the server's player_token after login, while channelToken is a separate field;
	 * the two serialise under different keys.
	 */
	private String uToken;
	private String reg_time;
	private String last_login_time;
	private String supply_info;
	private String is_reg;
	private RoleParams roleParams;

	public RoleParams getRoleParams() {
		return roleParams;
	}

	public void setRoleParams(RoleParams roleParams) {
		this.roleParams = roleParams;
	}

	public static void setInstance(UserInfo instance) {
		UserInfo.instance = instance;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setChannelToken(String channelToken) {
		this.channelToken = channelToken;
	}

	public void setuToken(String uToken) {
		this.uToken = uToken;
	}

	public String getChannelToken() {
		return channelToken;
	}

	public String getuToken() {
		return uToken;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public String getName() {
		return name;
	}

	public String getReg_time() {
		return reg_time;
	}

	public String getSid() {
		return sid;
	}

	public String getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getSupply_info() {
		return supply_info;
	}

	public void setSupply_info(String supply_info) {
		this.supply_info = supply_info;
	}

	public String getIs_reg() {
		return is_reg;
	}

	public void setIs_reg(String is_reg) {
		this.is_reg = is_reg;
	}

	/**
	 * After recycleInstance this returns a new, empty object, so any reference taken earlier no
	 * longer matches the shared instance.
	 */
	public static UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;

	}

	public static void recycleInstance() {
		instance = null;
	}



	/**
	 * Does nothing when no instance exists. Otherwise every field but roleParams is cleared by
	 * replacing the object: uid and both tokens become null, while the same RoleParams stays
	 * attached.
	 */
	public static void resetInstance() {
		if (null != instance) {
			RoleParams rp = instance.getRoleParams();
			instance = new UserInfo();
			instance.setRoleParams(rp);
		}
	}

	/**
	 * 转换为 JSONObject
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Key names differ from field names: sid goes out as mem_id and channelToken as
			// user_token. agent, supply_info, is_reg and roleParams are not included. With
			// org.json, a null field leaves its key out.
			json.put("uid", uid);
			json.put("mem_id", sid);
			json.put("channelId", channelId);
			json.put("username", username);
			json.put("name", name);
			json.put("status", status);
			json.put("reg_time", reg_time);
			json.put("last_login_time", last_login_time);
			json.put("user_token", channelToken);
			json.put("uToken", uToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public JSONObject toStatJson() {
		JSONObject json = new JSONObject();
		try {
			// Below version code 120, nothing is added and an empty object is returned.
			if (Koyou_nsdkSdk.jhVersionCode >= 120) {
				// Each null becomes an empty string so the key is always present, except is_reg,
				// which defaults to "0".
				json.put(Constant.PLAYER_ID, (null == uid ? "" : uid));
				json.put(Constant.PLAYER_TOKEN, (null == uToken ? "" : uToken));
				json.put(Constant.USER_NAME, null == username ? "" : username);
				json.put(Constant.NENAME, null == name ? "" : name);
				json.put(Constant.CHANNEL_ID, null == channelId ? "" : channelId);
				json.put(Constant.MEM_ID, null == sid ? "" : sid);
				json.put(Constant.CHANNEL_TOKEN, (null == channelToken ? "" : channelToken));
				json.put(Constant.AGENT, null == agent ? "" : agent);
				json.put(Constant.STATUS, null == status ? "" : status);
				json.put(Constant.REG_TIME, null == reg_time ? "" : reg_time);
				json.put(Constant.LAST_LOGIN_TIME, null == last_login_time ? "" : last_login_time);
				json.put(Constant.SUPPLEY_INFO, null == supply_info ? "" : supply_info);
				json.put(Constant.IS_REG, null == is_reg ? "0" : is_reg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

}

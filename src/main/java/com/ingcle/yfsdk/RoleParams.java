/*
 * Describes one game role for a data upload and flattens every field into one JSON object with
 * snake_case keys. A static slot keeps one instance for the process between calls, and nothing in
 * this class fills it. dataType and the two times are numeric; the other fields are strings.
 */
package com.ingcle.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleParams {
    /**
     * Overwritten by each setRoleParams call and null until the first one.
     */
    private static RoleParams roleParams;

    /**
     * The field and its accessors use a lowercase i, but the JSON key is role_id.
     */
    private String roleid;
    private String roleName;
    private String serverId;
    private String serverName;
    private String partyName;
    private String roleLevel;
    private String roleBalance;
    private String roleVip;
    private String currencyName;
    /**
     * Sent as data_type and defaults to 0 when never set.
     */
    private int dataType;
    /**
     * No time unit is checked here; whatever the caller stores is sent unchanged, and 0 is sent
     * when the value is never set.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;

    /**
     * 最近一次上报的角色
     */
    public static RoleParams getRoleParams() {
        return roleParams;
    }

    public static void setRoleParams(RoleParams params) {
        roleParams = params;
    }

    /**
     * Builds a fresh object on each call. The int and long puts cannot fail, and org.json drops a
     * key whose String value is null, so an unset partyName simply has no party_name key. Note
     * that the key is role_levelup_time, with no underscore between level and up.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("role_id", roleid);
            json.put("role_name", roleName);
            json.put("server_id", serverId);
            json.put("server_name", serverName);
            json.put("party_name", partyName);
            json.put("role_level", roleLevel);
            json.put("role_balance", roleBalance);
            json.put("role_vip", roleVip);
            json.put("currency_name", currencyName);
            json.put("data_type", dataType);
            json.put("role_create_time", roleCreateTime);
            json.put("role_levelup_time", roleLevelUpTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
}

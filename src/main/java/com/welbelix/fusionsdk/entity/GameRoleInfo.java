/*
 * Snapshot of the current role that the game fills and hands to BaseAdapter.submitGameRoleInfo.
 * TrackingHost passes this same instance to every beat's report, so values set on it later are
 * what later beats are given. Resubmitting is only needed to switch to a different object.
 */
package com.welbelix.fusionsdk.entity;

/**
 * 游戏角色信息，时间单位为秒
 */
public class GameRoleInfo {
    private String roleID;
    private String roleName;
    private String serverName;
    private String familyName;
    /**
     * An int here, while roleID is a string.
     */
    private int serverID;
    private int roleLevel;
    private int vipLevel;
    private int coinNum;
    private int dataType;
    /**
     * In seconds, per the class note, not milliseconds, e.g. System.currentTimeMillis() / 1000.
     */
    private long createRoleTime;
    /**
     * Same unit as createRoleTime.
     */
    private long levelupTime;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public long getLevelupTime() {
        return levelupTime;
    }

    public void setLevelupTime(long levelupTime) {
        this.levelupTime = levelupTime;
    }
}

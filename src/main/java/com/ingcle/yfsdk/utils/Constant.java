/*
 * Shared constants: a mutable base address and the field names used in login statistics.
 */
package com.ingcle.yfsdk.utils;

public class Constant {
    /**
     * Not final, so it can be reassigned at run time, and readers see the current value.
     */
    public static String baseUrl = "http://sdk.example";

    // 登录统计信息的字段名
    public static final String PLAYER_ID = "player_id";
    public static final String PLAYER_TOKEN = "player_token";
    public static final String USER_NAME = "username";
    public static final String NENAME = "name";
    public static final String CHANNEL_ID = "channel_id";
    public static final String MEM_ID = "mem_id";
    public static final String CHANNEL_TOKEN = "channel_token";
    public static final String AGENT = "agent";
    public static final String STATUS = "status";
    public static final String REG_TIME = "reg_time";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    /**
     * The constant name and its key text differ: SUPPLEY_INFO holds supply_info, so search by the
     * key string when matching server data.
     */
    public static final String SUPPLEY_INFO = "supply_info";
    public static final String IS_REG = "is_reg";
}

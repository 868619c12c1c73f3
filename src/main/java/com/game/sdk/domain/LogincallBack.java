/*
 * Account id and token from login, also kept in YTAppService.
 */
package com.game.sdk.domain;

public class LogincallBack {
	public String mem_id;
	public String user_token;
}

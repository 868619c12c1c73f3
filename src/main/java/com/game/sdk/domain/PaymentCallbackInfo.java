/*
 * Successful payment passed to the listener by MessageUtil.showSuccess.
 */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
	public double money;
	public String msg;
}

/*
 * Called when the player taps the float ball that YTSDKManager shows.
 */
package com.game.sdk.domain;

public interface OnSwitchListener {
	void callSwitch();
}

/*
 * Result of a channel request; handleResponse picks success only when the reply's code matches.
 */
package com.game.sdk.init;

import com.game.sdk.domain.ResultCode;

public interface NetCallBack {
	void onInitSuccess(ResultCode code);

	void onInitFail(ResultCode code);
}

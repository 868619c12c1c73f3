/*
 * Receives one BI report's outcome as the reply text.
 */
package com.welbelix.fusionsdk.inf;

public interface IFusionRequestCallback {
    void onSuccess(String result);

    void onFail(String msg);
}

/*
 * Two-outcome callback for NetModel.dowork, typed by the success and failure result types.
 */
package com.ingcle.yfsdk.net;

public interface NetCallBack<S, F> {
    void onInitSuccess(S result);

    void onInitFail(F result);
}

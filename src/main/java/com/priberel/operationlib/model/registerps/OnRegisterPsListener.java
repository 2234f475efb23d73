/*
 * Receives a station registration outcome, as a new station id or an error message, then
 * completion.
 */
package com.priberel.operationlib.model.registerps;

public interface OnRegisterPsListener {

    void onRegisterSuccess(String psId);

    void onRegisterFailed(String errorMsg);

    void onComplete();
}

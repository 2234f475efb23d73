package com.priberel.operationlib.presenter.sncheck;

/**
 * The answer of a serial-number check: free to use, refused (with the server's message, or none), then
 * the end of the check either way.
 */
public interface SnCallback {
    void onSuccess();

    void onFailed(String msg);

    void onFinished();
}

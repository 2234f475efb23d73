package com.priberel.operationlib.model.fault;

/**
 * The answer of a work-order request: the server's result code ("1" when it was taken), then the end
 * of the request either way.
 */
public interface FaultOrderCallback {
    void onSuccess(String result);

    void onFinish();
}

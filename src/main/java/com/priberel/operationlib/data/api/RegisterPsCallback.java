package com.priberel.operationlib.data.api;

/**
 * The answer to a plant registration: success with the new plant's id, or failure with the server's message
 * (null when there is none); onComplete follows either, and a network error alone.
 */
public interface RegisterPsCallback {
    void onSuccess(String psId);

    void onFailure(String message);

    void onComplete();
}

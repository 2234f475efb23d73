/*
 * Receives a parsed JsonResults on success, a bare failure signal, and a finished signal.
 */
package com.obsato.plug.http;

import com.obsato.plug.utils.json.JsonResults;

public interface ResultCallback<T> {
    public void onSuccess(JsonResults<T> result);
    public void onFailed();
    public void onFinished();
}

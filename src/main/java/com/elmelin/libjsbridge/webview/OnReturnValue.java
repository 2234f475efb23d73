/*
 * Single-method callback that receives a value of type T.
 */
package com.elmelin.libjsbridge.webview;

public interface OnReturnValue<T> {
    public void onValue(T retValue);
}

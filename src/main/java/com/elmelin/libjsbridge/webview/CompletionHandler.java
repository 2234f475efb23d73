/*
 * Callback through which asynchronous bridge methods report a result, or none.
 */
package com.elmelin.libjsbridge.webview;

public interface CompletionHandler<T> {
    public void complete(T retValue);

    public void complete();

    public void setProgressData(T value);
}

// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), written from the app's calls: no push server is reached;
// calls answer at once.
package com.alibaba.sdk.android.push;

/** The answer of a push service call. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}

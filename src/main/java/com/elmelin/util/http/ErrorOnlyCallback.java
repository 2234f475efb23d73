package com.elmelin.util.http;

/**
 * A callback for requests whose answer is not read: only an error is reported, and by default
 * ignored.
 */
public class ErrorOnlyCallback extends BaseHttpCallBack {
    @Override
    public void onError(ErrorNetType errorNetType) {
    }
}

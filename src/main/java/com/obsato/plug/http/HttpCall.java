/*
 * Wraps a Retrofit Call so it can be held and cancelled later; cancel does nothing while no call
 * is set.
 */
package com.obsato.plug.http;

import retrofit2.Call;

public class HttpCall {
    private Call mCall;

    public Call getCall() {
        return mCall;
    }

    public void setCall(Call mCall) {
        this.mCall = mCall;
    }
    public static HttpCall newInstance(Call call) {
        HttpCall httpCall = new HttpCall();
        httpCall.setCall(call);
        return httpCall;
    }

    public void cancel() {
        if(mCall != null) {
            mCall.cancel();
        }
    }
}

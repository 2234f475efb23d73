package com.elmelin.util.http;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import retrofit2.Call;

/**
 * A running request that its owner can cancel, by hand or by binding it to a lifecycle: the call
 * is cancelled when the owner is destroyed.
 */
public class HttpCall extends com.obsato.plug.http.HttpCall {
    private Object tag;

    public static HttpCall newInstance(Call call) {
        HttpCall httpCall = new HttpCall();
        httpCall.setCall(call);
        return httpCall;
    }

    public boolean isCanceled() {
        return getCall() == null || getCall().isCanceled();
    }

    /**
     * Cancels the call when the owner reaches ON_DESTROY. Owners that are no LifecycleOwner are
     * only remembered as the tag.
     */
    public HttpCall bindLifecycle(Object owner) {
        tag = owner;
        if (owner instanceof LifecycleOwner) {
            ((LifecycleOwner) owner).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        cancel();
                    }
                }
            });
        }
        return this;
    }

    public HttpCall start(Object owner) {
        return bindLifecycle(owner);
    }

    public HttpCall bind(Object owner) {
        return bindLifecycle(owner);
    }

    public HttpCall bindTo(Object owner) {
        return bindLifecycle(owner);
    }

    public HttpCall attach(Object owner) {
        return bindLifecycle(owner);
    }

    public HttpCall execute(Object owner) {
        return bindLifecycle(owner);
    }

    public HttpCall setTag(Object owner) {
        return bindLifecycle(owner);
    }

    public Object getTag() {
        return tag;
    }
}

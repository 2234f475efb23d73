package com.priberel.libhomeplus.base.mvp;

/**
 * Result of a model's request: T on success, V (the failure text) on failure, then onFinished after
 * either outcome.
 */
public interface RequestCallback<T, V> {
    void onSuccess(T t);

    void onFailed(V v);

    void onFinished();
}

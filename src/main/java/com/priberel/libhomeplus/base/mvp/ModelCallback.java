/*
 * Result callback with a success value of type T, a failure value of type V, and a separate
 * onFinished hook.
 */
package com.priberel.libhomeplus.base.mvp;

public interface ModelCallback<T,V> {
    void onSuccess(T t);
    void onFailed(V v);
    void onFinished();
}

/*
 * Generic one-method callback that receives a single value of type T.
 */
package com.elmelin.callback;

public interface CallBack<T> {
    void callBack(T t);
}

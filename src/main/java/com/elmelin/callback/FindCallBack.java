/*
 * Boolean test applied to a single item of type T.
 */
package com.elmelin.callback;

public interface FindCallBack<T> {

    boolean predicate(T item);
}

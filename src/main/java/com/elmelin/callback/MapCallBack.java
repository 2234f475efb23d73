/*
 * Converts one item of type T into a value of type E.
 */
package com.elmelin.callback;

public interface MapCallBack<T, E> {
    E transform(T item);
}

/*
 * Converts an item and its integer index into a value of type E.
 */
package com.elmelin.callback;

public interface MapIndexCallBack<T, E> {
    E transform(int index, T item);
}

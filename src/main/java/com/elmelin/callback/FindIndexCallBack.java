/*
 * Boolean test applied to an item together with its integer index.
 */
package com.elmelin.callback;

public interface FindIndexCallBack<T> {

    boolean predicate(int index, T item);

}

/*
 * Contract for turning objects of one class into log text.
 */
package com.elmelin.logutils;

public interface Parser<T> {
    /**
     * 换行符
     */
    String LINE_SEPARATOR = Constant.BR;

    Class<T> parseClassType();

    String parseString(T t);
}

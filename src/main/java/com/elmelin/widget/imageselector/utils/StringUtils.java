/*
 * Null-safe checks for whether a string has at least one character.
 */
package com.elmelin.widget.imageselector.utils;

public class StringUtils {

    public static boolean isNotEmptyString(String src) {
        return src != null && src.length() > 0;
    }

    public static boolean isEmptyString(String src) {
        return src == null || src.length() <= 0;
    }
}

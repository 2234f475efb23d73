package com.priberel.libbase.utils;

import android.text.TextUtils;

/**
 * Checks on string arrays such as coordinate pairs {latitude, longitude}.
 */
public class ArrayUtils {

    /** The array has elements and none of them is null or empty. */
    public static boolean isAllNotEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    public static boolean allNotEmpty(String... values) {
        return isAllNotEmpty(values);
    }

    public static boolean isNotEmpty(String[] values) {
        return isAllNotEmpty(values);
    }

    public static boolean isAllValid(String[] values) {
        return isAllNotEmpty(values);
    }

    public static boolean isAvailable(String[] values) {
        return isAllNotEmpty(values);
    }
}

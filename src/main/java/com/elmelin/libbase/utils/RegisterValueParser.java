package com.elmelin.libbase.utils;

import com.elmelin.libbase.bean.Operation;

/**
 * The names under which the home screens turn register bytes into text ({@link AccuracyValueUtil}):
 * the display value is scaled by the register's base value and accuracy; the raw value is null when
 * the register holds its type's "no value" maximum.
 */
public class RegisterValueParser {

    private RegisterValueParser() {
    }

    public static String parseDisplayValue(Operation operation, String name, byte[] value) {
        return AccuracyValueUtil.getAccuracyShowValue(operation, name, value);
    }

    public static String parseRawValue(Operation operation, String name, byte[] value) {
        return AccuracyValueUtil.getAccuracyShowRealValue(operation, name, value);
    }
}

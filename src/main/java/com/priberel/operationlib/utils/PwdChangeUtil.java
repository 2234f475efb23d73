package com.priberel.operationlib.utils;

/**
 * Masks a phone number for display: the older base's {@link com.priberel.libsungrow.entity.PwdChangeUtil}.
 */
public class PwdChangeUtil {

    public static com.priberel.libsungrow.entity.PwdChangeUtil getInstance() {
        return com.priberel.libsungrow.entity.PwdChangeUtil.getInstance();
    }
}

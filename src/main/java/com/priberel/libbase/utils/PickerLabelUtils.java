package com.priberel.libbase.utils;

import com.elmelin.util.common.SystemUtils;

/**
 * The unit labels shown beside the wheels of a time picker (year, month, day, hour, minute, second).
 */
public class PickerLabelUtils {

    /** Chinese locales get the unit labels; elsewhere all six are empty so no units appear. */
    public static String[] getTimeLabels() {
        if (SystemUtils.isZh()) {
            return new String[]{"年", "月", "日", "时", "分", "秒"};
        }
        return new String[]{"", "", "", "", "", ""};
    }
}

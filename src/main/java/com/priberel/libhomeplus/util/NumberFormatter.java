package com.priberel.libhomeplus.util;

import java.math.BigDecimal;

/**
 * A charger value as the page shows it: at most two decimals, trailing zeros dropped ("7.50" is
 * "7.5", "12.000" is "12"); a value that is no number is shown as it came.
 */
public class NumberFormatter {

    public static String format(String value) {
        if (value == null) {
            return "";
        }
        try {
            BigDecimal number = new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
            return number.scale() < 0 ? number.setScale(0).toPlainString() : number.toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}

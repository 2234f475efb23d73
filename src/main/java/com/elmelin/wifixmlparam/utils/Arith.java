package com.elmelin.wifixmlparam.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic of register values: a raw value times its base value (e.g. "0.1"),
 * shown with the register's number of decimals.
 */
public class Arith {

    /**
     * value x baseValue with accuracy decimals, rounded half up; a missing base value counts as 1.
     * Example: 1234, "0.1", 1 gives "123.4".
     */
    public static String mul(long value, String baseValue, int accuracy) {
        BigDecimal base = baseValue == null || baseValue.trim().isEmpty() ? BigDecimal.ONE : new BigDecimal(baseValue.trim());
        return BigDecimal.valueOf(value).multiply(base).setScale(Math.max(accuracy, 0), RoundingMode.HALF_UP)
                .toPlainString();
    }
}

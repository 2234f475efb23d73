package com.elmelin.libbase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for register values: a register holds an integer that is multiplied by
 * its base value (0.1, 0.01, ...) for display and divided by it before writing. An accuracy of n
 * rounds to n decimals (half up); a negative accuracy keeps every decimal.
 */
public class Arith {

    private Arith() {
    }

    private static BigDecimal decimal(Object value) {
        return new BigDecimal(String.valueOf(value).trim());
    }

    private static String plain(BigDecimal value, int accuracy) {
        if (accuracy >= 0) {
            return value.setScale(accuracy, RoundingMode.HALF_UP).toPlainString();
        }
        BigDecimal stripped = value.stripTrailingZeros();
        return (stripped.scale() < 0 ? stripped.setScale(0) : stripped).toPlainString();
    }

    public static String mulPlan(Object value, Object baseValue, int accuracy) {
        return plain(decimal(value).multiply(decimal(baseValue)), accuracy);
    }

    public static String mulPlan(Object value, Object baseValue) {
        return mulPlan(value, baseValue, -1);
    }

    public static double div(Object value, Object baseValue) {
        return decimal(value).divide(decimal(baseValue), 10, RoundingMode.HALF_UP).doubleValue();
    }

    public static double div(Object value, Object baseValue, int accuracy) {
        return decimal(value).divide(decimal(baseValue), Math.max(accuracy, 0), RoundingMode.HALF_UP).doubleValue();
    }

    public static String divPlan(Object value, Object baseValue) {
        return plain(decimal(value).divide(decimal(baseValue), 10, RoundingMode.HALF_UP), -1);
    }
}

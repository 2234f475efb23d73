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

    /**
     * value x baseValue with accuracy decimals, rounded half up: what the parameter dialogs show
     * of a raw register value.
     */
    public static String mulPlan(Object value, Object baseValue, int accuracy) {
        return decimal(value).multiply(decimal(baseValue)).setScale(Math.max(accuracy, 0), RoundingMode.HALF_UP)
                .toPlainString();
    }

    /** value x baseValue with every decimal it has (e.g. 25, "0.1" gives "2.5"). */
    public static String mulPlan(Object value, Object baseValue) {
        return plain(decimal(value).multiply(decimal(baseValue)));
    }

    /** value / baseValue: the raw register value of a typed value, for the range checks. */
    public static double div(Object value, Object baseValue) {
        return decimal(value).divide(decimal(baseValue), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /** value / baseValue as exact text (e.g. "123.4", "0.1" gives "1234"), the value written. */
    public static String divPlan(Object value, Object baseValue) {
        return plain(decimal(value).divide(decimal(baseValue), 10, RoundingMode.HALF_UP));
    }

    private static BigDecimal decimal(Object value) {
        String text = value == null ? "" : String.valueOf(value).trim();
        return text.isEmpty() || "null".equals(text) ? BigDecimal.ONE : new BigDecimal(text);
    }

    private static String plain(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        return (stripped.scale() < 0 ? stripped.setScale(0) : stripped).toPlainString();
    }
}

package com.elmelin.libbase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for register values: a raw value times its base value (0.1, 0.01 ...)
 * without float noise, and the same shown with the register's number of decimals.
 */
public class NumberUtils {

    public static float multiply(float value, float scale) {
        return new BigDecimal(Float.toString(value)).multiply(new BigDecimal(Float.toString(scale))).floatValue();
    }

    public static float multiplyInt(int value, float scale) {
        return new BigDecimal(value).multiply(new BigDecimal(Float.toString(scale))).floatValue();
    }

    public static float scaleFloat(float value, float scale) {
        return multiply(value, scale);
    }

    public static float scaleInt(int value, float scale) {
        return multiplyInt(value, scale);
    }

    public static float div(double value, float divisor) {
        return new BigDecimal(Double.toString(value)).divide(new BigDecimal(Float.toString(divisor)), 2, RoundingMode.HALF_UP).floatValue();
    }

    /** {@code value / divisor} to two decimals (a share of the rated power in hundredths). */
    public static float round(double value, float divisor) {
        return new BigDecimal(Double.toString(value)).divide(new BigDecimal(Float.toString(divisor)), 2, RoundingMode.HALF_UP).floatValue();
    }

    /** The rated power: the register's raw value times its base value. */
    public static double calculatePowerRating(double baseValue, int rawValue) {
        return new BigDecimal(Double.toString(baseValue)).multiply(new BigDecimal(rawValue)).doubleValue();
    }

    public static double calculateRating(double baseValue, int rawValue) {
        return calculatePowerRating(baseValue, rawValue);
    }

    /** {@code value * baseValue} with {@code accuracy} decimals. */
    public static String format(long value, double baseValue, int accuracy) {
        return new BigDecimal(value).multiply(new BigDecimal(Double.toString(baseValue)))
                .setScale(accuracy, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatValue(long value, double baseValue, int accuracy) {
        return format(value, baseValue, accuracy);
    }
}

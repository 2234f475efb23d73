package com.elmelin.util.common;

import com.elmelin.util.i18n.I18nUtil;

/**
 * Number texts with decimal patterns ("#.###"), scaled by a divisor, for display and for the
 * service. The arithmetic is {@link MathUtils}'.
 */
public class NumberFormatUtils {
    private NumberFormatUtils() {
    }

    /**
     * A number in the app locale with grouping; other text unchanged.
     */
    public static String format(String value) {
        return I18nUtil.format2Local(value);
    }

    public static String formatNumber(String value) {
        return I18nUtil.format2Local(value);
    }

    public static String formatNumber(double value) {
        return I18nUtil.format2Local(java.math.BigDecimal.valueOf(value).toPlainString());
    }

    /**
     * The number in the pattern; text that is no number unchanged.
     */
    public static String format(String value, String pattern) {
        return MathUtils.format(value, pattern);
    }

    public static String format(double value, String pattern) {
        return MathUtils.format(value, pattern);
    }

    public static String formatNumber(String value, String pattern) {
        return MathUtils.format(value, pattern);
    }

    public static String formatNumber(double value, String pattern) {
        return MathUtils.format(value, pattern);
    }

    /**
     * The value, or the default when it is no number.
     */
    public static String formatOrDefault(String value, String defaultValue) {
        return StringUtils.isNumber(value) ? value : defaultValue;
    }

    /**
     * The value (or the default when it is no number) in the pattern.
     */
    public static String formatWithDefault(String value, String defaultValue, String pattern) {
        return MathUtils.format(formatOrDefault(value, defaultValue), pattern);
    }

    /**
     * value / divisor in the pattern; "0" when either is no number.
     */
    public static String divide(String value, String divisor, String pattern) {
        if (!StringUtils.isNumber(value) || !StringUtils.isNumber(divisor)) {
            return "0";
        }
        return MathUtils.div(value.trim(), divisor.trim(), pattern);
    }

    /**
     * value / divisor rounded half up to the given number of decimals, e.g. 4 / 10 to 3 gives "0.400";
     * throws when either is no number or the divisor is zero.
     */
    public static String divide(String value, String divisor, int scale) {
        return new java.math.BigDecimal(value.trim()).divide(new java.math.BigDecimal(divisor.trim()), scale,
                java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static String divideAndFormat(float value, String divisor, String pattern) {
        return divide(String.valueOf(value), divisor, pattern);
    }

    public static String formatDivided(String value, String divisor, String pattern) {
        return divide(value, divisor, pattern);
    }

    public static String formatDividedString(String value, String divisor, String pattern) {
        return divide(value, divisor, pattern);
    }

    /** value / divisor in the pattern; throws when the value is no number (its callers then show "--"). */
    public static String formatScaled(String value, String divisor, String pattern) {
        return MathUtils.div(value.trim(), divisor, pattern);
    }

    /**
     * voltage × current in the pattern; "0" when either is no number.
     */
    public static String calculatePower(String voltage, String current, String pattern) {
        if (!StringUtils.isNumber(voltage) || !StringUtils.isNumber(current)) {
            return "0";
        }
        return MathUtils.mul(voltage.trim(), current.trim(), pattern);
    }

    /**
     * value × factor; "0" when the value is no number.
     */
    public static String multiply(String value, int factor) {
        if (!StringUtils.isNumber(value)) {
            return "0";
        }
        return MathUtils.mul(value.trim(), factor);
    }

    /**
     * value × factor in the pattern; "0" when either is no number.
     */
    public static String multiply(String value, String factor, String pattern) {
        return calculatePower(value, factor, pattern);
    }

    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < 1e-6;
    }

    public static String formatDividedNumber(String value, String divisor, String pattern) {
        return divide(value, divisor, pattern);
    }

    /**
     * The sum of two numbers; text that is no number counts as 0.
     */
    public static String add(String a, String b) {
        return MathUtils.add(StringUtils.isNumber(a) ? a.trim() : "0", StringUtils.isNumber(b) ? b.trim() : "0");
    }
}

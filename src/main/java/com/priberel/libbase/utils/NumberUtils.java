package com.priberel.libbase.utils;

/**
 * Shows a measured value with its unit, scaled to the larger unit of its family (1500 W is 1.5 kW) and rounded
 * to the point's number of decimals; the scaling is {@link UnitConversionUtils}'.
 */
public class NumberUtils {

    /**
     * The value and unit as "value@unit" when {@code split} is true (else "value unit"); {@code keepSign} keeps a
     * negative value's sign.
     */
    public static String formatNumber(String value, String unit, int decimals, boolean split, boolean keepSign) {
        return UnitConversionUtils.formatValue(value, unit, decimals, split, keepSign);
    }

    /** "value unit", the decimals given as text (2 when it is no number). */
    public static String formatValue(String value, String unit, String decimals) {
        return UnitConversionUtils.formatValue(value, unit, decimals);
    }

    /** "value unit". */
    public static String formatWithUnit(String value, String unit, int decimals) {
        return UnitConversionUtils.formatValue(value, unit, decimals, false, true);
    }

    /** The scaled value and its unit as two strings; the unit is "" when there is none. */
    public static String[] splitValue(String value, String unit, int decimals) {
        String[] parts = UnitConversionUtils.formatValue(value, unit, decimals, true, true).split(UnitConversionUtils.SPLIT, 2);
        return new String[]{parts[0], parts.length > 1 ? parts[1] : ""};
    }
}

package com.priberel.libbase.utils;

/**
 * Formats a measuring point's value in its unit, scaled to the next unit where large (W to kW,
 * ...), as the station and device screens show it. The work is UnitConversionUtils'.
 */
public class NumberFormatUtils {

    /** validSize is the number of decimals as the point sends it (2 when it does not parse). */
    public static String formatPoint(String value, String unit, String validSize, boolean isInsertSpace) {
        return UnitConversionUtils.formatValue(value, unit, validSize, isInsertSpace);
    }

    public static String formatValue(String value, String unit, int decimal, boolean isInsertSpace, boolean isExclude0) {
        return UnitConversionUtils.formatValue(value, unit, decimal, isInsertSpace, isExclude0);
    }
}

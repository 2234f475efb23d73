/*
 * Formats numeric strings with a unit, stepping by 1000 into the next larger unit of the same
 * family, such as W to kW to MW. Every overload ends up in the five-argument formatValue, which
 * builds a DecimalFormat pattern from the number of decimals, treats the unit "0.01" as a
 * percentage, looks the unit up in UNIT_ARRAY, and divides by the row's factor from multiply_units
 * until the value is at most 1000 or the row runs out of units.
 */
package com.priberel.libbase.utils;

import java.text.DecimalFormat;

public class UnitConversionUtils {
    /**
     * 数值和单位之间的分隔符
     */
    public static final String SPLIT = "@";

    /**
     * Each row is one unit family in ascending order, and each column is 1000 times the previous
     * one. The rows have different lengths, so scaling stops at 4 units for irradiance and at 2
     * units for var and Ω.
     */
    private static String[][] UNIT_ARRAY = {
            { "W", "kW", "MW", "GW", "TW" },
            { "Wh", "kWh", "MWh", "GWh", "TWh"},
            { "Wp", "kWp", "MWp", "GWp", "TWp"},
            { "Wh/㎡", "kWh/㎡", "MWh/㎡", "GWh/㎡", },
            { "var", "kvar"},
            { "Ω", "kΩ"},
    };

    /**
     * 单位之间的倍率
     */
    private static int[] multiply_units = { 1000, 1000, 1000, 1000, 1000, 1000};

    /**
     * <p>Title: formatValue</p>
     * <p>Description: 转换单位，保留2位小数</p>
     * @param value 原始值，字符串，本类自动转换为double处理
     * @param unit 原始单位
     * @return 经过单位转换，小数点的字符串
     */
    public static String formatValue(String value, String unit) {
        // Uses 2 decimals, a space separator and a sign-dropping format.
        return formatValue(value, unit, 2);
    }

    /**
     * <p>Title: formatValue</p>
     * <p>Description: 转换单位，保留2位小数，数值和单位之间用@分隔</p>
     * @param value 原始值，字符串，本类自动转换为double处理
     * @param unit 原始单位
     * @param isInsertSpace 未使用
     * @return 经过单位转换，小数点的字符串
     */
    public static String formatValue(String value, String unit, boolean isInsertSpace) {

        // isInsertSpace is not read; the "@" separator is always used.
        return formatValue(value, unit, "2", true);
    }

    /**
     * <p>Title: formatPoint</p>
     * <p>Description: 根据保留小数点位数，进行格式化</p>
     * @param value
     * @param countPoint
     */
    public static String formatPoint(String value, int countPoint) {

        // countPoint 0 gives "#" and 2 gives "#.##", so trailing zeros disappear: 3.10 prints as
        // "3.1".
        StringBuilder builder = new StringBuilder("#");
        for (int i=0; i < countPoint; i++) {
            if (i == 0) {
                builder.append(".");
            }
            builder.append("#");
        }
        DecimalFormat df = new DecimalFormat(builder.toString());
        //保留countPoint位小数
        value = df.format(Float.valueOf(value));

        return value;
    }

    /**
     * <p>Title: formatValue</p>
     * <p>Description: 转换单位</p>
     * @param value 原始值，字符串，本类自动转换为double处理
     * @param unit 原始单位
     * @param countPointStr 保留小数点位数，字符串，无法解析时为2
     */
    public static String formatValue(String value, String unit, String countPointStr) {
        return formatValue(value, unit, countPointStr, false);
    }

    /**
     * <p>Title: formatValue</p>
     * <p>Description: 转换单位</p>
     * @param value
     * @param unit
     * @param countPointStr 保留小数点位数，字符串，无法解析时为2
     * @param isInsertSpace true时数值和单位之间用@分隔，否则用空格
     */
    public static String formatValue(String value, String unit, String countPointStr, boolean isInsertSpace) {
        // An unparsable string such as "abc" falls back to 2 decimals instead of throwing.
        Integer countPoint = 2; // 保留小数点位数
        try {
            countPoint = Integer.valueOf(countPointStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatValue(value, unit, countPoint, isInsertSpace, false);
    }

    /**
     *
     * <p>Title: formatValue</p>
     * <p>Description: 转换单位，如果数值不大于1000，则不转换</p>
     *
     * @param value 原始值，字符串，本类自动转换为double处理
     * @param unit 原始单位
     * @param countPoint 保留小数点位数
     */
    public static String formatValue(String value, String unit, int countPoint) {
        return formatValue(value, unit, countPoint, false, false);
    }



    /**
     * With isExclude0 false the sign is dropped, so "-1500" W gives "1.5 kW"; with true it gives
     * "-1.5 kW". A non-numeric value throws NumberFormatException, which is not caught.
     */
    public static String formatValue(String value, String unit, int countPoint, boolean isInsertSpace, boolean isExclude0) {

        // 如果是百分比特殊处理
        if ("0.01".equals(unit)) {
            // The value is a fraction: "0.256" becomes 25.6, which prints as "25.6%" with 2
            // decimals. Parsing through float adds tiny errors, but the pattern rounds them away.
            unit = "%";
            double percent = Float.parseFloat(value) * 100.0;
            value = String.valueOf(percent);
        }

        StringBuilder builder = new StringBuilder("#");
        for (int i=0; i < countPoint; i++) {
            if (i == 0) {
                builder.append(".");
            }
            builder.append("#");
        }
        DecimalFormat df = new DecimalFormat(builder.toString());

        Double d = Double.valueOf(value);

        double dFlag = 1;
        // d keeps the absolute value for the comparisons against 1000, and dFlag remembers the
        // sign for isExclude0.
        if (d < 0) {
            //小于0，需要先取绝对值
            d = Double.valueOf(value) * -1;
            dFlag = -1;
        }
        String formatStr;
        if (!isExclude0) {
            formatStr = df.format(d);
        } else {
            formatStr = df.format(dFlag * d);
        }

        if ("%".equals(unit)) {
            return formatStr + "%";
        }

        String preStr;
        if (isInsertSpace) {
            preStr = formatStr+SPLIT;
        } else {
            preStr = formatStr+" ";
        }

        // This unscaled text is returned when the unit is unknown or the value is not above the
        // row's factor.
        String afterStr = preStr + unit;


        // 查找是否有匹配的单位
        int unitIndex = -1, indexUnit = -1, mulIndex = -1;

        // Matching ignores case and the first match wins, so "kw" finds row 0 at column 1.
        unitArray:for (int i=0; i<UNIT_ARRAY.length; i++) {
            for (int j=0; j<UNIT_ARRAY[i].length; j++) {
                if (UNIT_ARRAY[i][j].equalsIgnoreCase(unit)) {
                    unitIndex = i;
                    indexUnit = j;
                    mulIndex = multiply_units[i];
                    break unitArray;
                }
            }
        }

        // An unknown unit such as "V" is returned unscaled, for example "12.5 V".
        if (unitIndex < 0)
            return afterStr;


        // 原始绝对值
        double tempData = d;
        double doubleIndex = mulIndex;
        // The comparison is strict, so exactly 1000 stays "1000 W".
        if (tempData > doubleIndex && indexUnit < UNIT_ARRAY[unitIndex].length) {
            // 数值大于倍率时，逐级缩小到更大的单位，最多到最大单位
            while (d > doubleIndex && indexUnit < UNIT_ARRAY[unitIndex].length - 1) {
                // 2,500,000 W becomes 2500 kW and then 2.5 MW. At the last column division stops,
                // so 5e15 W prints as "5000 TW".
                d = d / doubleIndex;
                indexUnit++;
            }
            if (!isExclude0) {
                formatStr = df.format(d);
            } else {
                formatStr = df.format(dFlag * d);
            }
            if (isInsertSpace) {
                preStr = formatStr+SPLIT;
            } else {
                preStr = formatStr+" ";
            }
            // The sign rule from isExclude0 is applied again to the scaled value.
            return preStr + UNIT_ARRAY[unitIndex][indexUnit] ;
        }

        return afterStr;
    }

}

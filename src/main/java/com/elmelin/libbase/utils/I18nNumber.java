/*
 * Converts numeric strings between US notation ('.' as decimal point, ',' as grouping) and the
 * default locale's notation, keeping as many fraction digits as the input had. Each converter
 * builds a DecimalFormat pattern from getFractionDigits, parses with one symbol set and formats
 * with the other. format2Local and format2Standard keep grouping separators, while getLocaleNum
 * and getStandardNum drop them in the output. When parsing fails, the input string is returned
 * unchanged, and null or empty input is returned as is.
 */
package com.elmelin.libbase.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Description:<br>
 * 国际化数字
 * <br>
 */
public class I18nNumber {

    /**
     * 转本地格式
     *
     * @param val 值
     * @return
     */
    public static String format2Local(long val) {
        // A long's string form never contains '.', so the pattern gets the optional "###" fraction
        // and whole numbers print without decimals.
        return format2Local(String.valueOf(val));
    }

    /**
     * 转本地格式
     *
     * @param val 值
     * @return
     */
    public static String format2Local(double val) {
        // String.valueOf(double) always contains '.', so a value such as 2.0 keeps one fraction
        // digit and prints as "2.0" (or "2,0" in a comma-decimal locale).
        return format2Local(String.valueOf(val));
    }

    /**
     * 转本地格式
     *
     * @param val 值
     * @return
     */
    public static String format2Local(String val) {
        if (TextUtils.isEmpty(val)) {
            return val;
        }
        StringBuilder decimal = new StringBuilder();
        decimal.append("#,##0.");
        // For "1234.56" this gives 2, so the pattern becomes "#,##0.00". For "1234" it gives 0, so
        // the pattern becomes "#,##0.###".
        int fractionDigits = getFractionDigits(val, ".");
        if (fractionDigits == 0) {
            decimal.append("###");
        } else {
            for (int i = 0; i < fractionDigits; i++) {
                decimal.append("0");
            }
        }

        // Both formats share one pattern. The input is read with US symbols and written with the
        // default locale's symbols, so in a locale using ',' as decimal point and '.' for
        // grouping, "1234.56" becomes "1.234,56".
        DecimalFormat numFormat = new DecimalFormat(decimal.toString(), new DecimalFormatSymbols(Locale.US));
        DecimalFormat shownFormat = new DecimalFormat(decimal.toString());
        try {
            // DecimalFormat.parse throws ParseException only when no leading number can be read;
            // in that case val keeps the original text.
            val = shownFormat.format(numFormat.parse(val));
        } catch (ParseException ignored) {
        }
        return val;
    }

    /**
     * 转标准格式
     *
     * @param val 本地字符串型
     * @return string
     */
    public static String format2Standard(String val) {
        if (TextUtils.isEmpty(val)) {
            return val;
        }
        StringBuilder decimal = new StringBuilder();
        decimal.append("#,##0.");
        // Fraction digits are counted after the locale's decimal point, so "1.234,5" in a
        // comma-decimal locale gives 1.
        int fractionDigits = getFractionDigits(val, getDecimalPoint());
        if (fractionDigits == 0) {
            decimal.append("###");
        } else {
            for (int i = 0; i < fractionDigits; i++) {
                decimal.append("0");
            }
        }

        DecimalFormat numFormat = new DecimalFormat(decimal.toString());
        DecimalFormat shownFormat = new DecimalFormat(decimal.toString(), new DecimalFormatSymbols(Locale.US));
        try {
            // This is the reverse of format2Local: the input is parsed with the locale's symbols
            // and formatted with US symbols, so "1.234,56" becomes "1,234.56".
            val = shownFormat.format(numFormat.parse(val));
        } catch (ParseException ignored) {
        }
        return val;
    }

    /**
     * 转成标准格式
     *
     * @param val 本地格式字符串类型
     * @return float
     */
    public static float format2StandardFloat(String val) {
        // Null or empty input comes back from getStandardNum unchanged, so Float.parseFloat then
        // throws (NullPointerException or NumberFormatException).
        String temp = getStandardNum(val);
        // getStandardNum drops grouping and uses '.' as the decimal point, so the value parses
        // as a plain number such as "1234.5".
        return Float.parseFloat(temp);
    }

    /**
     * 获取本地化的数字，如处理不同语言采用的不同小数点符号
     *
     * @param val 值
     * @return
     */
    public static String getLocaleNum(String val) {
        if (TextUtils.isEmpty(val)) {
            return val;
        }
        StringBuilder decimal = new StringBuilder();
        int fractionDigits = getFractionDigits(val, ".");
        if (fractionDigits == 0) {
            decimal.append("###");
        } else {
            for (int i = 0; i < fractionDigits; i++) {
                decimal.append("0");
            }
        }
        // The parse pattern keeps grouping, so grouped input such as "1,234.5" is still accepted.
        String localNum = "#,##0." + decimal.toString();

        DecimalFormat numFormat = new DecimalFormat(localNum, new DecimalFormatSymbols(Locale.US));
        // The output pattern has no grouping, so "1,234.5" becomes "1234,5" in a comma-decimal
        // locale.
        localNum = "#0." + decimal.toString();
        DecimalFormat shownFmt = new DecimalFormat(localNum);
        try {
            val = shownFmt.format(numFormat.parse(val));
        } catch (ParseException ignored) {
        }
        return val;
    }

    /**
     * 获取标准数字（即小数点符号固定使用.）
     *
     * @param val 值
     * @return
     */
    public static String getStandardNum(String val) {
        if (TextUtils.isEmpty(val)) {
            return val;
        }
        StringBuilder decimal = new StringBuilder();
        int fractionDigits = getFractionDigits(val, getDecimalPoint());
        if (fractionDigits == 0) {
            decimal.append("###");
        } else {
            for (int i = 0; i < fractionDigits; i++) {
                decimal.append("0");
            }
        }
        String localNum = "#,##0." + decimal.toString();
        DecimalFormat numFormat = new DecimalFormat(localNum);
        localNum = "#0." + decimal.toString();
        DecimalFormat shownFmt = new DecimalFormat(localNum, new DecimalFormatSymbols(Locale.US));
        try {
            val = shownFmt.format(numFormat.parse(val));
        } catch (ParseException ignored) {
        }
        return val;
    }

    /**
     * 获取本地小数点分割位
     */
    public static String getDecimalPoint() {
        // Formats 1.1 in the default locale and takes the character after the single integer
        // digit, for example ',' from "1,1".
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(1.1).substring(1, 2);
    }

    /**
     * 获取本地逗号
     */
    public static String getCommas() {
        // Formats 1234 and takes the character after its first digit, for example ',' from
        // "1,234".
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(1234L).substring(1, 2);
    }

    /**
     * 获取小数点尾数,如123.45返回2,250.631返回3
     *
     * @param str 值
     * @return
     */
    private static int getFractionDigits(String str) {
        return getFractionDigits(str, ".");
    }

    /**
     * 获取小数点尾数,如123.45返回2,250.631返回3
     *
     * @param str 值
     * @return
     */
    public static int getFractionDigits(String str, String decimalPoint) {
        if (str.contains(decimalPoint)) {
            // Counts the characters after the last separator: "250.631" gives 3, "1.2.34" gives 2
            // and "12." gives 0.
            return str.length() - str.lastIndexOf(decimalPoint) - 1;
        }
        return 0;
    }
}

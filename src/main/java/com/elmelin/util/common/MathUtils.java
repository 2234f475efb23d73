package com.elmelin.util.common;

import com.elmelin.util.i18n.I18nUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * String-based arithmetic and number formatting. Inputs are turned into BigDecimal through
 * String.valueOf, so they must print as plain numbers.
 */
public class MathUtils {

    //App数字显示格式，带千分位，最多保留3位小数
    public static final String APP_NUM_PATTERN = "#,##0.###";

    //数字精度
    private static final double NUM = 0.000001;

    //判断两个float型数据是否相等
    public static boolean floatEquals(float a, float b) {

        // a is widened to double before subtracting. Values within 0.000001 of each other count as
        // equal, so 1.0000005f and 1.0f compare equal.
        if (Math.abs((double) a - b) <= NUM){
            return true;
        }

        return false;
    }

    //判断两个double型数据是否相等
    public static boolean doubleEquals(double a, double b) {

        // This is a fixed absolute tolerance, so it is too coarse for very small magnitudes and
        // effectively exact for very large ones.
        if (Math.abs(a - b) <= NUM){
            return true;
        }

        return false;
    }

    /**
     * 加法
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static String add(Object v1, Object v2) {
        // A null or non-numeric argument makes the BigDecimal constructor throw
        // NumberFormatException. No method here catches that.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        // The exact sum keeps the larger scale: 0.1 + 0.25 gives "0.35".
        return b1.add(b2).toString();
    }

    /**
     * 加法
     *
     * @param v1     被加数
     * @param v2     加数
     * @param format
     * @return 两个参数的和
     */
    public static String add(Object v1, Object v2, String format) {
        // The exact sum is converted to double before formatting, so digits beyond double
        // precision can be lost before rounding.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));

        //保留的小数位的相加
        double number = b1.add(b2).doubleValue();

        //格式化
        DecimalFormat decimalFormat = new DecimalFormat(format);
        // This overrides DecimalFormat's default HALF_EVEN, so 2.5 with "#" gives "3".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);//设置对多余小数的进位方式
        return decimalFormat.format(number);
    }

    /**
     * 减法
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static String sub(Object v1, Object v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.subtract(b2).toString();
    }

    /**
     * 减法
     *
     * @param v1     被减数
     * @param v2     减数
     * @param format
     * @return 两个参数的差
     */
    public static String sub(Object v1, Object v2, String format) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));

        //保留的小数点的差
        double number = b1.subtract(b2).doubleValue();

        //格式化
        DecimalFormat decimalFormat = new DecimalFormat(format);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);//设置对多余小数的进位方式
        return decimalFormat.format(number);

    }

    /**
     * 乘法
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static String mul(Object v1, Object v2){
        // The default pattern keeps at most 4 decimals with no grouping: 1.23456 × 1 gives
        // "1.2346".
        String format = "#.####";
        return mul(v1, v2, format);
    }

    /**
     * 乘法
     *
     * @param v1     被乘数
     * @param v2     乘数
     * @param format
     * @return 两个参数的积
     */
    public static String mul(Object v1, Object v2, String format) {

        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));

        //乘以小数的数值
        double multiply = b1.multiply(b2).doubleValue();

        //格式化
        DecimalFormat decimalFormat = new DecimalFormat(format);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);//设置对多余小数的进位方式
        String multiplyFormat = decimalFormat.format(multiply);
        return multiplyFormat;
    }

    /**
     * 除法
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static String div(Object v1, Object v2, int scale) {
        // A negative scale is clamped to 0, so the result is rounded to a whole number.
        int useScale = Math.max(0, scale);

        BigDecimal v1B = new BigDecimal(String.valueOf(v1));
        BigDecimal v2B = new BigDecimal(String.valueOf(v2));

        try {

            // Division by zero throws ArithmeticException, which is caught below. The result is
            // rounded half-up to useScale digits: 10/3 with scale 2 gives "3.33".
            return v1B.divide(v2B, useScale, BigDecimal.ROUND_HALF_UP).toString();

        } catch (Exception e) {

            // "0" is returned for a failed division. Bad number text in v1 or v2 still throws,
            // since those are parsed before the try.
            return "0";
        }
    }

    /**
     * 除法
     *
     * @param v1     被除数
     * @param v2     除数
     * @param format
     * @return 两个参数的商
     */
    public static String div(Object v1, Object v2, String format) {

        BigDecimal v1B = new BigDecimal(String.valueOf(v1));
        BigDecimal v2B = new BigDecimal(String.valueOf(v2));
        DecimalFormat decimalFormat = new DecimalFormat(format);
        try {
            // The quotient is first truncated to getScale(format) digits, then rounded to the
            // pattern's own decimals by decimalFormat.
            BigDecimal number = v1B.divide(v2B, MathUtils.getScale(format), BigDecimal.ROUND_DOWN);

            // Half-up rounding, like the other formatting methods here.
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(number);

        } catch (Exception e) {

            return "0";
        }
    }

    /**
     * The count is measured from the last '.' to the end, including the dot. "#.##" gives 4 - 1 =
     * 3, and a pattern with no dot gives 1.
     */
    private static int getScale(String format) {
        int scale = 1;
        if (format.contains(".")){
            int pointIndex = format.lastIndexOf('.');
            scale = format.length() - pointIndex;
        }

        return scale;
    }

    /**
     * 除法
     *
     * @param v1
     * @param v2
     * @return 两个参数的商
     */
    public static String divNoScale(double v1, double v2) {
        // The two-argument divide keeps the dividend's scale. BigDecimal.valueOf(10.0) has scale
        // 1, so 10 / 3 gives "3.3".
        int roundingMode = BigDecimal.ROUND_HALF_UP;

        try {
            BigDecimal v1B = BigDecimal.valueOf(v1);
            BigDecimal v2B = BigDecimal.valueOf(v2);

            //保留被除数的小数位数
            return v1B.divide(v2B, roundingMode).toString();

        } catch (Exception e) {

            // A zero divisor, or a NaN or infinite input rejected by BigDecimal.valueOf, all give
            // "0".
            return "0";
        }
    }

    /**
     * 格式化
     *
     * @param value 需要格式化的数据字符串
     * @param fmt   格式化指定模板(如："###,###.###"、"#,##0.###"、"#.000"等)
     * @return 格式化后的字符串
     */
    public static String format(String value, String fmt) {
        // Text that does not parse as a double, including null, is returned unchanged rather than
        // throwing.
        String retuVlue = value;
        try {
            double doubleValue = Double.parseDouble(value);
            retuVlue = format(doubleValue, fmt);
        } catch (Exception e) {
        }

        return retuVlue;
    }

    /**
     * 格式化
     *
     * @param value 需要格式化的数据double
     * @param fmt   格式化指定模板(如："###,###.###"、"#,##0.###"、"#.000"等)
     * @return 格式化后的字符串
     */
    public static String format(double value, String fmt) {

        // Separators follow the default locale, so "#,##0.###" can produce "1.234,5" on some
        // devices.
        DecimalFormat df = new DecimalFormat(fmt);

        //设置对多余小数的进位方式
        df.setRoundingMode(RoundingMode.HALF_UP);

        return df.format(value);
    }

    /**
     * 按Locale.US格式化数字
     *
     * @param value
     * @param fmt
     * @return
     */
    public static String format2StandardNum(String value, String fmt) {
        String retuVlue = value;
        try {
            double doubleValue = Double.parseDouble(value);
            retuVlue = format2StandardNum(doubleValue, fmt);
        } catch (Exception e) {
        }

        return retuVlue;
    }


    public static String format2StandardNum(double value, String fmt) {

        // US symbols force '.' as the decimal and ',' as the grouping mark whatever the device
        // locale is.
        DecimalFormat df = new DecimalFormat(fmt, DecimalFormatSymbols.getInstance(Locale.US));

        //设置对多余小数的进位方式
        df.setRoundingMode(RoundingMode.HALF_UP);

        return df.format(value);
    }

    /**
     * appFormat
     *
     * @param value string
     * @return
     */
    public static String appFormat(String value){
        // Up to 3 decimals, no grouping, half-up: "2.34567" gives "2.346". Unparseable text passes
        // through.
        String fmt = "#.###";
        String format = format(value, fmt);

        return format;
    }

    public static String appFormat2StandardNum(String value){

        String format = appFormat(value);

        // The locale-formatted text is handed to I18nUtil.getStandardNum.
        return I18nUtil.getStandardNum(format);
    }

    public static String appFormatTosepara(String value){
        return format(value, APP_NUM_PATTERN);
    }

    public static String appFormatTosepara(double value){
        return format(value, APP_NUM_PATTERN);
    }

    public static String trimNum(String num){

        // Only numbers containing '.' are trimmed, so "100" keeps its zeros.
        if (num.contains(".")){
            // Strips trailing zeros and a dangling point: "1.500" gives "1.5", "2.000" gives "2",
            // and "3." gives "3".
            num = num.replaceAll("(\\.0+|0+|\\.+)$", "");
        }

        return num;
    }
}

/*
 * Decimal arithmetic helpers that turn doubles or numeric strings into BigDecimal, compute a sum,
 * difference, product or quotient, and return the result as a string. The string variants of mul
 * and div format through a DecimalFormat pattern. div first rounds to one more decimal place than
 * the pattern shows, and mul strips trailing zeros with trimNum. The equality helpers compare
 * within a fixed absolute tolerance.
 */
package com.obsato.plug.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;

public class TpzMathUtils {

    /**
     * 比较两个float是否相等
     */
    public static boolean floatEquals(float a,float b){
        double errof = 0.000001;
        // The tolerance is absolute, e.g. 1.0000005 and 1.0 compare equal while 1.00001 and 1.0 do
        // not.
        return Math.abs(a-b) <= errof;
    }

    /**
     * 比较两个double是否相等
     */
    public static boolean doubleEquals(double a,double b){
        double errof = 0.000001;
        return Math.abs(a-b) <= errof;
    }

    /**
     * 加法
     * @param v1
     * @param v2
     */
    public static String add(double v1,double v2){
        // BigDecimal.valueOf goes through Double.toString, so add(0.1, 0.2) yields "0.3" rather
        // than the binary sum.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        BigDecimal result = b1.add(b2);
        return result.toString();
    }

    /**
     * 减法
     * @param v1
     * @param v2
     */
    public static String sub(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        BigDecimal res = b1.subtract(b2);
        return res.toString();
    }

    /**
     * 乘法
     * @param v1
     * @param v2
     */
    public static String mul(double v1,double v2){
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        BigDecimal res = b1.multiply(b2);
        return res.toString();
    }
    /**
     * 乘法
     */
    public static String mul(String v1, String v2) {//默认四位小数
        return mul(v1, v2, "#.####");
    }
    public static String mul(String v1, String v2, String pattern) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // The exact product is narrowed to float before formatting, so only about seven
        // significant digits reach the pattern.
        float res = b1.multiply(b2).floatValue();

        DecimalFormat df = new DecimalFormat(pattern);

        String result = df.format(res);

        // The default pattern already drops trailing zeros, e.g. "1.5" times "2" formats as "3";
        // trimNum strips any that other patterns leave.
        result = trimNum(result);

        return result;
    }

    /**
     * 除法 （除不尽时采用四舍五入） 指定精度 digit
     * @param v1
     * @param v2
     * @param digit
     */
    public static String div(double v1,double v2,int digit) throws IllegalAccessException{
        // Negative precision is rejected before dividing; a zero divisor still throws
        // ArithmeticException from BigDecimal.
        if(digit < 0){
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // ROUND_HALF_UP rounds ties away from zero, e.g. div(1, 8, 2) turns 0.125 into "0.13".
        return b1.divide(b2,digit,BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * 除法，默认格式 #.#
     */
    public static String div(String v1, String v2) {
        return div(v1, v2, "#.#");
    }
    //先四舍五入到getScale位小数，再按pattern格式化

    public static String div(String v1, String v2, String pattern) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);


        DecimalFormat df = new DecimalFormat(pattern);
        //                scale保留小数位数
        double res = b1.divide(b2, getScale(pattern), BigDecimal.ROUND_HALF_UP).doubleValue();

        // With the default "#.#", "10" / "3" is rounded to 3.33 at scale 2, and the pattern then
        // shows "3.3".
        return df.format(res);

    }

    private static int getScale(String pattern) {//小数点后位数加1
        int dotIndex = 0;
        int scale = 1;
        if (pattern.contains(".")) {
            dotIndex = pattern.lastIndexOf('.');
            // "#.##" has length 4 with its dot at index 1, giving scale 3, one more than its two
            // shown places; a pattern without a dot gives 1.
            scale = pattern.length() - dotIndex;
        }
        return scale;
    }


    public static String divNoScale(double v1,double v2)  {
        String res = null;
        try {
            BigDecimal b1 = BigDecimal.valueOf(v1);
            BigDecimal b2 = BigDecimal.valueOf(v2);
            // A non-terminating result like 1/3 is rounded to 16 significant digits; a zero
            // divisor has no quotient and returns null.
            res = b1.divide(b2, MathContext.DECIMAL64).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String trimNum(String str) {
        if (str.contains(".")) {
            // The regex strips trailing zeros or a trailing dot: "2.50" becomes "2.5", "3.00"
            // becomes "3" and "1." becomes "1"; strings without a dot are left alone, so "100"
            // keeps its zeros.
            return str.replaceAll("(\\.0+|0+|\\.+)$", "");
        }
        return str;
    }


}

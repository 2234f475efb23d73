/*
 * Converts an hours value written with a one-character suffix into seconds, by stripping the
 * suffix and multiplying by 3600 through MathUtils.
 */
package com.priberel.librobot.utils;

import com.elmelin.util.common.MathUtils;

public class CalculateUtils {
    public static String convertTime(String hTime){
        String st = hTime.substring(0, hTime.length() - 1).trim();
        float v = Float.parseFloat(st);
        String mul = MathUtils.mul(v, "3600", "#.####");
        return String.valueOf(mul);
    }
}

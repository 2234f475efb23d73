package com.obsato.plug.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Null, "" and "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static String ifNull2Blank(String str) {
        return isEmpty(str) ? "" : str;
    }
}

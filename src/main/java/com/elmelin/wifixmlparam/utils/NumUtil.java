package com.elmelin.wifixmlparam.utils;

/**
 * Number parsing of register texts.
 */
public class NumUtil {

    /**
     * The int in the text, or 0 when there is none (null, "--", letters).
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

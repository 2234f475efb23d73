package com.elmelin.util.common;

/**
 * Whether the app shows Chinese.
 */
public class LanguageUtils {
    public static boolean isChinese() {
        return SystemUtils.isZh();
    }
}

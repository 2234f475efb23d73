package com.elmelin.util.language;

import com.elmelin.util.resource.ResourceUtils;

/**
 * Texts and locale numbers, as {@link ResourceUtils} gives them.
 */
public class LanguageUtils {
    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static String formatNumber(String value) {
        return ResourceUtils.formatNumber(value);
    }
}

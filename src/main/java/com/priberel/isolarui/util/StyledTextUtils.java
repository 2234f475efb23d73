/*
 * Hands text to HighlightUtils.getHighlightText: null becomes an empty string, other text comes
 * back unchanged.
 */
package com.priberel.isolarui.util;

import android.content.Context;

/**
 * Same as {@link HighlightUtils#getHighlightText(Context, String)}.
 */
public class StyledTextUtils {
    public static String style(Context context, String text) {
        return HighlightUtils.getHighlightText(context, text);
    }
}

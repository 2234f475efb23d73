package com.priberel.isolarui.util;

import android.content.Context;

/**
 * A word to stand out inside a sentence that is built as plain text (the sentence is set as
 * plain text, so the word is given back as it is).
 */
public class HighlightUtils {
    public static String getHighlightText(Context context, String text) {
        return text == null ? "" : text;
    }

    public static String highlight(Context context, String text) {
        return getHighlightText(context, text);
    }
}

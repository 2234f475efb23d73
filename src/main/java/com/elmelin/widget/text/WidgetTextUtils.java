package com.elmelin.widget.text;

import android.content.Context;

/**
 * Text for a widget: the given text, "" for none.
 */
public class WidgetTextUtils {
    public static CharSequence getText(Context context, String text) {
        return text == null ? "" : text;
    }
}

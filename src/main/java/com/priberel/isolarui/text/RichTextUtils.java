package com.priberel.isolarui.text;

import android.content.Context;
import android.text.Html;

/**
 * Help texts that may carry simple HTML markup (bold, line breaks), turned into styled text.
 */
public class RichTextUtils {
    public static CharSequence build(Context context, String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text.replace("\n", "<br/>"));
    }
}

package com.elmelin.util.text;

import com.elmelin.util.inputfilter.MaxTextLengthFilter;

/**
 * Text length as the length filters count it: a Chinese character counts as two.
 */
public class TextLengthUtils {
    public static int getLength(String text) {
        return text == null ? 0 : MaxTextLengthFilter.getRegExpLength(text);
    }
}

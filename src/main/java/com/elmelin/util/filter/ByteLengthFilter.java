package com.elmelin.util.filter;

import com.elmelin.util.inputfilter.MaxTextLengthFilter;

/**
 * At most the given length, a Chinese character counting as two; the rule is
 * {@link MaxTextLengthFilter}'s.
 */
public class ByteLengthFilter extends MaxTextLengthFilter {
    public ByteLengthFilter(int maxLength) {
        super(maxLength);
    }

    /**
     * The length this filter counts (a Chinese character counts as two).
     */
    public static int getByteLength(String text) {
        return text == null ? 0 : getRegExpLength(text);
    }
}

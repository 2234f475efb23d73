package com.elmelin.util.filter;

/**
 * Same as {@link MaxLengthFilter}.
 */
public class ByteLengthFilter extends MaxLengthFilter {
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

package com.elmelin.util.filter;

import com.elmelin.util.inputfilter.MaxTextLengthFilter;

/**
 * At most the given length, a Chinese character counting as two; the rule is
 * {@link MaxTextLengthFilter}'s.
 */
public class MaxLengthFilter extends MaxTextLengthFilter {
    public MaxLengthFilter(int maxLength) {
        super(maxLength);
    }
}

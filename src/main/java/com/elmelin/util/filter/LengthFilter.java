package com.elmelin.util.filter;

import android.text.InputFilter;

/**
 * At most the given number of characters.
 */
public class LengthFilter extends InputFilter.LengthFilter {
    public LengthFilter(int max) {
        super(max);
    }
}

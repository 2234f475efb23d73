/*
 * Drops every character that is not an ASCII digit and then applies the platform's length limit,
 * so the field holds only digits and never more than the given count.
 */
package com.elmelin.util.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Whole numbers of at most the given number of digits.
 */
public class IntegerInputFilter extends InputFilter.LengthFilter {
    public IntegerInputFilter(int maxDigits) {
        super(maxDigits);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // If nothing was dropped, the original slice goes on with its spans. Otherwise only the
        // collected digits go on.
        CharSequence input = digits.length() == end - start ? source.subSequence(start, end) : digits;
        // Example: maxDigits 4, dest "12", typing "3a45" gives the digits "345". The length filter
        // has room for 2 more characters, so it returns "34".
        CharSequence limited = super.filter(input, 0, input.length(), dest, dstart, dend);
        if (limited != null) {
            return limited;
        }
        // null tells the platform to accept the typed text as it is.
        return input.length() == end - start ? null : input;
    }
}

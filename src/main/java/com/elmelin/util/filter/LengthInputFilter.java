package com.elmelin.util.filter;

import android.content.Context;

import com.elmelin.util.inputfilter.TpzInputFilter;

/**
 * At most the given number of characters (a surrogate pair is never cut); the rule is
 * {@link TpzInputFilter}'s.
 */
public class LengthInputFilter extends TpzInputFilter {
    public LengthInputFilter(Context context, int max) {
        super(context, max);
    }

    public LengthInputFilter(int max) {
        super(null, max);
    }

    /**
     * The length this filter counts (characters).
     */
    public static int countLength(String text) {
        return text == null ? 0 : text.length();
    }
}

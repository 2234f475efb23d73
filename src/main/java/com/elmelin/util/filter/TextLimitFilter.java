package com.elmelin.util.filter;

import android.content.Context;

import com.elmelin.util.inputfilter.TpzInputFilter;

/**
 * At most the given number of characters (a surrogate pair is never cut); the rule is
 * {@link TpzInputFilter}'s.
 */
public class TextLimitFilter extends TpzInputFilter {
    public TextLimitFilter(Context context, int max) {
        super(context, max);
    }

    public TextLimitFilter(int max) {
        super(null, max);
    }
}

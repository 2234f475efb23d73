/*
 * A LengthInputFilter under another name, built from a context and the maximum character count.
 */
package com.elmelin.util.filter;

import android.content.Context;

/**
 * Same as {@link LengthInputFilter}.
 */
public class LengthLimitFilter extends LengthInputFilter {
    public LengthLimitFilter(Context context, int max) {
        super(context, max);
    }
}

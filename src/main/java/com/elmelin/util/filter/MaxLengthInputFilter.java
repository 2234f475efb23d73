/*
 * A LengthInputFilter under another name, built from a context and the maximum character count.
 */
package com.elmelin.util.filter;

import android.content.Context;

/**
 * Same as {@link LengthInputFilter}.
 */
public class MaxLengthInputFilter extends LengthInputFilter {
    public MaxLengthInputFilter(Context context, int max) {
        super(context, max);
    }
}

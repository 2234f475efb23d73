/*
 * A LengthInputFilter under another name, built from a context and the maximum character count.
 */
package com.elmelin.util.filter;

import android.content.Context;

/**
 * Same as {@link LengthInputFilter}.
 */
public class TextLimitFilter extends LengthInputFilter {
    public TextLimitFilter(Context context, int max) {
        super(context, max);
    }
}

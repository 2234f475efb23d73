/*
 * Exposes the shared max-length filter in this package, passing maxLength through unchanged.
 */
package com.priberel.libhomeplus.util;

/**
 * Same as {@link com.elmelin.util.filter.MaxLengthFilter}.
 */
public class MaxLengthFilter extends com.elmelin.util.filter.MaxLengthFilter {
    public MaxLengthFilter(int maxLength) {
        super(maxLength);
    }
}

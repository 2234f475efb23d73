package com.elmelin.util.filter;

import com.elmelin.util.inputfilter.CharFilter;

/**
 * Serial numbers: letters and digits only.
 */
public class SnInputFilter extends CharFilter {
    public SnInputFilter() {
        super("[a-zA-Z0-9]");
    }
}

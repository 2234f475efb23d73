package com.elmelin.util.filter;

import com.elmelin.util.inputfilter.DecimalFilter;

/**
 * Numbers with at most the given decimals, in the app locale's decimal separator; with
 * negative true a leading minus is allowed. The rule is {@link DecimalFilter}'s.
 */
public class DecimalInputFilter extends DecimalFilter {
    public DecimalInputFilter(int maxDecimal) {
        super(maxDecimal);
    }

    public DecimalInputFilter(int maxDecimal, boolean negative) {
        super(maxDecimal, negative);
    }
}

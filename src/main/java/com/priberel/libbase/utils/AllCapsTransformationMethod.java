package com.priberel.libbase.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed letters in upper case (when on), as serial numbers and organisation codes are
 * printed; the text itself keeps what was typed.
 */
public class AllCapsTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean allUpper;

    public AllCapsTransformationMethod(boolean allUpper) {
        this.allUpper = allUpper;
    }

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return allUpper ? UPPER : LOWER;
    }
}

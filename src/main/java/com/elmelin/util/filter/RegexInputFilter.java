package com.elmelin.util.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps typed text that matches the pattern as a whole; otherwise keeps only the characters that
 * match it one by one.
 */
public class RegexInputFilter implements InputFilter {
    private final Pattern pattern;

    public RegexInputFilter(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        if (input.length() == 0 || pattern.matcher(input).matches()) {
            return null;
        }
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            if (pattern.matcher(String.valueOf(input.charAt(i))).matches()) {
                kept.append(input.charAt(i));
            }
        }
        return kept.toString();
    }
}

/*
 * Keeps a typed character only if that character alone fully matches the regex given to the
 * constructor. LoginFilter calls isAllowed once per character and drops those that fail.
 */
package com.elmelin.libbase.utils;

import android.text.LoginFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFilter extends LoginFilter.UsernameFilterGMail {
    private String regex;//设置正则表达式

    public CommonFilter(String regex) {
        this.regex = regex;
    }

    @Override
    public boolean isAllowed(char c) {
        // The pattern is compiled for each character. matches() needs the whole one-character
        // string to match, so "[0-9]" keeps "7" and drops "a".
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(String.valueOf(c));
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }
}

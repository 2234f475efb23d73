/*
 * Keeps only characters that the regex matches as a whole single character, so "[0-9]" keeps '7'
 * and drops 'a'; the pattern is recompiled for every character.
 */
package com.priberel.isolarui.utils;

import android.text.LoginFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFilter extends LoginFilter.UsernameFilterGMail {
    private String regex;

    public CommonFilter(String regex) {
        this.regex = regex;
    }

    @Override
    public boolean isAllowed(char c) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(String.valueOf(c));
        return matcher.matches();
    }
}

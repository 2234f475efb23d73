/*
 * Restricts typed text to characters that each match a regex: LoginFilter asks isAllowed for every
 * inserted character and drops the ones refused.
 */
package com.elmelin.util.inputfilter;

import android.text.LoginFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharFilter extends LoginFilter.UsernameFilterGMail{
    private String regex;

    public CharFilter(String regex) {
        this.regex = regex;
    }

    @Override
    public boolean isAllowed(char c) {
        // The pattern is compiled again on each call, and the whole one-character string must
        // match it.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(String.valueOf(c));
        return m.matches();
    }

}

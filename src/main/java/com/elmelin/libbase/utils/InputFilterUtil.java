/*
 * Lets only ASCII letters and digits through an input filter by overriding the login filter's
 * per-character check, so every other character is dropped.
 */
package com.elmelin.libbase.utils;

import android.text.LoginFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:<br>
 * 輸入框過濾
 * <br>
 */
public class InputFilterUtil extends LoginFilter.UsernameFilterGMail {
    @Override
    public boolean isAllowed(char c) {
        String regex = "^[0-9a-zA-Z]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(String.valueOf(c));
        return m.matches();
    }
}

/*
 * Limits login-style text input to single ASCII letters and digits.
 */
package com.elmelin.config;

import android.text.LoginFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterUtil extends LoginFilter.UsernameFilterGMail {

    @Override
    public boolean isAllowed(char c) {
        // Each char is tested on its own, so for example 'a' passes while '_' or 'é' fails.
        String regStr = "^[0-9a-zA-Z]+$";
        // 将字符集编译成一个匹配模式
        Pattern pattern = Pattern.compile(regStr);
        // 获取给定输入与此模式的匹配器
        Matcher matcher = pattern.matcher(String.valueOf(c));
        // 尝试将整个区域与模式匹配，必须整个字符匹配要求的 才返回true
        boolean isMatch = matcher.matches();
        return isMatch;

    }
}

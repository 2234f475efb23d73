/*
 * Restricts a text field to positive integers without a leading zero by testing the whole text
 * each edit would produce.
 */
package com.priberel.librobot.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class PositiveIntegerFilter implements InputFilter {

    // 正则表达式，用于匹配正整数（但不包括0开头的数字）
    public static final String POSITIVE_INTEGER_REGEX = "^[1-9]\\d*$";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 构建最终的文本
        StringBuilder sb = new StringBuilder();
        sb.append(dest.toString(), 0, dstart);
        sb.append(source.subSequence(start, end).toString());
        sb.append(dend < dest.toString().length() ? dest.toString().substring(dend) : "");

        // 检查最终的文本是否匹配正整数的正则表达式
        String newText = sb.toString();
        // Example: typing "0" into an empty field builds "0", which fails the pattern, so "" is
        // returned and the keystroke is dropped.
        if (newText.matches(POSITIVE_INTEGER_REGEX)) {
            return null; // 不过滤插入的内容
        } else {
            return ""; // 过滤插入的内容
        }
    }
}

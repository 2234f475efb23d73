/*
 * Edit filter for phone number fields. It accepts a change only if the whole resulting text is a
 * lone plus sign, or digits and spaces after an optional leading plus with no two spaces in a row.
 */
package com.priberel.libbase.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 手机号码格式过滤 即 只允许输入 手机号码的数字
 * $NUMBER_SPACE_REGEX 允许 可选前导+号的数字空格字符串
 * $MULTI_SPACE_REGEX 拒绝在编辑框连续输入空格
 */
public class PhoneNumberFilter implements InputFilter {
    public final static String NUMBER_SPACE_REGEX = "^\\+?[0-9 ]+$";
    public final static String MULTI_SPACE_REGEX = "^((?! {2,}).)+$";

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String oldText = dest.toString().substring(0, dstart);
        String insertText = source.subSequence(start, end).toString();
        String afterText = dend < dest.toString().length() ? dest.toString().substring(dend) : "";
        // The text is rebuilt as it would read after the edit, so the rules check the full value
        // and not just the typed characters.
        String finalText = oldText + insertText + afterText;
        boolean result = ("+".length() == 1 && "+".equals(finalText))
                || (finalText.matches(NUMBER_SPACE_REGEX) && finalText.matches(MULTI_SPACE_REGEX));
        // Null keeps the edit as typed, and an empty string drops the inserted text. For example,
        // typing a space after "+86 " would give "+86  ", which is rejected.
        return result ? null : "";
    }
}

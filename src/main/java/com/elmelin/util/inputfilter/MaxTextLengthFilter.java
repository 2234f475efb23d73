/*
 * Caps an edit's weighted length, counting characters above 0xFF as 2 and others as 1. filter
 * measures source and dest with getRegExpLength and works out how much room is left. When the
 * insert is too long, getSubString trims it by walking its characters and adding 2 only for those
 * isDoubleByte accepts.
 */
package com.elmelin.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaxTextLengthFilter implements InputFilter {

    private int mMaxLength = 100;

    public MaxTextLengthFilter(int maxLength) {
        mMaxLength = maxLength;
    }

    //非单字节字符（如中文汉字）占2个长度，英文字母、数字和符号占1个长度
    public static int getRegExpLength(String s) {
        // Each char outside 0x00–0xFF becomes "**", so "a你" yields 3.
        String temp = s.replaceAll("[^\\x00-\\xff]", "**");
        return temp.length();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        int sourceLength = getRegExpLength(source.toString());
        int destLength = getRegExpLength(dest.toString());
        // Room left is the cap minus dest's weighted length, with the replaced span dend - dstart
        // counted in chars. For example, cap 10, dest "abcd" and nothing replaced give keep 6.
        int keep = mMaxLength - (destLength - (dend - dstart));

        if (keep < sourceLength) {
            // Continuing the example, inserting "你好你好" (weight 8) returns "你好你" (weight 6). A zero
            // or negative keep returns "", since the first char already fails to fit.
            return getSubString(source.toString(), keep);
        } else {
            if (keep <= 0) {
                return "";
            } else {
                if (keep >= sourceLength) {
                    return source; // keep original
                } else {
                    return source.subSequence(start, start + keep); // keep editable part
                }
            }
        }
    }

    /**
     * @param start 需要截取的原始字符串
     * @param len   需要截取的长度
     */
    public String getSubString(String start, int len) {
        String temp;
        int i = 0;
        int temp_len = 0;
        // Stops at the first char that no longer fits, so i ends as the count of leading chars
        // kept. Only chars in U+4E00–U+9FA5 cost 2 here; all others cost 1.
        for (i = 0; i < start.length(); i++) {
            temp = "" + start.charAt(i);
            if (isDoubleByte(temp) && (len - temp_len) >= 2) {
                temp_len = temp_len + 2;
            } else {
                if (!isDoubleByte(temp) && (len - temp_len) >= 1) {
                    temp_len = temp_len + 1;
                } else {
                    break;
                }
            }
        }
        start = start.substring(0, i);
        return start;
    }

    /**
     * 判断字符是否是汉字
     *
     * @param s 需要判断的字符串
     * @return true 是汉字   false 不是汉字
     */
    public boolean isDoubleByte(String s) {
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }
}

/*
 * Rejects an edit unless the text it would produce is a decimal number with at most a set count of
 * fraction digits, optionally with a leading minus. The constructor builds a regex with
 * placeholders. filter fills them with the locale's decimal separator and the digit limit, then
 * tests the spliced text.
 */
package com.elmelin.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import com.elmelin.util.BaseUtil;

import java.text.DecimalFormatSymbols;

public class DecimalFilter implements InputFilter {
    //小数位数
    private int mMaxDecimal;
    private String regex;

    public DecimalFilter(int mMaxDecimal) {
        init(mMaxDecimal, false);
    }

    public DecimalFilter(int mMaxDecimal, boolean isNegative) {
        init(mMaxDecimal, isNegative);
    }

    /**
     * With isNegative, a lone "-" also matches, so a minus sign can be typed before any digit. A
     * limit of 0 drops the fraction branch, so only whole numbers pass.
     */
    private void init(int mMaxDecimal, boolean isNegative) {
        this.mMaxDecimal = mMaxDecimal;
        // "aaa" 为小数点占位符，"bbb" 为最大小数位数占位符，在 filter 中替换
        if (isNegative) {
            if (mMaxDecimal == 0) {
                regex = "^[-]$|^[-]?(\\d+)$";
            } else {
                regex = "^[-]$|^[-]?(\\d+)$|^[-]?(\\d+\\aaa\\d{0,bbb})$";
            }
        } else {
            if (mMaxDecimal == 0) {
                regex = "^\\d+$";
            } else {
                regex = "^\\d+$|^\\d+\\aaa\\d{0,bbb}$";
            }
        }
    }

    /**
     * 拼接输入后的完整文本，不符合小数格式时拒绝本次输入
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {

        //删除的情况不需要过滤 只需要处理增加的情况
        if (source.length() == 0) {
            return null;
        }
        // Rebuilds the would-be text as dest before dstart, then the inserted source range, then
        // dest after dend. For example, with limit 2, "12.3" plus "4" gives "12.34", which is
        // accepted (null), while "12.34" plus "5" gives "12.345", which is rejected ("").
        StringBuilder sb = new StringBuilder();
        String disStart = dest.toString().substring(0, dstart);
        String str = source.subSequence(start, end).toString();
        String disAfter = dend < dest.toString().length() ? dest.toString().substring(dend,
                dest.toString().length()) : "";
        // The substituted pattern is written back to the field, so the separator and digit count
        // in effect are those at the first filter call; a later setMaxDecimal only changes what
        // getMaxDecimal returns.
        regex = regex.replace("aaa", getDecimalPoint());
        regex = regex.replace("bbb", String.valueOf(mMaxDecimal));
        if (sb.append(disStart)
                .append(str)
                .append(disAfter).toString().matches(regex)) {
            return null;
        } else {
            return "";
        }

    }

    //获取不同国家的小数点
    public static String getDecimalPoint() {
        return String.valueOf(DecimalFormatSymbols.getInstance(BaseUtil.getAppLocale())
                .getDecimalSeparator());

    }

    public int getMaxDecimal() {
        return mMaxDecimal;
    }

    public void setMaxDecimal(int mMaxDecimal) {
        this.mMaxDecimal = mMaxDecimal;
    }
}

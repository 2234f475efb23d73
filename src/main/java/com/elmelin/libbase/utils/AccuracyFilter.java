/*
 * Limits what can be typed into a numeric EditText: at most one decimal separator, taken from
 * I18nUtil.getDecimalPoint(), at most a set number of digits after it, and a minus sign only at
 * the start. setFilter installs it together with a 14-character limit. Android calls filter on
 * every edit: returning "" rejects the insertion, null keeps it, and a shorter subsequence keeps
 * only part of it.
 */
package com.elmelin.libbase.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.elmelin.util.i18n.I18nUtil;

public class AccuracyFilter implements InputFilter {

    /**
     * 0 means whole numbers only, so any separator is refused.
     */
    private int accuracy = 0; //小数点后保留位数

    //为编辑框设置精度限制和最大长度14
    public static void setFilter(int accuracy, EditText editText) {
        // Replaces every filter already on the field instead of adding to them.
        editText.setFilters(new InputFilter[]{new AccuracyFilter(accuracy), new InputFilter.LengthFilter(14)});
    }

    public AccuracyFilter(int accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String separator = I18nUtil.getDecimalPoint();
        if (!TextUtils.isEmpty(source)) {
            //判断是否为多余的小数点
            if (accuracy == 0 && source.toString().contains(separator)) {
                return "";
            }
            //判断是否为多余的小数点
            else if (accuracy > 0 && dest.toString().contains(separator) && source.toString().contains(separator)) {
                return "";
            }
            //判断是否为多余的小数点
            else if (accuracy > 0 && !dest.toString().contains(separator) && source.toString().contains(separator)
                    && (accuracy + dstart < dest.length())) {
                return "";
            }
            //判断是否为多余的“-”
            else if (dest.toString().contains("-") && source.toString().contains("-")) {
                return "";
            }
            //“-”只能出现在开头
            else if (!dest.toString().contains("-") && source.toString().contains("-") && dstart > 0) {
                return "";
            } else {
                String regex = "";
                // Any separator other than a comma is split on as a dot.
                if (",".equals(separator)) {
                    regex = "\\,";
                } else {
                    regex = "\\.";
                }
                String[] splitStr = dest.toString().split(regex);

                // Only insertions after the separator are trimmed.
                if (splitStr.length > 1 && (dstart) > splitStr[0].length()) {
                    int cend = end - start;
                    // Counts the digits beyond the limit. With accuracy 2, pasting "567" into
                    // "3.1" gives 1+3-2 = 2, so only "5" is kept. Typing "5" into "3.14" gives 1,
                    // and the empty subsequence rejects it.
                    int lastAccuracy = splitStr[splitStr.length - 1].length() + source.length();
                    //小数点之后长度大于设置的精度是就截取
                    lastAccuracy -= accuracy;
                    if (lastAccuracy > 0 && lastAccuracy <= cend) {
                        return source.subSequence(start, end - lastAccuracy);
                    }
                }
            }
        }
        return null;
    }
}

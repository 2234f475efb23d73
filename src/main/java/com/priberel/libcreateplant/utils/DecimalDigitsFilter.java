/*
 * Limits how many digits can be typed after the app locale's decimal separator. Android calls
 * filter() on each edit. It reads the existing text to count the decimal places already used and
 * trims the inserted text to the remaining room.
 */
package com.priberel.libcreateplant.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.elmelin.util.BaseUtil;

import java.text.DecimalFormatSymbols;

public class DecimalDigitsFilter implements InputFilter {
    /**
     * Upper bound on digits after the separator; setMaxDecimal changes it and the new value
     * applies from the next edit.
     */
    private int mMaxDecimal;

    public DecimalDigitsFilter(int maxDecimal) {
        init(maxDecimal);
    }

    private void init(int aMaxDecimal) {
        mMaxDecimal = aMaxDecimal;
    }

    @Override
    public CharSequence filter(CharSequence source, int aStart, int aEnd, Spanned aDest, int aDstart, int aDend) {
        CharSequence filteredSource = source;
        // Returning null tells Android to accept the edit unchanged.
        if (source.length() == 0) return null; // deleting chars

        // source
        int sourceLength = source.toString().length();

        //dest
        String destString = aDest.toString();
        int destLength = destString.length();
        // The last separator is used. If the text has none, or the insertion point is at or before
        // it, the input passes through unchanged.
        int decimalIndex = destString.lastIndexOf(getDecimalPoint());

        // we only filter the dec part
        if(decimalIndex != -1 && aDstart > decimalIndex) {
            // get the maxDecimal limits (dec part) of our dest spanned
            int maxDecAllowed = getMaxDecimal()-(destLength-1-decimalIndex);

            // newAddition can only appear after decimalIndex
            if(maxDecAllowed < sourceLength) {
                // Example: with max 2 and dest "12.3", the separator is at index 2 and 4-1-2 = 1
                // digit follows, so one more is allowed and typing "45" returns "4". When no room
                // is left, getSubString yields "".
                return getSubString(source.toString(),maxDecAllowed);
            }
            else if(maxDecAllowed <= 0){
                return "";
            }
            else if(maxDecAllowed >= sourceLength){
                return filteredSource; // it fits
            }
            else { //> , we could have multiple chars (due to source)
                filteredSource = filteredSource.subSequence(aStart, aStart + (maxDecAllowed));
                return filteredSource;
            }
        }
        return filteredSource;
    }

    public static String getDecimalPoint() {
        // The locale is read on each call, so a change of app locale takes effect on the next
        // edit.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(BaseUtil.getAppLocale());
        return String.valueOf(symbols.getDecimalSeparator());
    }

    public int getMaxDecimal() {
        return mMaxDecimal;
    }

    public void setMaxDecimal(int maxDecimal) {
        mMaxDecimal = maxDecimal;
    }

    /**
     * Keeps the first maxLength characters, or the whole string if it is shorter; zero or a
     * negative maxLength gives "". For example, ("456", 2) gives "45".
     */
    public String getSubString(String source, int maxLength){
        int i = 0;
        String s;
        int ret = 0;
        for (int j = 0; j < source.length(); j++) {
            s = "" + source.charAt(j);
            if (maxLength - i >= 1) {// 剩余空间大于等于1时保留该字符
                i++;
                ret = j + 1;
            }
        }
        return source.substring(0,ret);
    }
}

/*
 * Android InputFilter that accepts an edit only when the whole text it would produce matches the
 * regular expression given to the constructor. Any other edit is rejected.
 */
package com.elmelin.libpv.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class CommonFilter implements InputFilter {
    private String mRegex;

    public CommonFilter(String regex) {
        mRegex = regex;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source means a deletion, and returning null accepts it unchecked, so deleting
        // text is never blocked by the pattern.
        if (source.length() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // Rebuilds the text as it would look after the edit: the part of dest before dstart, then
        // the new characters, then the part of dest from dend on. For example, dest "12" with "3"
        // typed at 2 gives "123".
        String text = dest.toString().substring(0, dstart);
        String input = source.subSequence(start, end).toString();
        String remaining = dend < dest.toString().length() ? dest.toString().substring(dend, dest.toString().length()) : "";
        String result = sb.append(text).append(input).append(remaining).toString();

        if (result.matches(mRegex)) {
            return null; //符合要求，返回null
        } else {
            // Returning "" replaces the edited range with nothing, so the typed characters are
            // dropped.
            return "";
        }
    }
}

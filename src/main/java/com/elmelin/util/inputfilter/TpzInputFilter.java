/*
 * Caps the text at a count of UTF-16 chars, trimming an insert to fit without splitting a
 * surrogate pair.
 */
package com.elmelin.util.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class TpzInputFilter implements InputFilter {
    private int mMax;
    private Context context;

    public TpzInputFilter(Context context, int max) {
        this.context = context;
        this.mMax = max;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // Source 表示即将输入的字符
        int keep = mMax - (dest.length() - (dend - dstart));
        // No room left rejects the insert; null keeps the insert whole when it fits.
        if (keep <= 0) {
            return "";
        } else {
            if (keep >= end - start) {
                return null; // keep original
            } else {
                // keep becomes an end index in source: with max 5, dest of 4 chars and "ab"
                // inserted, "a" is returned. A high surrogate in last place is dropped too, and ""
                // is returned when nothing remains.
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }
}

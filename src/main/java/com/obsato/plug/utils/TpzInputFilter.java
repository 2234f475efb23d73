/*
 * Limits an edited text's total length to mMax characters, shortening inserted text to what fits
 * and showing a limit toast whenever text is cut or refused.
 */
package com.obsato.plug.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.obsato.plug.R;

public class TpzInputFilter implements InputFilter {
    private int mMax;
    private Context context;

    public TpzInputFilter(Context context, int mMax) {
        this.context = context;
        this.mMax = mMax;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // keep is the room left once the replaced range is removed, e.g. mMax 10, dest length 8
        // and 2 characters selected gives 10 - 6 = 4, so pasting "abcdef" keeps "abcd".
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {

            TpzAppUtils.showShortToast(context.getString(R.string.I18N_COMMON_TEXT_INPUT_LIMIT1) + mMax + context.getString(R.string.I18N_COMMON_TEXT_INPUT_LIMIT2));
            return "";
        } else if (keep >= end - start) {
            // Returning null tells the framework to accept the input unchanged.
            return null;
        } else {
            keep += start;
            TpzAppUtils.showShortToast(context.getString(R.string.I18N_COMMON_TEXT_INPUT_LIMIT1) + mMax + context.getString(R.string.I18N_COMMON_TEXT_INPUT_LIMIT2));

            // If the cut would end between a surrogate pair, the high half is dropped too; if
            // nothing remains, nothing is inserted.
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

package com.elmelin.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji and other symbols outside the basic plane (surrogate pairs) and the common emoji
 * symbol blocks from typed text.
 */
public class TpzInputEmojiFilter implements InputFilter {

    static boolean isEmoji(int codePoint) {
        return Character.isSupplementaryCodePoint(codePoint)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                changed = true;
            } else {
                kept.append(source, i, i + count);
            }
            i += count;
        }
        return changed ? kept.toString() : null;
    }
}

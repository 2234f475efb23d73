/*
 * Cleans typed text in two passes: first TpzInputEmojiFilter removes emoji, then every character
 * found in the blocked string is dropped.
 */
package com.elmelin.util.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.elmelin.util.inputfilter.TpzInputEmojiFilter;

/**
 * Drops the given special characters (by default {@code (@~#$%^&*<>_")}) and emoji from typed
 * text.
 */
public class SpecialCharFilter implements InputFilter {
    static final String DEFAULT_CHARS = "(@~#$%^&*<>_\")";
    private final String blocked;
    private final TpzInputEmojiFilter emojiFilter = new TpzInputEmojiFilter();

    public SpecialCharFilter() {
        this(DEFAULT_CHARS);
    }

    public SpecialCharFilter(String blockedChars) {
        // With null, no characters are blocked and only emoji are removed.
        this.blocked = blockedChars == null ? "" : blockedChars;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A null result from the emoji filter means it changed nothing, so the original slice is
        // used.
        CharSequence withoutEmoji = emojiFilter.filter(source, start, end, dest, dstart, dend);
        CharSequence text = withoutEmoji != null ? withoutEmoji : source.subSequence(start, end);
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (blocked.indexOf(text.charAt(i)) < 0) {
                kept.append(text.charAt(i));
            }
        }
        // The kept length is compared with the typed length. Example with the defaults: "a#b"
        // keeps "ab", 2 is not 3, so "ab" replaces the input. With nothing dropped, null accepts
        // the input unchanged.
        return kept.length() == end - start ? null : kept.toString();
    }
}

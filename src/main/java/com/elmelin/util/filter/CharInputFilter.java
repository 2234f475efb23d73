package com.elmelin.util.filter;

import com.elmelin.util.inputfilter.TpzInputEmojiFilter;

/**
 * Drops emoji from typed text (as {@link TpzInputEmojiFilter}).
 */
public class CharInputFilter extends TpzInputEmojiFilter {
}

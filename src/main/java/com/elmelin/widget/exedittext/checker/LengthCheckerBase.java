package com.elmelin.widget.exedittext.checker;

/**
 * How an {@link com.elmelin.widget.ExEditText} counts its text against its character limits.
 */
public abstract class LengthCheckerBase {
    public abstract int getLength(CharSequence text);
}

/*
 * Wraps an integer code. The constants name the four sides, top, right, bottom and left, as 0 to
 * 3.
 */
package com.elmelin.libsweep.widget.controllayout.tag;

public class ControlTag {

    public static final int TOP_CONTROL = 0;

    public static final int RIGHT_CONTROL = 1;

    public static final int BOTTOM_CONTROL = 2;

    public static final int LEFT_CONTROL = 3;

    private int code;

    public ControlTag(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

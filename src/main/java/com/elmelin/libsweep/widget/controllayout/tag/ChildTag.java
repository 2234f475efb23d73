package com.elmelin.libsweep.widget.controllayout.tag;

/** The tag a control-pad child carries: its position on the pad. */
public class ChildTag {
    private final int position;

    public ChildTag(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

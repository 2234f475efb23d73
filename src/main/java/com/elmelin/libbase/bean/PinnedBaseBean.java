package com.elmelin.libbase.bean;

/**
 * A row of a pinned-section list: type 0 an item, type 1 a section header.
 */
public class PinnedBaseBean {
    private int type;

    public PinnedBaseBean() {
    }

    public PinnedBaseBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

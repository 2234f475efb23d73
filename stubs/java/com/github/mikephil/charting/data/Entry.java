// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One point of a data set: x and y. Code written for the older API builds entries as (value, x index);
 * such entries are read back with {@link #getVal()} and {@link #getXIndex()}, and charts whose data was
 * built with x labels (the older API) draw them that way.
 */
public class Entry extends BaseEntry {
    private float x = 0f;
    private boolean hide;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public Entry(float x, float y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        super(y, icon);
        this.x = x;
        setData(data);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    /** Older API: the value given first to the constructor. */
    public float getVal() {
        return x;
    }

    public void setVal(float val) {
        this.x = val;
    }

    /** Older API: the x index given second to the constructor. */
    public int getXIndex() {
        return Math.round(getY());
    }

    /** Marks an entry that stands for a missing value: the chart draws no circle or value text for it. */
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isHide() {
        return hide;
    }

    public Entry copy() {
        return new Entry(x, getY(), getData());
    }

    public boolean equalTo(Entry e) {
        return e != null && e.getData() == getData() && Math.abs(e.x - x) <= 0.00001f
                && Math.abs(e.getY() - getY()) <= 0.00001f;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}

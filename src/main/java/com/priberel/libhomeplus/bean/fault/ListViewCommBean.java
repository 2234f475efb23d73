package com.priberel.libhomeplus.bean.fault;

/**
 * One row of the fault detail list: its view type (0 title, 1 name and value, 2 two lines, 3 photos,
 * 4 several columns, 5 space), a name and a value, and how the value shows.
 */
public class ListViewCommBean {

    private final int type;
    private final String name;
    private final Object value;
    private int valueColor;
    private int textSize;
    private boolean showCopyIcon;
    private boolean showLine = true;

    public ListViewCommBean(int type, String name, Object value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public int getValueColor() {
        return valueColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public ListViewCommBean setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public boolean isShowCopyIcon() {
        return showCopyIcon;
    }

    public ListViewCommBean setShowCopyIcon(boolean showCopyIcon) {
        this.showCopyIcon = showCopyIcon;
        return this;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}

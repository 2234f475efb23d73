package com.priberel.libhomeplus.ui.more.settings.report;

/**
 * A row of the receiving-address page: its text and its kind (1 an address, 2 a group title, 3 an
 * expandable report group, 4 a report to choose).
 */
public class BaseTextBean {
    private String textPrimary;
    private int viewType;

    public BaseTextBean() {
    }

    public BaseTextBean(String textPrimary, int viewType) {
        this.textPrimary = textPrimary;
        this.viewType = viewType;
    }

    public String getTextPrimary() {
        return textPrimary;
    }

    public void setTextPrimary(String textPrimary) {
        this.textPrimary = textPrimary;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}

package com.priberel.libsungrow.entity;

/**
 * One entry of the home drawer menu: icon and title.
 */
public class HomeMenuItem implements java.io.Serializable {

    private int iconResId;
    private String title;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

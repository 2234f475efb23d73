package com.priberel.managerlib.bean;

/**
 * One row of the home drawer: its title and icon.
 */
public class HomeMenuItem {

    private String title;
    private int iconResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}

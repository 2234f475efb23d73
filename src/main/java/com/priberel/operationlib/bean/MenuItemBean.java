package com.priberel.operationlib.bean;

/**
 * An entry of the settings menu: its title and whether a red dot marks something new behind it.
 */
public class MenuItemBean {
    private String title;
    private boolean showRed;

    public MenuItemBean(String title, boolean showRed) {
        this.title = title;
        this.showRed = showRed;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowRed() {
        return showRed;
    }
}

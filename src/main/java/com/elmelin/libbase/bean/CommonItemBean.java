/*
 * Data holder for one list row: a name, an icon, an arrow flag, an Intent to open, and optional
 * description and value texts, with the row type taken from PinnedBaseBean.
 */
package com.elmelin.libbase.bean;

import android.content.Intent;

/**
 * A row of a More or History list: its text, icon, arrow, the screen it opens, and an optional
 * description and value.
 */
public class CommonItemBean extends PinnedBaseBean {
    private String name;
    private int icon;
    private boolean arrow;
    private Intent intent;
    private String desc;
    private String value;

    /**
     * The no-argument form gives type 0, the same as new CommonItemBean(0).
     */
    public CommonItemBean() {
        super(0);
    }

    public CommonItemBean(int type) {
        super(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean hasArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

    /**
     * Null until setIntent is called, so code that opens the row's screen must allow for a missing
     * Intent.
     */
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Value and description are independent optional texts, both null until set.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

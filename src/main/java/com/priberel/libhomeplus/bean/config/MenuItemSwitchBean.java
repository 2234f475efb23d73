/*
 * Pairs a switch's display name with its on/off flag; both are set by the constructor and can be
 * changed later through the setters.
 */
package com.priberel.libhomeplus.bean.config;

public class MenuItemSwitchBean {
    private boolean mIsSwitchStatus; //开关状态
    private String mName; //开关名称

    public MenuItemSwitchBean(String name, boolean isSwitchStatus) {
        mName = name;
        mIsSwitchStatus = isSwitchStatus;
    }

    public boolean isSwitchStatus() {
        return mIsSwitchStatus;
    }

    public String getName() {
        return mName;
    }

    public void setSwitchStatus(boolean switchStatus) {
        mIsSwitchStatus = switchStatus;
    }

    public void setName(String name) {
        mName = name;
    }
}

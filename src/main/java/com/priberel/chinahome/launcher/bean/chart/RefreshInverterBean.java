package com.priberel.chinahome.launcher.bean.chart;

/**
 * Another device was picked in the plant chart's device selector: index into the device list.
 */
public class RefreshInverterBean {
    private final int index;

    public RefreshInverterBean(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

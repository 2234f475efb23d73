package com.priberel.libhomeplus.bean.event;

/**
 * Posted when the landscape curve screen closes; moveToIndex is the chart to scroll back to.
 */
public class InverterBackFromHorizontalEvent {
    public int moveToIndex;

    public InverterBackFromHorizontalEvent(int moveToIndex) {
        this.moveToIndex = moveToIndex;
    }
}

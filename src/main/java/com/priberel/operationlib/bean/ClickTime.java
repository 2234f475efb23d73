/*
 * Holds a timestamp and a counter for clicks. Both start at 0 and change only through their
 * setters.
 */
package com.priberel.operationlib.bean;

/**
 * 点击时间对象
 */

public class ClickTime {
    private long time = 0;
    private int timeCount = 0;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }
}

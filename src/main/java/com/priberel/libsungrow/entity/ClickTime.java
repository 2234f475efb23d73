/*
 * Mutable holder pairing a long time value with an int count, both zero until set, through plain
 * getters and setters.
 */
package com.priberel.libsungrow.entity;

/**
 * 点击时间
 *
 */
public class ClickTime {


    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time = 0 ;
    private int timeCount = 0 ;

}

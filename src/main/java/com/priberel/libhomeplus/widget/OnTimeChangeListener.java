/*
 * Callbacks that each receive a start and end time as floats, one callback per kind of change.
 */
package com.priberel.libhomeplus.widget;

public interface OnTimeChangeListener {
    void onTimeInitail(float startTime, float endTime);
    void startTimeChanged(float startTime, float endTime);
    void endTimeChanged(float startTime, float endTime);
    void onAllTimeChanaged(float startTime, float endTime);
}

/*
 * Describes a chart change as an index, a date and an activity name, all set by the constructor;
 * only activityName has a setter. The Date is stored by reference, so later changes to that object
 * show through getDate.
 */
package com.priberel.chinahome.launcher.bean.chart;

import java.util.Date;

public class DeviceChartChange {
    private Date date;
    private int index;

    public DeviceChartChange(int index, Date date, String activityName) {
        this.index = index;
        this.date = date;
        this.activityName = activityName;
    }

    private String activityName;

    public String getActivityName() {
        return activityName;
    }

    public Date getDate() {
        return date;
    }

    public int getIndex() {
        return index;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}

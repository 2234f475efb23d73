package com.priberel.chinahome.launcher.bean.chart;

/**
 * The chosen points changed on the screen named activityName; only the chart of that screen reloads.
 */
public class RefreshChartByPoint {
    private final String activityName;

    public RefreshChartByPoint(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }
}

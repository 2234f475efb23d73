/*
 * Collects what one chart view needs: the data sets to plot, a has-data flag, titles and units for
 * the left and right y axes, the date shown, the config group the series came from and an index.
 * Every member is a plain field with a getter and a setter. The axis texts start as empty strings,
 * so they never read as null before they are set.
 */
package com.priberel.libhomeplus.bean;

import com.sungrow.widget.exmpchart.ExDataSet;

import java.util.ArrayList;
import java.util.Date;

public class InverterMonitorChartVo {
    /**
     * Null until setChartDataSets is called; nothing here creates an empty list in its place.
     */
    private ArrayList<ExDataSet> chartDataSets;
    private boolean hasData;

    /**
     * 单位
     */
    private String yLeftUnit = "";
    private String yLeftTitle = "";

    private String yRightUnit = "";
    private String yRightTitle = "";

    private Date currentDate;

    private InverterMonitorConfigBean.ConfigGroupsBean groupConfig;

    public ArrayList<ExDataSet> getChartDataSets() {
        return chartDataSets;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public InverterMonitorConfigBean.ConfigGroupsBean getGroupConfig() {
        return groupConfig;
    }

    public int getIndex() {
        return index;
    }
    /**
     * Plain int with no range check; it is 0 until setIndex is called.
     */
    private int index;
    public String getyLeftTitle() {
        return yLeftTitle;
    }

    public String getyLeftUnit() {
        return yLeftUnit;
    }

    public String getyRightTitle() {
        return yRightTitle;
    }

    public String getyRightUnit() {
        return yRightUnit;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setChartDataSets(ArrayList<ExDataSet> chartDataSets) {
        this.chartDataSets = chartDataSets;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public void setGroupConfig(InverterMonitorConfigBean.ConfigGroupsBean groupConfig) {
        this.groupConfig = groupConfig;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setyLeftTitle(String yLeftTitle) {
        this.yLeftTitle = yLeftTitle;
    }

    public void setyLeftUnit(String yLeftUnit) {
        this.yLeftUnit = yLeftUnit;
    }

    public void setyRightTitle(String yRightTitle) {
        this.yRightTitle = yRightTitle;
    }

    public void setyRightUnit(String yRightUnit) {
        this.yRightUnit = yRightUnit;
    }
}

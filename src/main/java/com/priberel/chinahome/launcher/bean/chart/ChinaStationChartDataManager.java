/*
 * Keeps one shared date and DeviceListData for station charts. getInstance creates the instance
 * lazily without locking or volatile, and nothing here ever resets it.
 */
package com.priberel.chinahome.launcher.bean.chart;

import java.util.Date;

public class ChinaStationChartDataManager {

    private static ChinaStationChartDataManager mInstance;

    public static ChinaStationChartDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new ChinaStationChartDataManager();
        }
        return mInstance;
    }
    private ChinaStationChartDataManager() {

    }

    /**
     * Defaults to when the shared instance was first created.
     */
    private Date date = new Date();
    private DeviceListData deviceListData;

    public Date getDate() {
        return date;
    }

    public DeviceListData getDeviceListData() {
        return deviceListData;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDeviceListData(DeviceListData deviceListData) {
        this.deviceListData = deviceListData;
    }
}

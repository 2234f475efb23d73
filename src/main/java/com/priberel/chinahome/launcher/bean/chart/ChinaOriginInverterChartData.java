/*
 * Plain holder for one inverter chart result: its date, the grouped point definitions, the raw
 * rows and a normal flag. It has no logic. Fields start null or false, and lists are stored by
 * reference, not copied.
 */
package com.priberel.chinahome.launcher.bean.chart;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChinaOriginInverterChartData {
    private Date date;

    private List<DevicePointsBean.DataBean.GroupListBean> group_list;
    /**
     * Same type as the Vo's inverterMonitorDatas: one map of strings per row.
     */
    private List<Map<String, String>> inverterMonitorDatas;
    private boolean isNormal;

    public Date getDate() {
        return date;
    }

    public List<DevicePointsBean.DataBean.GroupListBean> getGroup_list() {
        return group_list;
    }

    public List<Map<String, String>> getInverterMonitorDatas() {
        return inverterMonitorDatas;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setGroup_list(List<DevicePointsBean.DataBean.GroupListBean> group_list) {
        this.group_list = group_list;
    }

    public void setInverterMonitorDatas(List<Map<String, String>> inverterMonitorDatas) {
        this.inverterMonitorDatas = inverterMonitorDatas;
    }

    /**
     * The field is isNormal, but the setter follows boolean bean naming as setNormal.
     */
    public void setNormal(boolean normal) {
        isNormal = normal;
    }

}

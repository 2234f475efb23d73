/*
 * Holds the raw result of one chart query: its position among the queries, the date it covers,
 * whether it had data, the config group it was made for, and the returned rows as a list of string
 * maps. Instances compare by index. A collection of results that arrived out of order can
 * therefore be sorted back into query order.
 */
package com.priberel.libhomeplus.bean;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class OriginInverterChartData implements Comparable {
    /**
     * 当前查询参数位置
     */
    private int index;
    /**
     * 此组参数的时间
     */
    private Date date;
    /**
     * 是否有数据
     */
    private boolean isNormal;

    public InverterMonitorConfigBean.ConfigGroupsBean getGroupConfig() {
        return groupConfig;
    }

    private InverterMonitorConfigBean.ConfigGroupsBean groupConfig;
    /**
     * 当前获取到所有数据
     */
    private List<Map<String, String>> inverterMonitorDatas;


    /**
     * Sorts by ascending index: it returns 1 when this object's index is larger and -1 otherwise.
     */
    @Override
    public int compareTo(Object o) {
        if (this.index > ((OriginInverterChartData) o).index) {
            return 1;
        } else {
            return -1;
        }
    }

    public Date getDate() {
        return date;
    }

    public int getIndex() {
        return index;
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

    public void setGroupConfig(InverterMonitorConfigBean.ConfigGroupsBean groupConfig) {
        this.groupConfig = groupConfig;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInverterMonitorDatas(List<Map<String, String>> inverterMonitorDatas) {
        this.inverterMonitorDatas = inverterMonitorDatas;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }
}

/*
 * Holds chart state for one inverter view. The inputs are the grouped point definitions and the
 * raw rows; the outputs are the data sets, hasData flag and axis labels that
 * ChinaInverterChartDataManager writes. group_list starts as an empty list and the axis strings
 * start empty. chartDataSets and inverterMonitorDatas stay null until set. getLegends rebuilds a
 * grouping of points by legend code on each call.
 */
package com.priberel.chinahome.launcher.bean.chart;

import androidx.annotation.Keep;

import com.sungrow.widget.exmpchart.ExDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Keep
public class ChinaInverterMonitorChartVo {
    private ArrayList<ExDataSet> chartDataSets;
    private Date currentDate;
    private List<DevicePointsBean.DataBean.GroupListBean> group_list = new ArrayList<>();
    private Map<String, Boolean> unitMap = new HashMap<>();
    /**
     * TreeMap keeps legend codes sorted. The same map object is returned every time, so any
     * reference a caller holds is refilled by the next getLegends call.
     */
    private Map<String, List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean>> legends = new TreeMap<>();
    /**
     * One map per row, read by the manager under keys of "p" plus a point id, with values as text.
     */
    private List<Map<String, String>> inverterMonitorDatas;
    private boolean hasData;
    private String yLeftUnit = "";
    private String yLeftTitle = "";
    private String yRightUnit = "";
    private String yRightTitle = "";

    public ArrayList<ExDataSet> getChartDataSets() {
        return chartDataSets;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public List<DevicePointsBean.DataBean.GroupListBean> getGroup_list() {
        return group_list;
    }

    public List<Map<String, String>> getInverterMonitorDatas() {
        return inverterMonitorDatas;
    }

    /**
     * Clears and refills the map from group_list on each call, appending points in group order
     * under their legend code. For example, two points with code A in different groups end up in
     * one list under A. Every group and its point list must be non-null here, and a null legend
     * code is rejected by TreeMap.
     */
    public Map<String, List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean>> getLegends() {
        legends.clear();
        for (DevicePointsBean.DataBean.GroupListBean groupListBean : group_list) {
            for (DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointBean :
                    groupListBean.getPoint_id_list()) {
                List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean> pointIdListBeans = legends.get(pointBean.getLegend_code());
                if (pointIdListBeans == null) {
                    pointIdListBeans = new ArrayList<>();
                    legends.put(pointBean.getLegend_code(), pointIdListBeans);
                }
                pointIdListBeans.add(pointBean);
            }
        }
        return legends;
    }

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

    /**
     * Replaces the reference, so later changes to the passed list show through. A null list breaks
     * getLegends and the manager's loop.
     */
    public void setGroup_list(List<DevicePointsBean.DataBean.GroupListBean> group_list) {
        this.group_list = group_list;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setInverterMonitorDatas(List<Map<String, String>> inverterMonitorDatas) {
        this.inverterMonitorDatas = inverterMonitorDatas;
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

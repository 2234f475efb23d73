package com.priberel.libhomeplus.bean;

import java.util.List;

/**
 * One page of the station list (getPsListNova, getPsListById): the stations of the page and the number
 * of all matching stations.
 */
public class PowerStationListBean {

    private int rowCount;
    private List<PowerStationBean> pageList;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<PowerStationBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<PowerStationBean> pageList) {
        this.pageList = pageList;
    }
}

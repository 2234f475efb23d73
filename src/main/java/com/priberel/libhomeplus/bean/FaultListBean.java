package com.priberel.libhomeplus.bean;

import java.util.List;

/**
 * One page of queryFaultList: the faults of the page and the number of all matching faults.
 */
public class FaultListBean {

    private int rowCount;
    private List<FaultBean> pageList;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<FaultBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<FaultBean> pageList) {
        this.pageList = pageList;
    }
}

/*
 * Holds one page of FaultBean records and a row count that is stored independently of the list's
 * size.
 */
package com.priberel.libhomeplus.bean;

import java.util.ArrayList;

public class FaultVo {
    private int rowCount;
    private ArrayList<FaultBean> pageList;

    /**
     * Returns the stored ArrayList itself; it is null until setPageList is called.
     */
    public ArrayList<FaultBean> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setPageList(ArrayList<FaultBean> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

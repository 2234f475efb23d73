/*
 * Pairs the plant rows of one area page with an int rowCount; like the area page, it exposes the
 * rows as an ArrayList.
 */
package com.priberel.managerlib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of plants (getPsList).
 */
public class StackStationListVo {

    private ArrayList<StackStationListPo> pageList;
    private int rowCount;

    public ArrayList<StackStationListPo> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<StackStationListPo> pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

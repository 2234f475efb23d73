/*
 * Pairs the area rows of one page with an int rowCount; the rows are typed as ArrayList rather
 * than List, so callers receive that exact type.
 */
package com.priberel.managerlib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of areas (getAreaList).
 */
public class StackAreaListVo {

    private ArrayList<StackAreaListPo> pageList;
    private int rowCount;

    public ArrayList<StackAreaListPo> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<StackAreaListPo> pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

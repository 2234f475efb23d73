/*
 * One page of map orders with an int rowCount; unlike the other page wrappers, which use
 * ArrayList, the rows are held as a plain List of MapOrder.
 */
package com.priberel.managerlib.bean.vo;

import java.util.List;

/**
 * One page of plants with waiting orders around a point.
 */
public class OrderMapVo {

    private List<com.priberel.managerlib.map.MapOrder> pageList;
    private int rowCount;

    public List<com.priberel.managerlib.map.MapOrder> getPageList() {
        return pageList;
    }

    public void setPageList(List<com.priberel.managerlib.map.MapOrder> pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

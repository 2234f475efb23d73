/*
 * One page of work orders with an int rowCount; the rows are an ArrayList of WorkOrderPo, which is
 * named fully qualified rather than imported.
 */
package com.priberel.managerlib.bean.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of work orders (queryOrderList).
 */
public class WorkOrderVo {

    private ArrayList<com.priberel.managerlib.bean.po.WorkOrderPo> pageList;
    private int rowCount;

    public ArrayList<com.priberel.managerlib.bean.po.WorkOrderPo> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<com.priberel.managerlib.bean.po.WorkOrderPo> pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

/*
 * One page of work orders with a row count, set independently; pageList is an ArrayList, so the
 * setter takes only that type.
 */
package com.priberel.libsungrow.entity.vo;

import java.util.ArrayList;
import java.util.List;
import com.priberel.libsungrow.entity.po.WorkOrderPo;

/**
 * A page of work orders (queryOrderList).
 */
public class WorkOrderVo implements java.io.Serializable {

    private ArrayList<WorkOrderPo> pageList;
    /**
     * Primitive int, so it defaults to 0.
     */
    private int rowCount;

    public ArrayList<WorkOrderPo> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<WorkOrderPo> pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

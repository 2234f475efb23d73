/*
 * Groups one page of history task detail rows, a row count held as a String, and a single history
 * task record, each read and set through its own accessors.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.HistoryTaskDetailPo;
import com.priberel.operationlib.bean.po.HistoryTaskPo;

import java.util.ArrayList;

public class HistoryTaskDetailVo {
    private ArrayList<HistoryTaskDetailPo> pageList;
    private String rowCount;
    private HistoryTaskPo task_info;

    /**
     * Creates and stores an empty list on the first call when none is set, so callers can add rows
     * without a null check and those rows stay in this object.
     */
    public ArrayList<HistoryTaskDetailPo> getPageList() {
        if (pageList == null) pageList = new ArrayList<>();
        return pageList;
    }

    public String getRowCount() {
        return rowCount;
    }

    public HistoryTaskPo getTask_info() {
        return task_info;
    }

    public void setPageList(ArrayList<HistoryTaskDetailPo> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }

    public void setTask_info(HistoryTaskPo task_info) {
        this.task_info = task_info;
    }
}

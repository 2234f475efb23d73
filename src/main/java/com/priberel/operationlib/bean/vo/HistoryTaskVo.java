/*
 * Pairs a page of history task records with a row count kept as a String; the accessors store and
 * return both values exactly as given, including null.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.HistoryTaskPo;

import java.util.ArrayList;

public class HistoryTaskVo {
    private ArrayList<HistoryTaskPo> pageList;
    private String rowCount;

    public ArrayList<HistoryTaskPo> getPageList() {
        return pageList;
    }

    public String getRowCount() {
        return rowCount;
    }

    public void setPageList(ArrayList<HistoryTaskPo> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }
}

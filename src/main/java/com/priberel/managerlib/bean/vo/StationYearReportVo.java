/*
 * Holds a list of StationYearReportPo records with a min_date_id string and an int rowCount, all
 * read and written through plain accessors.
 */
package com.priberel.managerlib.bean.vo;

import com.priberel.managerlib.bean.po.StationYearReportPo;

import java.util.ArrayList;

public class StationYearReportVo {
    private ArrayList<StationYearReportPo> list;
    private String min_date_id;
    /**
     * Not computed from list; it stays 0 until setRowCount is called, whatever the list holds.
     */
    private int rowCount;

    public ArrayList<StationYearReportPo> getList() {
        return this.list;
    }

    public String getMin_date_id() {
        return this.min_date_id;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public void setList(ArrayList<StationYearReportPo> arrayList) {
        this.list = arrayList;
    }

    public void setMin_date_id(String min_date_id) {
        this.min_date_id = min_date_id;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

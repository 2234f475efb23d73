/*
 * Holds a list of StationPointPo records with a min_date_id string and a rowCount, each read and
 * written through plain accessors.
 */
package com.priberel.managerlib.bean.vo;

import com.priberel.managerlib.bean.po.StationPointPo;

import java.util.ArrayList;

public class StationPointVo {
    private ArrayList<StationPointPo> list;
    private String min_date_id;
    /**
     * Set separately from list, so it need not equal list.size(); it is 0 until setRowCount runs.
     */
    private int rowCount;

    public ArrayList<StationPointPo> getList() {
        return this.list;
    }

    public String getMin_date_id() {
        return this.min_date_id;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public void setList(ArrayList<StationPointPo> arrayList) {
        this.list = arrayList;
    }

    public void setMin_date_id(String min_date_id) {
        this.min_date_id = min_date_id;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

/*
 * Carries two lists of PowerStationPo records, map_info and pageList, plus an int map_level and a
 * rowCount, all exposed through plain accessors.
 */
package com.priberel.managerlib.bean.vo;

import com.priberel.managerlib.bean.po.PowerStationPo;

import java.util.ArrayList;

public class PowerStationVo {
    private ArrayList<PowerStationPo> map_info;
    private int map_level;
    private ArrayList<PowerStationPo> pageList;
    /**
     * Set independently of pageList, so it can differ from pageList.size(); both lists stay null
     * until their setters run.
     */
    private int rowCount;

    public ArrayList<PowerStationPo> getMap_info() {
        return this.map_info;
    }

    public int getMap_level() {
        return this.map_level;
    }

    public ArrayList<PowerStationPo> getPageList() {
        return this.pageList;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    /**
     * Stores the caller's list itself, not a copy, so the caller and this object share it.
     */
    public void setMap_info(ArrayList<PowerStationPo> arrayList) {
        this.map_info = arrayList;
    }

    public void setMap_level(int map_level) {
        this.map_level = map_level;
    }

    public void setPageList(ArrayList<PowerStationPo> arrayList) {
        this.pageList = arrayList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

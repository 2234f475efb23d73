/*
 * Carries two lists of power station records, one under map_info with an int map_level and one as
 * a paged list with an int row count; each field is set and read independently.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.PowerStationPo;

import java.util.ArrayList;

public class PowerStationVo {
    private ArrayList<PowerStationPo> map_info;
    /**
     * As an int this defaults to 0 until set, unlike the String map_level in MapInfoVo.
     */
    private int map_level;
    private ArrayList<PowerStationPo> pageList;
    private int rowCount;

    public ArrayList<PowerStationPo> getMap_info() {
        return map_info;
    }

    public int getMap_level() {
        return map_level;
    }

    public ArrayList<PowerStationPo> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setMap_info(ArrayList<PowerStationPo> map_info) {
        this.map_info = map_info;
    }

    public void setMap_level(int map_level) {
        this.map_level = map_level;
    }

    public void setPageList(ArrayList<PowerStationPo> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

/*
 * Carries power station data in two shapes at once: a list for map display with its map level, and
 * a page list with its row count. All four fields are independent get/set pairs with no logic, and
 * both lists hold PowerStationPo records. Which of the fields a given response fills is not
 * decided here.
 */
package com.priberel.libsungrow.entity.vo;

import com.priberel.libsungrow.entity.po.PowerStationPo;

import java.util.ArrayList;

public class PowerStationVo {

    /**
     * An int here, unlike the String map_level of MapInfoVo, so callers must not share parsing
     * code between the two.
     */
    private int map_level;
    private int rowCount;

    private ArrayList<PowerStationPo> map_info;
    private ArrayList<PowerStationPo> pageList;

    public int getMap_level() {
        return map_level;
    }

    public void setMap_level(int map_level) {
        this.map_level = map_level;
    }

    public ArrayList<PowerStationPo> getMap_info() {
        return map_info;
    }

    public void setMap_info(ArrayList<PowerStationPo> map_info) {
        this.map_info = map_info;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public ArrayList<PowerStationPo> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<PowerStationPo> pageList) {
        this.pageList = pageList;
    }
}

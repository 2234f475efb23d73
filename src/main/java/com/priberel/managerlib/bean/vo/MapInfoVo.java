/*
 * Pairs a list of MapInfoPo records with a map_level string, read and written only through direct
 * getters and setters.
 */
package com.priberel.managerlib.bean.vo;

import com.priberel.libbase.bean.Entity;
import com.priberel.managerlib.bean.po.MapInfoPo;

import java.util.List;

public class MapInfoVo extends Entity {
    private List<MapInfoPo> map_info;
    /**
     * Kept as a String here, while PowerStationVo stores its map_level as an int.
     */
    private String map_level;

    public List<MapInfoPo> getMap_info() {
        return this.map_info;
    }

    public String getMap_level() {
        return this.map_level;
    }

    public void setMap_info(List<MapInfoPo> map_info) {
        this.map_info = map_info;
    }

    public void setMap_level(String map_level) {
        this.map_level = map_level;
    }
}

/*
 * Extends Entity to carry a list of map info records and the map level as a String; the getters
 * return the stored list reference as set.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.libbase.bean.Entity;
import com.priberel.libsungrow.entity.po.MapInfoPo;

import java.util.List;

public class MapInfoVo extends Entity{

    private List<MapInfoPo> map_info;
    private String map_level;

    public List<MapInfoPo> getMap_info() {
        return map_info;
    }

    public String getMap_level() {
        return map_level;
    }

    public void setMap_info(List<MapInfoPo> map_info) {
        this.map_info = map_info;
    }

    public void setMap_level(String map_level) {
        this.map_level = map_level;
    }
}

/*
 * Carries a list of map points together with a map level, on top of the shared Entity base,
 * through plain get/set fields with no logic.
 */
package com.priberel.libsungrow.entity.vo;

import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.obsato.plug.bean.Entity;

import java.util.List;

public class MapInfoVo extends Entity {
    private List<MapInfoPo> map_info;
    /**
     * Held as a String here, while PowerStationVo keeps its map_level as an int.
     */
    private String map_level;

    public String getMap_level() {
        return map_level;
    }

    public void setMap_level(String map_level) {
        this.map_level = map_level;
    }

    public List<MapInfoPo> getMap_info() {
        return map_info;
    }

    public void setMap_info(List<MapInfoPo> map_info) {
        this.map_info = map_info;
    }
}

/*
 * Ties a LatLng position to a MapInfoPo record so one object can serve as a ClusterItem2 item.
 */
package com.priberel.managerlib.bean;

import com.amap.api.maps.model.LatLng;
import com.priberel.managerlib.bean.po.MapInfoPo;
import com.priberel.managerlib.map.cluster.ClusterItem2;

/**
 * 高德地图，map固定信息
 */
public class MapInfoForAmap implements ClusterItem2{
    private LatLng    position;
    private MapInfoPo mapInfo;

    public MapInfoPo getMapInfo() {
        return mapInfo;
    }

    /**
     * Implements the interface method; returns null until setPosition is called.
     */
    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setMapInfo(MapInfoPo mapInfo) {
        this.mapInfo = mapInfo;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

}

/*
 * Wraps a MapInfoPo record with an AMap LatLng so that the map clustering overlay can place it
 * through the ClusterItem interface. Both fields stay null until their setters run.
 */
package com.priberel.operationlib.bean;

import com.amap.api.maps.model.LatLng;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.priberel.operationlib.map.overlay.ClusterItem;

/**
 * 高德地图需要的点对象，实现一个接口，里面包含地图的经纬度对象和自定义业务对象
 *
 */

public class MapInfoForAmap implements ClusterItem {

    private MapInfoPo mapInfo;
    private LatLng position;


    public MapInfoPo getMapInfo() {
        return mapInfo;
    }

    public void setMapInfo(MapInfoPo mapInfo) {
        this.mapInfo = mapInfo;
    }

    /**
     * The clustering overlay reads the point from here. It returns null until setPosition is
     * called.
     */
    @Override
    public LatLng getPosition() {
        return this.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}

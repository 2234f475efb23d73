/*
 * Wraps a MapInfoPo with a LatLng so the map library's ClusterMarkerOverlay can group it. The
 * overlay reads getPosition, which stays null until setPosition is called and does not come from
 * mapInfo.
 */
package com.priberel.libsungrow.entity.po;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.ClusterMarkerOverlay;

public class MapInfoForAmap implements ClusterMarkerOverlay.ClusterItemInterface {
    private MapInfoPo mapInfo;

    public MapInfoPo getMapInfo() {
        return mapInfo;
    }

    public void setMapInfo(MapInfoPo mapInfo) {
        this.mapInfo = mapInfo;
    }

    private LatLng position;

    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}

/*
 * Adapter that hands a plant and a separately set position to the map clustering library; the
 * marker title is the plant name.
 */
package com.priberel.libsungrow.entity.po;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Wraps a MapInfoPo so the Google Maps cluster manager can place it.
 */
public class MapInfoForGoogle implements ClusterItem {
    private MapInfoPo mapInfo;
    private LatLng position;

    public MapInfoPo getMapInfo() {
        return mapInfo;
    }

    public void setMapInfo(MapInfoPo mapInfo) {
        this.mapInfo = mapInfo;
    }

    @Override
    public LatLng getPosition() {
        // The position is not derived from the wrapped plant's coordinates, so both setters must
        // be called.
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    @Override
    public String getTitle() {
        // Returns null instead of throwing while no plant is set.
        return mapInfo == null ? null : mapInfo.getPs_name();
    }

    @Override
    public String getSnippet() {
        return null;
    }
}

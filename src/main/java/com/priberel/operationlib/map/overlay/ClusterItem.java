package com.priberel.operationlib.map.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.ClusterMarkerOverlay;

/**
 * A point the cluster overlay places on the map.
 */
public interface ClusterItem extends ClusterMarkerOverlay.ClusterItemInterface {
    @Override
    LatLng getPosition();
}

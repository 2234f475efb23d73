package com.priberel.managerlib.map.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A point that the map groups into clusters.
 */
public interface ClusterItem2 {
    LatLng getPosition();
}

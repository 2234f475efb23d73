package com.priberel.operationlib.map.overlay;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * A tap on a cluster marker, with the points behind it.
 */
public interface ClusterClickListener {
    void onClick(Marker marker, List<ClusterItem> clusterItems);
}

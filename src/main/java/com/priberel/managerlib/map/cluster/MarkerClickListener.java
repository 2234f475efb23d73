package com.priberel.managerlib.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Told which points lie behind a tapped cluster marker.
 */
public interface MarkerClickListener {
    void onClick(Marker marker, List<ClusterItem2> clusterItems);
}

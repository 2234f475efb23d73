package com.priberel.managerlib.map.cluster;

import android.content.Context;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * The clustered marker layer of the order map: a MarkerOverlay under the names that screen calls.
 */
public class ClusterManager extends MarkerOverlay {

    public ClusterManager(AMap aMap, List<? extends ClusterItem2> items, int clusterSize, Context context) {
        super(aMap, items, clusterSize, context);
    }

    public void setMarkerClickListener(MarkerClickListener listener) {
        setOnClusterClickListener(listener);
    }

    public void setMarkerIconProvider(MarkerIconProvider provider) {
        setIconProvider(provider);
    }
}

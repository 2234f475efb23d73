package com.priberel.operationlib.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * The work orders near the user, grouped like the plants of {@link ClusterOverlay}.
 */
public class OrderClusterOverlay extends ClusterOverlay {

    public OrderClusterOverlay(AMap amap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }
}

package com.priberel.operationlib.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.utils.overlay.ClusterMarkerOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * The plants of the map, grouped into one marker where they lie within the cluster size (dp) of each other.
 */
public class ClusterOverlay extends ClusterMarkerOverlay {

    public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    public void setOnClusterClickListener(final ClusterClickListener listener) {
        super.setOnClusterClickListener((marker, items) -> {
            List<ClusterItem> clusterItems = new ArrayList<>();
            for (ClusterItemInterface item : items) {
                clusterItems.add((ClusterItem) item);
            }
            listener.onClick(marker, clusterItems);
            return true;
        });
    }
}

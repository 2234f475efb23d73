package com.priberel.managerlib.map.cluster;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.utils.overlay.ClusterMarkerOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the given points on the map, grouping those within clusterSize dp of each other on screen
 * into one marker whose picture comes from the icon provider; a tap hands the points behind the
 * marker to the click listener.
 */
public class MarkerOverlay {

    private final ClusterMarkerOverlay overlay;
    private final List<? extends ClusterItem2> items;
    private final List<ClusterMarkerOverlay.ClusterItemInterface> points;

    public MarkerOverlay(AMap aMap, List<? extends ClusterItem2> items, int clusterSize, Context context) {
        List<ClusterMarkerOverlay.ClusterItemInterface> points = new ArrayList<>();
        if (items != null) {
            for (ClusterItem2 item : items) {
                points.add(item::getPosition);
            }
        }
        this.items = items;
        this.points = points;
        overlay = new ClusterMarkerOverlay(aMap, points, clusterSize, context);
    }

    public void setIconProvider(MarkerIconProvider provider) {
        overlay.setClusterRenderer(provider::getDrawAble);
    }

    public void setOnClusterClickListener(MarkerClickListener listener) {
        overlay.setOnClusterClickListener((marker, clusterItems) -> {
            List<ClusterItem2> picked = new ArrayList<>();
            for (ClusterMarkerOverlay.ClusterItemInterface point : clusterItems) {
                picked.add(items.get(points.indexOf(point)));
            }
            listener.onClick(marker, picked);
            return true;
        });
    }

    public void onDestroy() {
        overlay.onDestroy();
    }
}

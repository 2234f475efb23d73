package com.priberel.operationlib.map.overlay;

import android.graphics.drawable.Drawable;

import com.amap.api.maps.utils.overlay.ClusterMarkerOverlay;

/**
 * Gives the marker picture of a cluster of the given number of points.
 */
public interface ClusterRender extends ClusterMarkerOverlay.ClusterRender {
    @Override
    Drawable getDrawAble(int clusterNum);
}

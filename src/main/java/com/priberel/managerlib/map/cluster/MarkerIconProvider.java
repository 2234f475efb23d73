package com.priberel.managerlib.map.cluster;

import android.graphics.drawable.Drawable;

/**
 * Gives the marker picture for a cluster holding the given number of points.
 */
public interface MarkerIconProvider {
    Drawable getDrawAble(int clusterNum);
}

/*
 * Callbacks from the hybrid map fragment for marker clusters, location fixes, taps, readiness and
 * provider switches.
 */
package com.priberel.libsungrow.map;

import java.util.List;

/**
 * 谷歌、高德混合地图监听器
 */
public interface OnHybridMapListener {
    /** 地图聚合点 */
    void onClusterClick(List psps);
    /** 地图定位 */
    void onLocationChange(double latLng[]);

    /**
     * Gives the tapped point as {latitude, longitude}, the index order LocationMapActivity reads.
     */
    void onMapClick(double latLng[]);
    /** 地图初始*/
    void onMapReady();
    /** 地图类型改变回调 */
    void onMapChange(MapType mapType);
}

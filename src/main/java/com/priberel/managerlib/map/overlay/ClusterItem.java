package com.priberel.managerlib.map.overlay;

import com.amap.api.maps.model.LatLng;

/**
 * 聚合处理器中的数据
 */
public interface ClusterItem {
    /**
     * 位置
     */
    LatLng getPosition();
}

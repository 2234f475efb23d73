package com.priberel.managerlib.map.overlay;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 聚合点的点击事件
 */
public interface ClusterClickListener {
    /**
     * 点击事件
     * @param marker 聚合图标
     * @param clusterItems 聚合元素
     */
    void onClick(Marker marker, List<ClusterItem> clusterItems);
}

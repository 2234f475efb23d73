package com.priberel.managerlib.map;

import com.amap.api.maps.model.LatLng;
import com.priberel.managerlib.map.cluster.ClusterItem2;

/**
 * A plant with waiting orders as a point of the order map.
 */
public class OrderClusterItem implements ClusterItem2 {

    private LatLng position;
    private MapOrder order;

    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public MapOrder getOrder() {
        return order;
    }

    public void setOrder(MapOrder order) {
        this.order = order;
    }
}

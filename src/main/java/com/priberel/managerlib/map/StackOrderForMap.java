/*
 * Pairs a station bean with a map coordinate so clustering code can take it as a ClusterItem.
 * getPosition returns null until setPosition has been called.
 */
package com.priberel.managerlib.map;

import com.amap.api.maps.model.LatLng;
import com.priberel.managerlib.map.overlay.ClusterItem;

public class StackOrderForMap implements ClusterItem {
    private LatLng position;

    private StackOrderMapBean stackOrderMapBean;

    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public StackOrderMapBean getStackOrderMapBean() {
        return stackOrderMapBean;
    }

    public void setStackOrderMapBean(StackOrderMapBean stackOrderMapBean) {
        this.stackOrderMapBean = stackOrderMapBean;
    }
}

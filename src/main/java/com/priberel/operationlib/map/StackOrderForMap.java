/*
 * Pairs a station bean with a map coordinate so the cluster overlay can group stations through
 * ClusterItem.getPosition.
 */
package com.priberel.operationlib.map;

import com.amap.api.maps.model.LatLng;
import com.priberel.operationlib.map.overlay.ClusterItem;

/**
 * 功能描述：电站信息展示  map 用的实体类
 */
public class StackOrderForMap implements ClusterItem {
    private LatLng position;
    private StackOrderMapBean stackOrderMapBean;


    @Override
    public LatLng getPosition() {
        return position;
    }

    public StackOrderMapBean getStackOrderMapBean() {
        return stackOrderMapBean;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setStackOrderMapBean(StackOrderMapBean stackOrderMapBean) {
        this.stackOrderMapBean = stackOrderMapBean;
    }
}

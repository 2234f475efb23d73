package com.priberel.libsungrow.map;

import androidx.fragment.app.Fragment;

import com.priberel.libsungrow.entity.po.MapInfoPo;

import java.util.List;

/**
 * Default no-op versions of the map operations, so any subclass can be used through this type.
 */
public class BaseMapFragment extends Fragment {

    /**
     * Subclasses must assign this themselves inside setOnHybridListener, because the base method
     * does nothing.
     */
    protected OnHybridMapListener mListener;

    /*设置列表，用于标记图上的点*/
    protected void setList(List<MapInfoPo> mapInfoPos) {

    }

    /*设置经纬度
     * info[0]:latitude,info[1]:longitude,info[2]:zoomlevel
     * 当经度为0时不设置
     * */
    protected void setLatLngAndZoomLevel(double[] info) {

    }

    /**
     * latLng[0]:latitude,latLng[1]:longitude,
     * markerResId
     * 设置位置标志
     * */
    protected void setMarker(double[] latLng, int markerResId) {

    }

    /**
     * The position of the marker set with setMarker ([latitude, longitude]), or null when none
     * is set; the map fragments give theirs.
     */
    public double[] getMarkerLatlng() {
        return null;
    }

    /*地图放大*/
    protected void zoomIn() {

    }

    /*地图缩小*/
    protected void zoomOut() {

    }

    /*设置地图监听器*/
    protected void setOnHybridListener(OnHybridMapListener listener) {

    }

}

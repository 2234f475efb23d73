package com.priberel.operationlib.map;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;

import java.util.Objects;

/**
 * A place picked on the order map or in the place search: its point, name and address. Two picks of
 * the same place are equal, so the search history keeps it once.
 */
public class MapPositionBean {
    private LatLng latLonPoint;
    private String title;
    private String detailAddress;

    public LatLng getLatLonPoint() {
        return latLonPoint;
    }

    @JSONField(deserialize = false)
    public void setLatLonPoint(LatLng latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    /** The point as fastjson reads it back: AMap's LatLng has no default constructor. */
    @JSONField(name = "latLonPoint")
    public void setLatLonPointJson(JSONObject point) {
        this.latLonPoint = new LatLng(point.getDoubleValue("latitude"), point.getDoubleValue("longitude"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MapPositionBean)) {
            return false;
        }
        MapPositionBean that = (MapPositionBean) o;
        return Objects.equals(title, that.title) && Objects.equals(detailAddress, that.detailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, detailAddress);
    }
}

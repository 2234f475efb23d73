package com.priberel.managerlib.map;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.amap.api.maps.model.LatLng;

import java.lang.reflect.Type;

/**
 * The place the work-order map searches around: its point, address and name. Saved as JSON under
 * the map's location key and read back when the map resumes; the place search
 * (/operation/SearchLocationActivity) writes the same key under its names.
 */
public class LocationInfo {

    @JSONField(name = "latLonPoint", deserializeUsing = PointReader.class)
    private LatLng latLng;
    @JSONField(name = "detailAddress")
    private String address;
    @JSONField(name = "title")
    private String locationName;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /** Reads a point saved as {latitude, longitude}: AMap's LatLng has no constructor fastjson can call. */
    public static class PointReader implements ObjectDeserializer {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            JSONObject point = parser.parseObject();
            return point == null ? null : (T) new LatLng(point.getDoubleValue("latitude"), point.getDoubleValue("longitude"));
        }

        @Override
        public int getFastMatchToken() {
            return JSONToken.LBRACE;
        }
    }
}

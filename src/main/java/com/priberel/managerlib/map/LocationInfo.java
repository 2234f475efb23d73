package com.priberel.managerlib.map;

import com.amap.api.maps.model.LatLng;

/**
 * The place the work-order map searches around: its point, address and name. Saved as JSON under
 * the map's location key and read back when the map resumes.
 */
public class LocationInfo {

    private LatLng latLng;
    private String address;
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
}

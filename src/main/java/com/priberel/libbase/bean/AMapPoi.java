/*
 * Carries one nearby point's name, address and coordinates as plain Serializable data, so it can
 * sit in AMapInfo's list when that object is serialized.
 */
package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A point of interest near a geocoded place.
 */
public class AMapPoi implements Serializable {
    private String name;
    private String address;
    /**
     * Primitive, so 0.0 until set.
     */
    private double latitude;
    private double longitude;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}

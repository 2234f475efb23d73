package com.obsato.plug.bean.map;

/**
 * A place found by a map search or a reverse geocoding: its point, address, country and area.
 */
public class TpzMapBean {
    private double latitude;
    private double longitude;
    private String address;
    /** The country's name (Google) or its dialling code "0086" (AMap). */
    private String country;
    private String areaName;
    private String areaCode;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
}

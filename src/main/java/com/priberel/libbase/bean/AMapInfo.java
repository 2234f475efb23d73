/*
 * Holds one reverse-geocoded place as plain fields with getters and setters and no checks. Because
 * it is Serializable, every field type must be serializable too, and the nearby points are
 * AMapPoi, which is.
 */
package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A reverse-geocoded place (getInfoFromAMap): the address and country of a coordinate.
 */
public class AMapInfo implements Serializable {
    /**
     * Primitive, so 0.0 until set.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * The country is kept both as an id and as a name, set separately; nothing keeps the two in
     * step.
     */
    private String countryId;
    private String countryName;
    private String city;
    private String adcode;
    private String timeZoneId;
    /**
     * Null until set; the getter hands back the stored list itself.
     */
    private List<AMapPoi> pois;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCountryId() { return countryId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAdcode() { return adcode; }
    public void setAdcode(String adcode) { this.adcode = adcode; }
    public String getTimeZoneId() { return timeZoneId; }
    public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }
    public List<AMapPoi> getPois() { return pois; }
    public void setPois(List<AMapPoi> pois) { this.pois = pois; }
}

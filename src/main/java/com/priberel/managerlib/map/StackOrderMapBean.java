/*
 * Plain data holder for one map station, with a getter and setter for each field and no validation
 * or conversion. Coordinates appear in three forms: double latitude and longitude, String
 * map_latitude and map_longitude, and Object gprs values. Nothing here converts between these
 * forms. Unset int and double fields read as 0, and unset references read as null.
 */
package com.priberel.managerlib.map;

public class StackOrderMapBean {

    private int design_capacity;
    private String ps_name;
    /**
     * A double defaults to 0.0, so a latitude that was never set cannot be told apart from a real
     * value of 0.
     */
    private double latitude;
    /**
     * Held as an int; nothing here keeps it in step with any actual list of orders.
     */
    private int wait_assign_order_count;
    private int valid_flag;
    private String area_id;
    /**
     * Typed as Object, so any value can be stored here; a reader must check its runtime type
     * before using it as a number.
     */
    private Object gprs_longitude;
    private int ps_fault_status;
    /**
     * Stored as text, so it has to be parsed before a LatLng can be built from it, and it may be
     * null.
     */
    private String map_latitude;
    private String map_longitude;
    private int ps_id;
    private Object gprs_latitude;
    private String ps_short_name;
    private String location;
    /**
     * Kept as an unparsed string; no date format is enforced.
     */
    private String install_date;
    private int ps_status;
    private int ps_type;
    private double longitude;

    public int getDesign_capacity() {
        return design_capacity;
    }

    public void setDesign_capacity(int design_capacity) {
        this.design_capacity = design_capacity;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getWait_assign_order_count() {
        return wait_assign_order_count;
    }

    public void setWait_assign_order_count(int wait_assign_order_count) {
        this.wait_assign_order_count = wait_assign_order_count;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public Object getGprs_longitude() {
        return gprs_longitude;
    }

    public void setGprs_longitude(Object gprs_longitude) {
        this.gprs_longitude = gprs_longitude;
    }

    public int getPs_fault_status() {
        return ps_fault_status;
    }

    public void setPs_fault_status(int ps_fault_status) {
        this.ps_fault_status = ps_fault_status;
    }

    public String getMap_latitude() {
        return map_latitude;
    }

    public void setMap_latitude(String map_latitude) {
        this.map_latitude = map_latitude;
    }

    public String getMap_longitude() {
        return map_longitude;
    }

    public void setMap_longitude(String map_longitude) {
        this.map_longitude = map_longitude;
    }

    public int getPs_id() {
        return ps_id;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }

    public Object getGprs_latitude() {
        return gprs_latitude;
    }

    /**
     * Accepts any object, including null, with no type check, just like setGprs_longitude.
     */
    public void setGprs_latitude(Object gprs_latitude) {
        this.gprs_latitude = gprs_latitude;
    }

    public String getPs_short_name() {
        return ps_short_name;
    }

    public void setPs_short_name(String ps_short_name) {
        this.ps_short_name = ps_short_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInstall_date() {
        return install_date;
    }

    public void setInstall_date(String install_date) {
        this.install_date = install_date;
    }

    public int getPs_status() {
        return ps_status;
    }

    public void setPs_status(int ps_status) {
        this.ps_status = ps_status;
    }

    public int getPs_type() {
        return ps_type;
    }

    public void setPs_type(int ps_type) {
        this.ps_type = ps_type;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Stores the value as given, with no range check against valid longitudes.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

/*
 * Holds one station's map data as plain fields with getters and setters and no logic, so unset
 * numbers read 0 and unset strings or objects read null. It carries three coordinate forms:
 * numeric latitude and longitude, string map coordinates and untyped GPRS coordinates.
 */
package com.priberel.operationlib.map;

/**
 * 功能描述：电站信息展示  用的实体类
 */

public class StackOrderMapBean {
    private String area_id;
    private int design_capacity;
    /**
     * Typed Object, so callers must check the runtime type before treating it as a number or a
     * string.
     */
    private Object gprs_latitude;
    private Object gprs_longitude;
    private String install_date;
    /**
     * Reads 0.0 when never set, which cannot be told apart from a real zero coordinate.
     */
    private double latitude;
    private String location;
    private double longitude;
    /**
     * Stored as text, so callers have to parse it; Double.parseDouble throws on null or empty
     * input.
     */
    private String map_latitude;
    private String map_longitude;
    private int ps_fault_status;
    /**
     * An int that reads 0 when never set, so 0 cannot separate a missing id from a real one.
     */
    private int ps_id;
    private String ps_name;
    private String ps_short_name;
    private int ps_status;
    private int ps_type;
    private int valid_flag;
    /**
     * Starts at 0; the bean does no counting of its own and only holds what the setter stored.
     */
    private int wait_assign_order_count;

    public String getArea_id() {
        return area_id;
    }

    public int getDesign_capacity() {
        return design_capacity;
    }

    public Object getGprs_latitude() {
        return gprs_latitude;
    }

    public Object getGprs_longitude() {
        return gprs_longitude;
    }

    public String getInstall_date() {
        return install_date;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMap_latitude() {
        return map_latitude;
    }

    public String getMap_longitude() {
        return map_longitude;
    }

    public int getPs_fault_status() {
        return ps_fault_status;
    }

    public int getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getPs_short_name() {
        return ps_short_name;
    }

    public int getPs_status() {
        return ps_status;
    }

    public int getPs_type() {
        return ps_type;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public int getWait_assign_order_count() {
        return wait_assign_order_count;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setDesign_capacity(int design_capacity) {
        this.design_capacity = design_capacity;
    }

    /**
     * Accepts any object without checking its type; readers of the getter carry that check.
     */
    public void setGprs_latitude(Object gprs_latitude) {
        this.gprs_latitude = gprs_latitude;
    }

    public void setGprs_longitude(Object gprs_longitude) {
        this.gprs_longitude = gprs_longitude;
    }

    public void setInstall_date(String install_date) {
        this.install_date = install_date;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMap_latitude(String map_latitude) {
        this.map_latitude = map_latitude;
    }

    public void setMap_longitude(String map_longitude) {
        this.map_longitude = map_longitude;
    }

    public void setPs_fault_status(int ps_fault_status) {
        this.ps_fault_status = ps_fault_status;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setPs_short_name(String ps_short_name) {
        this.ps_short_name = ps_short_name;
    }

    public void setPs_status(int ps_status) {
        this.ps_status = ps_status;
    }

    public void setPs_type(int ps_type) {
        this.ps_type = ps_type;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }

    public void setWait_assign_order_count(int wait_assign_order_count) {
        this.wait_assign_order_count = wait_assign_order_count;
    }
}

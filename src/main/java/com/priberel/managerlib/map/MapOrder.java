package com.priberel.managerlib.map;

/**
 * A plant near the user with work orders waiting (getPsListStaticData): its position and orders.
 */
public class MapOrder {

    private String ps_id;
    private String ps_name;
    private String latitude;
    private String longitude;
    private String wait_assign_order_count;

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    /** The id the order list is asked for: the orders of this plant. */
    public String getOrderId() {
        return ps_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getWait_assign_order_count() {
        return wait_assign_order_count;
    }

    public void setWait_assign_order_count(String wait_assign_order_count) {
        this.wait_assign_order_count = wait_assign_order_count;
    }
}

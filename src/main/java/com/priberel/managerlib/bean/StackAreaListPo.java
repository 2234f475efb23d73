/*
 * One organisation area in the plant stack. Counts, capacity and the monthly plan are plain
 * strings, while current power and energy come as value and unit pairs. is_leaf is the only
 * numeric field.
 */
package com.priberel.managerlib.bean;

/**
 * One area (organisation) of the plant stack, with its plant count and power figures.
 */
public class StackAreaListPo {

    private String org_id;
    private String org_name;
    /**
     * An int; this class gives its values no meaning, so read the meaning from where the flag is
     * used.
     */
    private int is_leaf;
    /**
     * Both station_count and ps_count are kept; nothing here relates one to the other.
     */
    private String station_count;
    private String ps_count;
    /**
     * Capacity is bare text without a unit, unlike the pairs below.
     */
    private String total_capcity;
    /**
     * Value and unit pairs, read through ValuePo's getters.
     */
    private ValuePo curr_power;
    private ValuePo today_energy;
    private ValuePo total_energy;
    /**
     * Monthly plan is plain text with no unit field of its own.
     */
    private String plan_month;

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public int getIs_leaf() {
        return is_leaf;
    }

    public void setIs_leaf(int is_leaf) {
        this.is_leaf = is_leaf;
    }

    public String getStation_count() {
        return station_count;
    }

    public void setStation_count(String station_count) {
        this.station_count = station_count;
    }

    public String getPs_count() {
        return ps_count;
    }

    public void setPs_count(String ps_count) {
        this.ps_count = ps_count;
    }

    public String getTotal_capcity() {
        return total_capcity;
    }

    public void setTotal_capcity(String total_capcity) {
        this.total_capcity = total_capcity;
    }

    public ValuePo getCurr_power() {
        return curr_power;
    }

    public void setCurr_power(ValuePo curr_power) {
        this.curr_power = curr_power;
    }

    public ValuePo getToday_energy() {
        return today_energy;
    }

    public void setToday_energy(ValuePo today_energy) {
        this.today_energy = today_energy;
    }

    public ValuePo getTotal_energy() {
        return total_energy;
    }

    public void setTotal_energy(ValuePo total_energy) {
        this.total_energy = total_energy;
    }

    public String getPlan_month() {
        return plan_month;
    }

    public void setPlan_month(String plan_month) {
        this.plan_month = plan_month;
    }
}

/*
 * One plant of an area in the plant stack: id, name and status as text, plus equivalent hours,
 * capacity, current power and today's and total energy, each as a value and unit pair.
 */
package com.priberel.managerlib.bean;

/**
 * One plant of an area in the plant stack.
 */
public class StackStationListPo {

    private String ps_id;
    private String ps_name;
    /**
     * Status is a string; no mapping of its values is made here.
     */
    private String ps_status;
    /**
     * Equivalent hours also arrive with a unit string.
     */
    private ValuePo equivalent_hour;
    /**
     * Unlike the area row, where capacity is bare text, capacity here carries its own unit.
     */
    private ValuePo total_capcity;
    private ValuePo curr_power;
    private ValuePo today_energy;
    private ValuePo total_energy;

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

    public String getPs_status() {
        return ps_status;
    }

    public void setPs_status(String ps_status) {
        this.ps_status = ps_status;
    }

    public ValuePo getEquivalent_hour() {
        return equivalent_hour;
    }

    public void setEquivalent_hour(ValuePo equivalent_hour) {
        this.equivalent_hour = equivalent_hour;
    }

    public ValuePo getTotal_capcity() {
        return total_capcity;
    }

    public void setTotal_capcity(ValuePo total_capcity) {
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
}

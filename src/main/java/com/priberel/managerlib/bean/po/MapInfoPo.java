/*
 * One plant as placed on the map: its identity, type, status and location text, two coordinate
 * pairs, and the figures for its info card. Both coordinate pairs are strings, so a caller must
 * parse them into numbers before building a map point. Power, energy, capacity and storage figures
 * are value and unit pairs, so each one carries its own unit. The class only stores values and
 * converts nothing.
 */
package com.priberel.managerlib.bean.po;

import com.priberel.managerlib.bean.ValuePo;

/**
 * One plant on the map (getMapInfo): position in map and GPS coordinates, figures for its info card.
 */
public class MapInfoPo {

    private String ps_id;
    private String ps_name;
    private String ps_short_name;
    /**
     * Plant type as text; nothing here maps its values.
     */
    private String ps_type;
    /**
     * Status as text, read as is by whoever draws the marker.
     */
    private String ps_status;
    /**
     * Free-text location, separate from both coordinate pairs.
     */
    private String ps_location;
    /**
     * map_latitude and map_longitude form one pair, and latitude and longitude another; the class
     * keeps both and does not convert between them.
     */
    private String map_latitude;
    private String map_longitude;
    private String latitude;
    private String longitude;
    private ValuePo curr_power;
    private ValuePo today_energy;
    private ValuePo total_energy;
    /**
     * Capacity is a value and unit pair here, unlike the bare string in the area row.
     */
    private ValuePo total_capcity;
    /**
     * cur_energy and dis_energy, like the two fields after them, are value and unit pairs that
     * this class stores without computing anything.
     */
    private ValuePo cur_energy;
    private ValuePo dis_energy;
    /**
     * Installed power and battery capacity are separate pairs from total_capcity.
     */
    private ValuePo energy_installed_power;
    private ValuePo battery_capacity;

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

    public String getPs_short_name() {
        return ps_short_name;
    }

    public void setPs_short_name(String ps_short_name) {
        this.ps_short_name = ps_short_name;
    }

    public String getPs_type() {
        return ps_type;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    public String getPs_status() {
        return ps_status;
    }

    public void setPs_status(String ps_status) {
        this.ps_status = ps_status;
    }

    public String getPs_location() {
        return ps_location;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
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

    public ValuePo getTotal_capcity() {
        return total_capcity;
    }

    public void setTotal_capcity(ValuePo total_capcity) {
        this.total_capcity = total_capcity;
    }

    public ValuePo getCur_energy() {
        return cur_energy;
    }

    public void setCur_energy(ValuePo cur_energy) {
        this.cur_energy = cur_energy;
    }

    public ValuePo getDis_energy() {
        return dis_energy;
    }

    public void setDis_energy(ValuePo dis_energy) {
        this.dis_energy = dis_energy;
    }

    public ValuePo getEnergy_installed_power() {
        return energy_installed_power;
    }

    public void setEnergy_installed_power(ValuePo energy_installed_power) {
        this.energy_installed_power = energy_installed_power;
    }

    public ValuePo getBattery_capacity() {
        return battery_capacity;
    }

    public void setBattery_capacity(ValuePo battery_capacity) {
        this.battery_capacity = battery_capacity;
    }
}

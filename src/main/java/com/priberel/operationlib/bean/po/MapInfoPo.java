/*
 * Holds one plant placed on the map: its id, name, type and status, two separate pairs of
 * coordinates, a nation code and a set of figures, each figure a PointPo. The coordinates are
 * strings, so readers must parse them before placing a marker, and a blank or malformed value has
 * to be handled there. The class only stores what it is given: nothing here converts between the
 * two coordinate pairs, checks their ranges or derives one figure from another.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;
import com.priberel.libbase.bean.PointPo;

/**
 * A plant on the map (getMapInfo): position in both coordinate systems and its figures.
 */
public class MapInfoPo extends Entity {
    private String ps_id;
    private String ps_name;
    private String ps_type;
    private String ps_status;
    /**
     * longitude and latitude form one pair and map_longitude and map_latitude another; setting one
     * pair leaves the other unchanged, so the two can disagree or one can be missing.
     */
    private String longitude;
    private String latitude;
    private String map_longitude;
    private String map_latitude;
    /**
     * The nation code is stored as received; nothing here checks its format.
     */
    private String nation_code;
    /**
     * Every PointPo figure stays null until set, so a plant that reports only some figures leaves
     * the rest null, and readers must check each figure before use.
     */
    private PointPo curr_power;
    private PointPo today_energy;
    private PointPo total_energy;
    private PointPo total_capcity;
    private PointPo energy_installed_power;
    private PointPo battery_capacity;
    /**
     * cur_energy and dis_energy are held apart from today_energy and total_energy, and none of
     * them is computed from another here.
     */
    private PointPo cur_energy;
    private PointPo dis_energy;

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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMap_longitude() {
        return map_longitude;
    }

    public void setMap_longitude(String map_longitude) {
        this.map_longitude = map_longitude;
    }

    public String getMap_latitude() {
        return map_latitude;
    }

    public void setMap_latitude(String map_latitude) {
        this.map_latitude = map_latitude;
    }

    public String getNation_code() {
        return nation_code;
    }

    public void setNation_code(String nation_code) {
        this.nation_code = nation_code;
    }

    public PointPo getCurr_power() {
        return curr_power;
    }

    public void setCurr_power(PointPo curr_power) {
        this.curr_power = curr_power;
    }

    public PointPo getToday_energy() {
        return today_energy;
    }

    public void setToday_energy(PointPo today_energy) {
        this.today_energy = today_energy;
    }

    public PointPo getTotal_energy() {
        return total_energy;
    }

    public void setTotal_energy(PointPo total_energy) {
        this.total_energy = total_energy;
    }

    public PointPo getTotal_capcity() {
        return total_capcity;
    }

    public void setTotal_capcity(PointPo total_capcity) {
        this.total_capcity = total_capcity;
    }

    public PointPo getEnergy_installed_power() {
        return energy_installed_power;
    }

    public void setEnergy_installed_power(PointPo energy_installed_power) {
        this.energy_installed_power = energy_installed_power;
    }

    public PointPo getBattery_capacity() {
        return battery_capacity;
    }

    public void setBattery_capacity(PointPo battery_capacity) {
        this.battery_capacity = battery_capacity;
    }

    public PointPo getCur_energy() {
        return cur_energy;
    }

    public void setCur_energy(PointPo cur_energy) {
        this.cur_energy = cur_energy;
    }

    public PointPo getDis_energy() {
        return dis_energy;
    }

    public void setDis_energy(PointPo dis_energy) {
        this.dis_energy = dis_energy;
    }
}

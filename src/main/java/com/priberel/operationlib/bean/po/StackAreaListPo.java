/*
 * Holds one organisation of an area list: its id and name, whether it is a leaf, its plant counts,
 * whether it has storage plants, and energy figures as PointPo values. The counts and flags come
 * in mixed types, so readers must convert them before comparing.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;
import com.priberel.libbase.bean.PointPo;

/**
 * One organisation of the area list (getAreaList) with its plant counts and energy figures (p83048-p83051: storage charge and discharge).
 */
public class StackAreaListPo extends Entity {
    /**
     * A long rather than an int, so organisation ids beyond the int range are kept whole.
     */
    private long org_id;
    private String org_name;
    /**
     * is_leaf is an int while is_have_es_ps is a String, so one flag is compared by number and the
     * other by text.
     */
    private int is_leaf;
    /**
     * station_count is a String while fault_station_count is an int, so arithmetic between them
     * needs parsing first; for example "12" parses to 12, and 12 minus 3 faulty leaves 9.
     */
    private String station_count;
    private int fault_station_count;
    private String is_have_es_ps;
    /**
     * Every figure here stays null until set; nothing in this class sums or derives them.
     */
    private PointPo today_energy;
    private PointPo total_energy;
    private PointPo p83048;
    private PointPo p83049;
    private PointPo p83050;
    private PointPo p83051;

    public long getOrg_id() {
        return org_id;
    }

    public void setOrg_id(long org_id) {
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

    public int getFault_station_count() {
        return fault_station_count;
    }

    public void setFault_station_count(int fault_station_count) {
        this.fault_station_count = fault_station_count;
    }

    public String getIs_have_es_ps() {
        return is_have_es_ps;
    }

    public void setIs_have_es_ps(String is_have_es_ps) {
        this.is_have_es_ps = is_have_es_ps;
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

    public PointPo getP83048() {
        return p83048;
    }

    public void setP83048(PointPo p83048) {
        this.p83048 = p83048;
    }

    public PointPo getP83049() {
        return p83049;
    }

    public void setP83049(PointPo p83049) {
        this.p83049 = p83049;
    }

    public PointPo getP83050() {
        return p83050;
    }

    public void setP83050(PointPo p83050) {
        this.p83050 = p83050;
    }

    public PointPo getP83051() {
        return p83051;
    }

    public void setP83051(PointPo p83051) {
        this.p83051 = p83051;
    }
}

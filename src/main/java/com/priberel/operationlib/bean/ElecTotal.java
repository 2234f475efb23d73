/*
 * Carries a plant's energy figures. Day, month, year and total energy are each a PointPo, while
 * the storage charge and discharge totals are text values with their units in separate strings.
 * All fields are plain get/set properties and start null.
 */
package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;
import com.priberel.libbase.bean.PointPo;

/**
 * Energy totals of a plant (day, month, year, total; storage charge and discharge with units).
 */
public class ElecTotal extends Entity {
    /**
     * The four period totals share the PointPo type, unlike the charge figures below, which store
     * the number and its unit in separate fields.
     */
    private PointPo today_energy;
    private PointPo month_energy;
    private PointPo year_energy;
    private PointPo total_energy;
    /**
     * Total charged energy as text; its unit is held separately in charge_total_energy_unit.
     */
    private String charge_total_energy;
    private String charge_total_energy_unit;
    /**
     * Total discharged energy, split from its unit the same way as the charge total.
     */
    private String dis_charge_total_energy;
    private String dis_charge_total_energy_unit;

    public PointPo getToday_energy() {
        return today_energy;
    }

    public void setToday_energy(PointPo today_energy) {
        this.today_energy = today_energy;
    }

    public PointPo getMonth_energy() {
        return month_energy;
    }

    public void setMonth_energy(PointPo month_energy) {
        this.month_energy = month_energy;
    }

    public PointPo getYear_energy() {
        return year_energy;
    }

    public void setYear_energy(PointPo year_energy) {
        this.year_energy = year_energy;
    }

    public PointPo getTotal_energy() {
        return total_energy;
    }

    public void setTotal_energy(PointPo total_energy) {
        this.total_energy = total_energy;
    }

    public String getCharge_total_energy() {
        return charge_total_energy;
    }

    public void setCharge_total_energy(String charge_total_energy) {
        this.charge_total_energy = charge_total_energy;
    }

    public String getCharge_total_energy_unit() {
        return charge_total_energy_unit;
    }

    public void setCharge_total_energy_unit(String charge_total_energy_unit) {
        this.charge_total_energy_unit = charge_total_energy_unit;
    }

    public String getDis_charge_total_energy() {
        return dis_charge_total_energy;
    }

    public void setDis_charge_total_energy(String dis_charge_total_energy) {
        this.dis_charge_total_energy = dis_charge_total_energy;
    }

    public String getDis_charge_total_energy_unit() {
        return dis_charge_total_energy_unit;
    }

    public void setDis_charge_total_energy_unit(String dis_charge_total_energy_unit) {
        this.dis_charge_total_energy_unit = dis_charge_total_energy_unit;
    }
}

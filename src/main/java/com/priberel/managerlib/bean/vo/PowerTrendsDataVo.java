/*
 * Holds separate String lists for dates, power, energy, theoretical energy, CO2 and SO2, each with
 * its own String unit, plus a min_date_id string. Every field is set and read through plain
 * accessors, with no conversion or checks. Nothing here makes the lists the same length, so code
 * that reads entries by the same index across lists must check the sizes itself.
 */
package com.priberel.managerlib.bean.vo;

import java.util.List;

public class PowerTrendsDataVo {
    /**
     * Values are Strings, so any numeric use needs parsing by the reader; the list is null until
     * setCo2List is called.
     */
    private List<String> co2List;
    private String co2_unit;
    /**
     * Nothing links dateIdList entries to those of the value lists; pairing them by position
     * relies on how the caller built them.
     */
    private List<String> dateIdList;
    private List<String> energyList;
    private String energy_unit;
    /**
     * A String like the other scalar fields; this class neither parses it nor compares it with the
     * dates in dateIdList.
     */
    private String min_date_id;
    private List<String> powerList;
    private String power_unit;
    private List<String> so2List;
    private String so2_unit;
    private List<String> theoryEnergyList;
    private String theory_energy_unit;

    public List<String> getCo2List() {
        return this.co2List;
    }

    public String getCo2_unit() {
        return this.co2_unit;
    }

    public List<String> getDateIdList() {
        return this.dateIdList;
    }

    public List<String> getEnergyList() {
        return this.energyList;
    }

    public String getEnergy_unit() {
        return this.energy_unit;
    }

    public String getMin_date_id() {
        return this.min_date_id;
    }

    public List<String> getPowerList() {
        return this.powerList;
    }

    public String getPower_unit() {
        return this.power_unit;
    }

    public List<String> getSo2List() {
        return this.so2List;
    }

    public String getSo2_unit() {
        return this.so2_unit;
    }

    public List<String> getTheoryEnergyList() {
        return this.theoryEnergyList;
    }

    public String getTheory_energy_unit() {
        return this.theory_energy_unit;
    }

    /**
     * Each list setter keeps the passed list reference, so this object and the caller share one
     * list.
     */
    public void setCo2List(List<String> co2List) {
        this.co2List = co2List;
    }

    public void setCo2_unit(String co2_unit) {
        this.co2_unit = co2_unit;
    }

    public void setDateIdList(List<String> dateIdList) {
        this.dateIdList = dateIdList;
    }

    public void setEnergyList(List<String> energyList) {
        this.energyList = energyList;
    }

    public void setEnergy_unit(String energy_unit) {
        this.energy_unit = energy_unit;
    }

    public void setMin_date_id(String min_date_id) {
        this.min_date_id = min_date_id;
    }

    public void setPowerList(List<String> powerList) {
        this.powerList = powerList;
    }

    public void setPower_unit(String power_unit) {
        this.power_unit = power_unit;
    }

    public void setSo2List(List<String> so2List) {
        this.so2List = so2List;
    }

    public void setSo2_unit(String so2_unit) {
        this.so2_unit = so2_unit;
    }

    public void setTheoryEnergyList(List<String> theoryEnergyList) {
        this.theoryEnergyList = theoryEnergyList;
    }

    public void setTheory_energy_unit(String theory_energy_unit) {
        this.theory_energy_unit = theory_energy_unit;
    }
}

/*
 * Holds planned and actual energy series with their unit strings, a start date id and a yearly
 * plan percentage; unlike its sibling classes it does not extend Entity, and every value passes
 * through its setter unchanged.
 */
package com.priberel.managerlib.bean.po;

import java.util.List;

public class PlanPowerPo{
    /**
     * Nothing here checks that actual_energy and plan_energy have the same length or that the unit
     * fields match, and both lists are kept by reference, so the caller's later edits show through
     * the getters.
     */
    private List<String> actual_energy;
    private String actual_energy_unit;
    private String min_date_id;
    private String percent_plan_year;
    private List<String> plan_energy;
    private String plan_energy_unit;

    public List<String> getActual_energy() {
        return actual_energy;
    }

    public String getActual_energy_unit() {
        return actual_energy_unit;
    }

    public String getMin_date_id() {
        return min_date_id;
    }

    public String getPercent_plan_year() {
        return percent_plan_year;
    }

    public List<String> getPlan_energy() {
        return plan_energy;
    }

    public String getPlan_energy_unit() {
        return plan_energy_unit;
    }

    public void setActual_energy(List<String> actual_energy) {
        this.actual_energy = actual_energy;
    }

    public void setActual_energy_unit(String actual_energy_unit) {
        this.actual_energy_unit = actual_energy_unit;
    }

    public void setMin_date_id(String min_date_id) {
        this.min_date_id = min_date_id;
    }

    public void setPercent_plan_year(String percent_plan_year) {
        this.percent_plan_year = percent_plan_year;
    }

    public void setPlan_energy(List<String> plan_energy) {
        this.plan_energy = plan_energy;
    }

    public void setPlan_energy_unit(String plan_energy_unit) {
        this.plan_energy_unit = plan_energy_unit;
    }
}

/*
 * Holds two series of energy values as string lists, actual and plan, each paired with one unit
 * string for the whole list; nothing here checks that the two lists have the same length.
 */
package com.priberel.managerlib.bean;

import java.util.List;

public class ChartNeedBean {
    private List<String> actual_energy;
    private String actual_energy_unit;
    private List<String> plan_energy;
    private String plan_energy_unit;
    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<String> getActual_energy() {
        return actual_energy;
    }
    public String getActual_energy_unit() {
        return actual_energy_unit;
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
    public void setPlan_energy(List<String> plan_energy) {
        this.plan_energy = plan_energy;
    }
    public void setPlan_energy_unit(String plan_energy_unit) {
        this.plan_energy_unit = plan_energy_unit;
    }

    
    
}

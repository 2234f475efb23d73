/*
 * Holds the portfolio energy figures: four energy totals from today to all time, each with its own
 * unit, and two parallel string series for planned and actual energy. Each series has one unit for
 * the whole series. Beside these are the plan completion for the year and month, the capacity and
 * the plant count. Every value is kept as text and passes through the setters and getters
 * unchanged, so any parsing or unit handling falls to the caller.
 */
package com.priberel.managerlib.bean;

import java.util.List;

/**
 * Portfolio energy KPI of the signed-in user (getKpiInfo): energies with units, monthly plan and actual series, plan completion and capacity.
 */
public class ElecTotal {

    /**
     * Each energy total is a value and unit pair, so today's and the all-time figure can carry
     * different units.
     */
    private ValuePo today_energy;
    private ValuePo month_energy;
    private ValuePo year_energy;
    private ValuePo total_energy;
    /**
     * Planned and actual series are lists of number strings; their units sit in the two unit
     * fields, not in each entry.
     */
    private List<String> plan_energy;
    private List<String> actual_energy;
    private String plan_energy_unit;
    private String actual_energy_unit;
    /**
     * Percentages are text, so a caller must parse them before doing any arithmetic.
     */
    private String percent_plan_year;
    private String percent_plan_month;
    /**
     * The field name matches its getter and setter pair; renaming either changes the property name
     * that a bean-based JSON mapper sees.
     */
    private String total_capcity;
    private String ps_count;

    public ValuePo getToday_energy() {
        return today_energy;
    }

    public void setToday_energy(ValuePo today_energy) {
        this.today_energy = today_energy;
    }

    public ValuePo getMonth_energy() {
        return month_energy;
    }

    public void setMonth_energy(ValuePo month_energy) {
        this.month_energy = month_energy;
    }

    public ValuePo getYear_energy() {
        return year_energy;
    }

    public void setYear_energy(ValuePo year_energy) {
        this.year_energy = year_energy;
    }

    public ValuePo getTotal_energy() {
        return total_energy;
    }

    public void setTotal_energy(ValuePo total_energy) {
        this.total_energy = total_energy;
    }

    public List<String> getPlan_energy() {
        return plan_energy;
    }

    public void setPlan_energy(List<String> plan_energy) {
        this.plan_energy = plan_energy;
    }

    public List<String> getActual_energy() {
        return actual_energy;
    }

    public void setActual_energy(List<String> actual_energy) {
        this.actual_energy = actual_energy;
    }

    public String getPlan_energy_unit() {
        return plan_energy_unit;
    }

    public void setPlan_energy_unit(String plan_energy_unit) {
        this.plan_energy_unit = plan_energy_unit;
    }

    public String getActual_energy_unit() {
        return actual_energy_unit;
    }

    public void setActual_energy_unit(String actual_energy_unit) {
        this.actual_energy_unit = actual_energy_unit;
    }

    public String getPercent_plan_year() {
        return percent_plan_year;
    }

    public void setPercent_plan_year(String percent_plan_year) {
        this.percent_plan_year = percent_plan_year;
    }

    public String getPercent_plan_month() {
        return percent_plan_month;
    }

    public void setPercent_plan_month(String percent_plan_month) {
        this.percent_plan_month = percent_plan_month;
    }

    public String getTotal_capcity() {
        return total_capcity;
    }

    public void setTotal_capcity(String total_capcity) {
        this.total_capcity = total_capcity;
    }

    public String getPs_count() {
        return ps_count;
    }

    public void setPs_count(String ps_count) {
        this.ps_count = ps_count;
    }
}

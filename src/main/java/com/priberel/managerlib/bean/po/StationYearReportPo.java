/*
 * Holds one station's yearly actual power, planned power and completion rate as strings, with an
 * int station id; the accessors store and return values unchanged.
 */
package com.priberel.managerlib.bean.po;

import com.priberel.libbase.bean.Entity;

public class StationYearReportPo extends Entity{
    //电站id
    private int ps_id;
    //电站名称
    private String ps_name;
    //累计发电量
    private String year_actul_power;
    //累计计划发电量
    private String year_plan_power;
    //年度计划完成率
    private String year_rate;

    public int getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getYear_actul_power() {
        return year_actul_power;
    }

    public String getYear_plan_power() {
        return year_plan_power;
    }

    /**
     * year_rate is stored as set and is not computed from year_actul_power and year_plan_power, so
     * the three agree only if the producer worked them out together.
     */
    public String getYear_rate() {
        return year_rate;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setYear_actul_power(String year_actul_power) {
        this.year_actul_power = year_actul_power;
    }

    public void setYear_plan_power(String year_plan_power) {
        this.year_plan_power = year_plan_power;
    }

    public void setYear_rate(String year_rate) {
        this.year_rate = year_rate;
    }
}

/*
 * Holds one point of a trend: an actual power value in two string forms, actul_power and
 * actul_power_raw, plus its unit, a raw theory value and a time string.
 */
package com.priberel.managerlib.bean;

public class PowerTrends {
    /**
     * actul_power and actul_power_raw are set separately and nothing derives one from the other;
     * the only unit field here is actul_power_unit.
     */
    private String actul_power;
    private String actul_power_raw;
    private String actul_power_unit;
    private String theory_power_raw;
    private String time;

    public String getActul_power() {
        return actul_power;
    }

    public String getActul_power_raw() {
        return actul_power_raw;
    }

    public String getActul_power_unit() {
        return actul_power_unit;
    }

    public String getTheory_power_raw() {
        return theory_power_raw;
    }

    public String getTime() {
        return time;
    }

    public void setActul_power(String actul_power) {
        this.actul_power = actul_power;
    }

    public void setActul_power_raw(String actul_power_raw) {
        this.actul_power_raw = actul_power_raw;
    }

    public void setActul_power_unit(String actul_power_unit) {
        this.actul_power_unit = actul_power_unit;
    }

    public void setTheory_power_raw(String theory_power_raw) {
        this.theory_power_raw = theory_power_raw;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

/*
 * Wraps a list of PowerTrends points with summary strings: units for actual and theory power, and
 * a total for each given as a plain string, a raw string and a unit.
 */
package com.priberel.managerlib.bean;

import java.util.List;

public class PowerTrendsVo {
    /**
     * This unit sits beside the per-point actul_power_unit in each PowerTrends, and nothing keeps
     * the two in step.
     */
    private String actul_power_unit;
    /**
     * getList returns this same list object; it is null until setList is called, so callers
     * iterating it need a null check.
     */
    private List<PowerTrends> list;
    private String theory_power_unit;
    /**
     * Each total is stored as three independent strings, and nothing recomputes them from the
     * list, so they can differ from a sum over the points.
     */
    private String total_actual;
    private String total_actual_raw;
    private String total_actual_unit;
    /**
     * Same triple for the theory total; setting one part leaves the others unchanged.
     */
    private String total_theory;
    private String total_theory_raw;
    private String total_theory_unit;

    public String getActul_power_unit() {
        return actul_power_unit;
    }

    public List<PowerTrends> getList() {
        return list;
    }

    public String getTheory_power_unit() {
        return theory_power_unit;
    }

    public String getTotal_actual() {
        return total_actual;
    }

    public String getTotal_actual_raw() {
        return total_actual_raw;
    }

    public String getTotal_actual_unit() {
        return total_actual_unit;
    }

    public String getTotal_theory() {
        return total_theory;
    }

    public String getTotal_theory_raw() {
        return total_theory_raw;
    }

    public String getTotal_theory_unit() {
        return total_theory_unit;
    }

    public void setActul_power_unit(String actul_power_unit) {
        this.actul_power_unit = actul_power_unit;
    }

    public void setList(List<PowerTrends> list) {
        this.list = list;
    }

    public void setTheory_power_unit(String theory_power_unit) {
        this.theory_power_unit = theory_power_unit;
    }

    public void setTotal_actual(String total_actual) {
        this.total_actual = total_actual;
    }

    public void setTotal_actual_raw(String total_actual_raw) {
        this.total_actual_raw = total_actual_raw;
    }

    public void setTotal_actual_unit(String total_actual_unit) {
        this.total_actual_unit = total_actual_unit;
    }

    public void setTotal_theory(String total_theory) {
        this.total_theory = total_theory;
    }

    public void setTotal_theory_raw(String total_theory_raw) {
        this.total_theory_raw = total_theory_raw;
    }

    public void setTotal_theory_unit(String total_theory_unit) {
        this.total_theory_unit = total_theory_unit;
    }
}

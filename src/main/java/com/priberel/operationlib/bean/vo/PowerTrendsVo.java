/*
 * Holds power trend results: a list of PowerTrends points, a list of EsPowerTrendsPo records, and
 * totals for actual and theory values each kept as raw, display and unit strings, plus unit
 * strings for the two power series. Every field is a plain value set and read through its own
 * accessor; nothing here computes a total or converts a unit.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.EsPowerTrendsPo;
import com.priberel.operationlib.bean.po.PowerTrends;

import java.util.List;

public class PowerTrendsVo {
    private List<PowerTrends> list;
    /**
     * The actual and theory totals each span three fields that are set separately, so a caller
     * must fill all three or a reader may see a value without its unit.
     */
    private String total_actual_raw;
    private String total_actual;
    private String total_actual_unit;
    private String total_theory_raw;
    private String total_theory;
    private String total_theory_unit;
    /**
     * These two units stand apart from the total units; the class does not tie them to the entries
     * in list or esList.
     */
    private String theory_power_unit;
    private String actul_power_unit;
    private List<EsPowerTrendsPo> esList;

    public String getActul_power_unit() {
        return actul_power_unit;
    }

    public List<EsPowerTrendsPo> getEsList() {
        return esList;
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

    public void setEsList(List<EsPowerTrendsPo> esList) {
        this.esList = esList;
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

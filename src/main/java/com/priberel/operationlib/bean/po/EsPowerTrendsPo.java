/*
 * Holds one time-labelled entry with three value-and-unit pairs: es_day_charge, es_day_energy and
 * es_dis_energy. Every field is a string, and nothing here parses the numbers or joins a value to
 * its unit.
 */
package com.priberel.operationlib.bean.po;

public class EsPowerTrendsPo {
    /**
     * Each value field is followed by a unit field with the same prefix, and a caller showing a
     * value has to read both itself.
     */
    private String es_day_charge;
    private String es_day_charge_unit;
    private String es_day_energy;
    private String es_day_energy_unit;
    private String es_dis_energy;
    private String es_dis_energy_unit;
    /**
     * A plain string label, with no parsing and no format rule enforced here.
     */
    private String time;

    public String getEs_day_charge() {
        return es_day_charge;
    }

    public String getEs_day_charge_unit() {
        return es_day_charge_unit;
    }

    public String getEs_day_energy() {
        return es_day_energy;
    }

    public String getEs_day_energy_unit() {
        return es_day_energy_unit;
    }

    public String getEs_dis_energy() {
        return es_dis_energy;
    }

    public String getEs_dis_energy_unit() {
        return es_dis_energy_unit;
    }

    public String getTime() {
        return time;
    }

    public void setEs_day_charge(String es_day_charge) {
        this.es_day_charge = es_day_charge;
    }

    public void setEs_day_charge_unit(String es_day_charge_unit) {
        this.es_day_charge_unit = es_day_charge_unit;
    }

    public void setEs_day_energy(String es_day_energy) {
        this.es_day_energy = es_day_energy;
    }

    public void setEs_day_energy_unit(String es_day_energy_unit) {
        this.es_day_energy_unit = es_day_energy_unit;
    }

    public void setEs_dis_energy(String es_dis_energy) {
        this.es_dis_energy = es_dis_energy;
    }

    public void setEs_dis_energy_unit(String es_dis_energy_unit) {
        this.es_dis_energy_unit = es_dis_energy_unit;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

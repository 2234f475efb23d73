/*
 * Holds one fault type and level combination for a ps. The ps, level and type ids are ints, while
 * the level name, type code and type name are strings.
 */
package com.priberel.libhomeplus.bean;

public class FaultTypeAndLevelPo {
    private int ps_id;
    /**
     * Level and type exist both as ints and as text, and nothing here keeps an id consistent with
     * its name; unset ints read 0.
     */
    private int fault_level;
    private String fault_level_name;
    private int fault_type;
    private String fault_type_code;
    private String fault_type_name;

    public int getFault_level() {
        return fault_level;
    }

    public String getFault_level_name() {
        return fault_level_name;
    }

    public int getFault_type() {
        return fault_type;
    }

    public String getFault_type_code() {
        return fault_type_code;
    }

    public String getFault_type_name() {
        return fault_type_name;
    }

    public int getPs_id() {
        return ps_id;
    }

    public void setFault_level(int fault_level) {
        this.fault_level = fault_level;
    }

    public void setFault_level_name(String fault_level_name) {
        this.fault_level_name = fault_level_name;
    }

    public void setFault_type(int fault_type) {
        this.fault_type = fault_type;
    }

    public void setFault_type_code(String fault_type_code) {
        this.fault_type_code = fault_type_code;
    }

    public void setFault_type_name(String fault_type_name) {
        this.fault_type_name = fault_type_name;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }
}

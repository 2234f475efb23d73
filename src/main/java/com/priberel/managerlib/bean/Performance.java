/*
 * One plant's entry in the capability trend: its id, its full and short names, and cap_value, all
 * kept as text.
 */
package com.priberel.managerlib.bean;

/**
 * One plant of the capability trend: its PR in percent (cap_value).
 */
public class Performance {

    private String ps_id;
    private String ps_name;
    private String ps_short_name;
    /**
     * Kept as a string, so a caller must parse it before using it as a bar height.
     */
    private String cap_value;

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getPs_short_name() {
        return ps_short_name;
    }

    public void setPs_short_name(String ps_short_name) {
        this.ps_short_name = ps_short_name;
    }

    public String getCap_value() {
        return cap_value;
    }

    public void setCap_value(String cap_value) {
        this.cap_value = cap_value;
    }
}

/*
 * Holds one unit record with device identifiers, station identifiers, a max_pr and min_pr pair,
 * prram_pr with its value, and six fields named by numeric codes. chnnl_id, device_code and
 * device_type are primitive ints, and everything else is a string. The class has only getters and
 * setters, with no validation or conversion.
 */
package com.priberel.operationlib.bean.po;

public class EsUnitPo {
    /**
     * These three ids are ints here but strings in DevicePo, so moving values between the two
     * classes needs a conversion. When unset they read 0.
     */
    private int chnnl_id;
    private int device_code;
    private String device_name;
    private int device_type;
    /**
     * Both bounds are strings. Nothing here checks that they parse as numbers or that min_pr is
     * not above max_pr.
     */
    private String max_pr;
    private String min_pr;
    /**
     * Each numbered field holds one raw string value, which the class neither parses nor checks.
     */
    private String p81002;
    private String p81022;
    private String p81023;
    private String p81029;
    private String p81032;
    private String p81034;
    /**
     * prram_pr and its value are stored and set independently, and nothing here ties one to the
     * other.
     */
    private String prram_pr;
    private String prram_pr_value;
    private String ps_id;
    private String ps_key;
    private String uuid;

    public int getChnnl_id() {
        return chnnl_id;
    }

    public int getDevice_code() {
        return device_code;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_type() {
        return device_type;
    }


    public String getMax_pr() {
        return max_pr;
    }

    public String getMin_pr() {
        return min_pr;
    }

    public String getP81002() {
        return p81002;
    }

    public String getP81022() {
        return p81022;
    }

    public String getP81023() {
        return p81023;
    }

    public String getP81029() {
        return p81029;
    }

    public String getP81032() {
        return p81032;
    }

    public String getP81034() {
        return p81034;
    }

    public String getPrram_pr() {
        return prram_pr;
    }

    public String getPrram_pr_value() {
        return prram_pr_value;
    }

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_key() {
        return ps_key;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChnnl_id(int chnnl_id) {
        this.chnnl_id = chnnl_id;
    }

    public void setDevice_code(int device_code) {
        this.device_code = device_code;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setMax_pr(String max_pr) {
        this.max_pr = max_pr;
    }

    public void setMin_pr(String min_pr) {
        this.min_pr = min_pr;
    }

    public void setP81002(String p81002) {
        this.p81002 = p81002;
    }

    public void setP81022(String p81022) {
        this.p81022 = p81022;
    }

    public void setP81023(String p81023) {
        this.p81023 = p81023;
    }

    public void setP81029(String p81029) {
        this.p81029 = p81029;
    }

    public void setP81032(String p81032) {
        this.p81032 = p81032;
    }

    public void setP81034(String p81034) {
        this.p81034 = p81034;
    }

    public void setPrram_pr(String prram_pr) {
        this.prram_pr = prram_pr;
    }

    public void setPrram_pr_value(String prram_pr_value) {
        this.prram_pr_value = prram_pr_value;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

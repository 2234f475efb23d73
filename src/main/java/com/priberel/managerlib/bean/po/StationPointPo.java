/*
 * Holds one station's point values as strings, with an int station id and a short name; the
 * accessors store and return values unchanged. fastjson's JSONField is imported and used on a
 * single field, so psShortName is the only field with an explicitly named JSON key.
 */
package com.priberel.managerlib.bean.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.priberel.libbase.bean.Entity;

public class StationPointPo extends Entity{

	private String co2;

	private String meter;

	/**
	 * The six p83 fields are separate strings; no relation is enforced between them or with co2,
	 * so2, tree and meter.
	 */
	private String p83018;

	private String p83022;

	private String p83023;

	private String p83025;

	private String p83033;

	private String p83202;

	/**
	 * The annotation gives this camel-case field the JSON key "ps_short_name", which fastjson uses
	 * when reading and writing it; the other fields carry no annotation.
	 */
	@JSONField(name = "ps_short_name")
	private String psShortName;

	/**
	 * ps_id is an int and defaults to 0 when never set, unlike the String ps_id of PowerStationPo.
	 */
	private int ps_id;

	private String ps_name;

	private String so2;

    private String tree;

    public String getCo2() {
        return co2;
    }

    public String getMeter() {
        return meter;
    }

    public String getP83018() {
        return p83018;
    }

    public String getP83022() {
        return p83022;
    }

    public String getP83023() {
        return p83023;
    }

    public String getP83025() {
        return p83025;
    }

    public String getP83033() {
        return p83033;
    }

    public String getP83202() {
        return p83202;
    }

    public String getPsShortName() {
        return psShortName;
    }

    public int getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getSo2() {
        return so2;
    }

    public String getTree() {
        return tree;
    }

    public void setCo2(String co2) {
        this.co2 = co2;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public void setP83018(String p83018) {
        this.p83018 = p83018;
    }

    public void setP83022(String p83022) {
        this.p83022 = p83022;
    }

    public void setP83023(String p83023) {
        this.p83023 = p83023;
    }

    public void setP83025(String p83025) {
        this.p83025 = p83025;
    }

    public void setP83033(String p83033) {
        this.p83033 = p83033;
    }

    public void setP83202(String p83202) {
        this.p83202 = p83202;
    }

    public void setPsShortName(String psShortName) {
        this.psShortName = psShortName;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public void setTree(String tree) {
        this.tree = tree;
    }
}

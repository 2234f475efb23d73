/*
 * Holds a fixed set of location and organisation values: an org id, region codes, two latitude and
 * longitude pairs, a location text, an expected install date, a time zone id and an income unit
 * code. Each field name and type here matches one on Power2CloudPo. Accessors are plain
 * pass-throughs, except getPs_location, which substitutes "" for empty values, and the income unit
 * code, which starts as "".
 */
package com.priberel.libcreatestation.bean;

import com.elmelin.util.common.StringUtils;

public class StationInitData {

    /**
     * 电站固定数据
     */

    private String org_id;

    private String city_code;

    private String district_code;

    /**
     * Kept as raw text; no date format is checked.
     */
    private String expect_install_date;

    private String gcj_latitude;

    private String gcj_longitude;

    private String province_code;

    /**
     * An int, so it reads 0 when never set rather than null, and an unset value cannot be told
     * apart from an explicit 0.
     */
    private int ps_country_id;

    private String ps_location;

    /**
     * Coordinates stay strings; nothing here parses them or checks their range.
     */
    private String wgs_latitude;

    private String wgs_longitude;

    private String time_zone_id;

    public String getCity_code() {
        return city_code;
    }

    public String getDistrict_code() {
        return district_code;
    }

    public String getExpect_install_date() {
        return expect_install_date;
    }

    public String getGcj_latitude() {
        return gcj_latitude;
    }

    public String getGcj_longitude() {
        return gcj_longitude;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getProvince_code() {
        return province_code;
    }

    public int getPs_country_id() {
        return ps_country_id;
    }

    public String getPs_location() {
        // Returns "" for any value StringUtils.isEmpty reports empty, so callers get a non-null
        // location.
        return StringUtils.isEmpty(ps_location) ? "" : ps_location;
    }

    public String getTime_zone_id() {
        return time_zone_id;
    }

    public String getWgs_latitude() {
        return wgs_latitude;
    }

    public String getWgs_longitude() {
        return wgs_longitude;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public void setExpect_install_date(String expect_install_date) {
        this.expect_install_date = expect_install_date;
    }

    public void setGcj_latitude(String gcj_latitude) {
        this.gcj_latitude = gcj_latitude;
    }

    public void setGcj_longitude(String gcj_longitude) {
        this.gcj_longitude = gcj_longitude;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setPs_country_id(int ps_country_id) {
        this.ps_country_id = ps_country_id;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
    }

    public void setTime_zone_id(String time_zone_id) {
        this.time_zone_id = time_zone_id;
    }

    public void setWgs_latitude(String wgs_latitude) {
        this.wgs_latitude = wgs_latitude;
    }

    public void setWgs_longitude(String wgs_longitude) {
        this.wgs_longitude = wgs_longitude;
    }

    /**
     * Unlike the other fields, this one starts as "" instead of null.
     */
    private String param_income_unit_code = "";

    public String getParam_income_unit_code() {
        return param_income_unit_code;
    }

    public void setParam_income_unit_code(String param_income_unit_code) {
        this.param_income_unit_code = param_income_unit_code;
    }
}

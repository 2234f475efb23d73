/*
 * Flat holder of descriptive and setup data for one record identified by ps_id, with every value
 * kept as a String exactly as it was set, one getter and one setter per field, and no parsing,
 * checks or derived values. Numeric readings such as altitude, temperature or capacity therefore
 * arrive as text, so callers must parse them and handle null, since each field is null until its
 * setter runs.
 */
package com.priberel.managerlib.bean;

public class PowerInfoEntity {
    /**
     * Altitude, temperature and radiation are free text with no enforced unit; only temperature
     * and today_radiation have a separate unit field beside them.
     */
    private String altitude;
    /**
     * Identifiers such as area_id and ps_id are strings, so comparisons must use equals rather
     * than ==.
     */
    private String area_id;
    private String build_status;
    private String component_angle;
    private String component_area;
    /**
     * curr_power_unit, today_energy_unit and total_energy_unit stand alone in this class, which
     * has no field holding the values these units describe.
     */
    private String curr_power_unit;
    private String description;
    /**
     * Value and unit are separate fields, and setting one never changes the other, so a caller
     * updating the capacity has to set both.
     */
    private String design_capacity;
    private String design_capacity_unit;
    /**
     * Two latitude and longitude pairs are kept side by side; nothing converts between them or
     * checks that they agree, so code reading a position must pick the pair it needs.
     */
    private String gcj_latitude;
    private String gcj_longitude;
    private String life_cycle;
    /**
     * The five param_ fields are plain strings with no unit fields of their own.
     */
    private String param_co2;
    private String param_income;
    private String param_meter;
    private String param_tree;
    private String param_water;
    private String ps_id;
    private String ps_location;
    /**
     * ps_type and ps_type_name are stored independently, as are sys_scheme and sys_scheme_name, so
     * a change to one does not update its partner.
     */
    private String ps_type;
    private String ps_type_name;
    /**
     * Kept as text with no date parsing, so its format is whatever the setter received.
     */
    private String safe_start_date;
    private String sys_scheme;
    private String sys_scheme_name;
    /**
     * The temperature string and its unit are read by separate getters, so showing one without the
     * other loses the scale.
     */
    private String temperature;
    private String temperature_unit;
    private String today_energy_unit;
    private String today_radiation;
    private String today_radiation_unit;
    private String total_energy_unit;
    private String wgs_latitude;
    private String wgs_longitude;

    /**
     * Getters return the field as stored, including null or an empty string.
     */
    public String getAltitude() {
        return this.altitude;
    }

    public String getArea_id() {
        return this.area_id;
    }

    public String getBuild_status() {
        return this.build_status;
    }

    public String getComponent_angle() {
        return this.component_angle;
    }

    public String getComponent_area() {
        return this.component_area;
    }

    public String getCurr_power_unit() {
        return this.curr_power_unit;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDesign_capacity() {
        return this.design_capacity;
    }

    public String getDesign_capacity_unit() {
        return this.design_capacity_unit;
    }

    public String getGcj_latitude() {
        return this.gcj_latitude;
    }

    public String getGcj_longitude() {
        return this.gcj_longitude;
    }

    public String getLife_cycle() {
        return this.life_cycle;
    }

    public String getParam_co2() {
        return this.param_co2;
    }

    public String getParam_income() {
        return this.param_income;
    }

    public String getParam_meter() {
        return this.param_meter;
    }

    public String getParam_tree() {
        return this.param_tree;
    }

    public String getParam_water() {
        return this.param_water;
    }

    public String getPs_id() {
        return this.ps_id;
    }

    public String getPs_location() {
        return this.ps_location;
    }

    public String getPs_type() {
        return this.ps_type;
    }

    public String getPs_type_name() {
        return this.ps_type_name;
    }

    public String getSafe_start_date() {
        return this.safe_start_date;
    }

    public String getSys_scheme() {
        return this.sys_scheme;
    }

    public String getSys_scheme_name() {
        return this.sys_scheme_name;
    }

    public String getTemperature() {
        return this.temperature;
    }

    public String getTemperature_unit() {
        return this.temperature_unit;
    }

    public String getToday_energy_unit() {
        return this.today_energy_unit;
    }

    public String getToday_radiation() {
        return this.today_radiation;
    }

    public String getToday_radiation_unit() {
        return this.today_radiation_unit;
    }

    public String getTotal_energy_unit() {
        return this.total_energy_unit;
    }

    public String getWgs_latitude() {
        return this.wgs_latitude;
    }

    public String getWgs_longitude() {
        return this.wgs_longitude;
    }

    /**
     * Setters accept any value, null and empty included, and overwrite the previous one without
     * checks.
     */
    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setBuild_status(String build_status) {
        this.build_status = build_status;
    }

    public void setComponent_angle(String component_angle) {
        this.component_angle = component_angle;
    }

    public void setComponent_area(String component_area) {
        this.component_area = component_area;
    }

    public void setCurr_power_unit(String curr_power_unit) {
        this.curr_power_unit = curr_power_unit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDesign_capacity(String design_capacity) {
        this.design_capacity = design_capacity;
    }

    public void setDesign_capacity_unit(String design_capacity_unit) {
        this.design_capacity_unit = design_capacity_unit;
    }

    /**
     * Latitude and longitude are set by separate calls, so between the two calls the pair can hold
     * mismatched coordinates.
     */
    public void setGcj_latitude(String gcj_latitude) {
        this.gcj_latitude = gcj_latitude;
    }

    public void setGcj_longitude(String gcj_longitude) {
        this.gcj_longitude = gcj_longitude;
    }

    public void setLife_cycle(String life_cycle) {
        this.life_cycle = life_cycle;
    }

    public void setParam_co2(String param_co2) {
        this.param_co2 = param_co2;
    }

    public void setParam_income(String param_income) {
        this.param_income = param_income;
    }

    public void setParam_meter(String param_meter) {
        this.param_meter = param_meter;
    }

    public void setParam_tree(String param_tree) {
        this.param_tree = param_tree;
    }

    public void setParam_water(String param_water) {
        this.param_water = param_water;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    public void setPs_type_name(String ps_type_name) {
        this.ps_type_name = ps_type_name;
    }

    public void setSafe_start_date(String safe_start_date) {
        this.safe_start_date = safe_start_date;
    }

    public void setSys_scheme(String sys_scheme) {
        this.sys_scheme = sys_scheme;
    }

    public void setSys_scheme_name(String sys_scheme_name) {
        this.sys_scheme_name = sys_scheme_name;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTemperature_unit(String temperature_unit) {
        this.temperature_unit = temperature_unit;
    }

    public void setToday_energy_unit(String today_energy_unit) {
        this.today_energy_unit = today_energy_unit;
    }

    public void setToday_radiation(String today_radiation) {
        this.today_radiation = today_radiation;
    }

    public void setToday_radiation_unit(String today_radiation_unit) {
        this.today_radiation_unit = today_radiation_unit;
    }

    public void setTotal_energy_unit(String total_energy_unit) {
        this.total_energy_unit = total_energy_unit;
    }

    /**
     * Sets only the WGS latitude; the GCJ pair keeps its old values.
     */
    public void setWgs_latitude(String wgs_latitude) {
        this.wgs_latitude = wgs_latitude;
    }

    public void setWgs_longitude(String wgs_longitude) {
        this.wgs_longitude = wgs_longitude;
    }
}

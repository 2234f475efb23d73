/*
 * Holds one record as a flat set of String fields, with a getter and setter for each and no logic
 * beyond storing and returning them. Measured quantities such as current power, day energy, total
 * energy, capacity and temperature are each split into a value field and a separate unit field.
 * Nothing links the two, so a caller filling one must fill the other itself. Fields start null,
 * setters accept null, and getters return exactly what was last stored, without trimming, parsing
 * or defaults.
 */
package com.priberel.operationlib.bean;

public class PsInfoData {
    /**
     * Altitude, angles, areas and coordinates are kept as text; a caller that needs numbers must
     * parse them and cope with null or non-numeric values.
     */
    private String altitude;
    private String area_id;
    private String build_status;
    private String component_angle;
    private String component_area;
    private String component_temperature;
    private String component_temperature_unit;
    /**
     * curr_power and curr_power_unit form one of many value/unit pairs in this class; the value
     * text alone does not say which unit it is in.
     */
    private String curr_power;
    private String curr_power_unit;
    private String description;
    /**
     * design_capacity and design_capacity_battery each have their own unit field; the two
     * capacities are stored independently, and neither is derived from the other.
     */
    private String design_capacity;
    private String design_capacity_battery;
    private String design_capacity_battery_unit;
    private String design_capacity_unit;
    /**
     * energy_storage_power, es_load_power, grid_power, load_power, photovoltaic_power and
     * power_grid_power are distinct fields with distinct units. None is computed from the others
     * here, so any sum or balance must be worked out by the caller.
     */
    private String energy_storage_power;
    private String energy_storage_power_unit;
    private String es_load_power;
    private String es_load_power_unit;
    /**
     * gcj_latitude/gcj_longitude and wgs_latitude/wgs_longitude are two separate coordinate pairs.
     * This class converts nothing between them, so updating one pair leaves the other stale unless
     * both are set.
     */
    private String gcj_latitude;
    private String gcj_longitude;
    private String grid_power;
    private String grid_power_unit;
    private String inverter_load_sum;
    private String inverter_load_sum_unit;
    /**
     * life_cycle, build_status, ps_status and valid_flag are flag-like fields kept as raw strings;
     * unlike PrivateCloudDeviceBean there is no boolean accessor, so callers compare the text
     * themselves.
     */
    private String life_cycle;
    private String load_power;
    private String load_power_unit;
    private String moble_tel;
    /**
     * The param_ fields are independent strings, with no unit fields of their own in this class.
     */
    private String param_co2;
    private String param_income;
    private String param_meter;
    private String param_tree;
    private String param_water;
    private String photo_path;
    private String photovoltaic_power;
    private String photovoltaic_power_unit;
    private String power_grid_power;
    private String power_grid_power_unit;
    /**
     * powerstation_day_energy and today_energy are separate fields with separate units; neither
     * getter falls back to the other when one is null.
     */
    private String powerstation_day_energy;
    private String powerstation_day_energy_unit;
    private String ps_id;
    private String ps_location;
    private String ps_name;
    private String ps_status;
    /**
     * ps_type and ps_type_name, like sys_scheme and sys_scheme_name, are stored apart; setting the
     * code does not refresh the name.
     */
    private String ps_type;
    private String ps_type_name;
    /**
     * safe_start_date and timezone are plain text; no date or zone parsing happens here.
     */
    private String safe_start_date;
    private String solar_inverter_power;
    private String solar_inverter_power_unit;
    private String storge_inverter_power;
    private String storge_inverter_power_unit;
    private String sys_scheme;
    private String sys_scheme_name;
    /**
     * temperature and component_temperature each have a unit field; both are just stored text.
     */
    private String temperature;
    private String temperature_unit;
    private String timezone;
    private String today_energy;
    private String today_energy_unit;
    private String today_radiation;
    private String today_radiation_unit;
    /**
     * total_energy is not accumulated from today_energy; each holds whatever was last set.
     */
    private String total_energy;
    private String total_energy_unit;
    private String valid_flag;
    private String wgs_latitude;
    private String wgs_longitude;
    /**
     * wind_direction and wind_level are stored as text, with no unit field.
     */
    private String wind_direction;
    private String wind_level;

    /**
     * Every getter returns the stored reference untouched, so a field that was never set returns
     * null; unlike PowerInfoSnInfo, nothing is trimmed.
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

    public String getComponent_temperature() {
        return this.component_temperature;
    }

    public String getComponent_temperature_unit() {
        return this.component_temperature_unit;
    }

    /**
     * Pair with getCurr_power_unit; this getter returns only the value text.
     */
    public String getCurr_power() {
        return this.curr_power;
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

    public String getDesign_capacity_battery() {
        return this.design_capacity_battery;
    }

    public String getDesign_capacity_battery_unit() {
        return this.design_capacity_battery_unit;
    }

    public String getDesign_capacity_unit() {
        return this.design_capacity_unit;
    }

    public String getEnergy_storage_power() {
        return this.energy_storage_power;
    }

    public String getEnergy_storage_power_unit() {
        return this.energy_storage_power_unit;
    }

    public String getEs_load_power() {
        return this.es_load_power;
    }

    public String getEs_load_power_unit() {
        return this.es_load_power_unit;
    }

    public String getGcj_latitude() {
        return this.gcj_latitude;
    }

    public String getGcj_longitude() {
        return this.gcj_longitude;
    }

    public String getGrid_power() {
        return this.grid_power;
    }

    public String getGrid_power_unit() {
        return this.grid_power_unit;
    }

    public String getInverter_load_sum() {
        return this.inverter_load_sum;
    }

    public String getInverter_load_sum_unit() {
        return this.inverter_load_sum_unit;
    }

    public String getLife_cycle() {
        return this.life_cycle;
    }

    public String getLoad_power() {
        return this.load_power;
    }

    public String getLoad_power_unit() {
        return this.load_power_unit;
    }

    public String getMoble_tel() {
        return this.moble_tel;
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

    public String getPhoto_path() {
        return this.photo_path;
    }

    public String getPhotovoltaic_power() {
        return this.photovoltaic_power;
    }

    public String getPhotovoltaic_power_unit() {
        return this.photovoltaic_power_unit;
    }

    public String getPower_grid_power() {
        return this.power_grid_power;
    }

    public String getPower_grid_power_unit() {
        return this.power_grid_power_unit;
    }

    public String getPowerstation_day_energy() {
        return this.powerstation_day_energy;
    }

    public String getPowerstation_day_energy_unit() {
        return this.powerstation_day_energy_unit;
    }

    /**
     * ps_id is plain text; nothing here checks that it is present or unique.
     */
    public String getPs_id() {
        return this.ps_id;
    }

    public String getPs_location() {
        return this.ps_location;
    }

    public String getPs_name() {
        return this.ps_name;
    }

    public String getPs_status() {
        return this.ps_status;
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

    public String getSolar_inverter_power() {
        return this.solar_inverter_power;
    }

    public String getSolar_inverter_power_unit() {
        return this.solar_inverter_power_unit;
    }

    public String getStorge_inverter_power() {
        return this.storge_inverter_power;
    }

    public String getStorge_inverter_power_unit() {
        return this.storge_inverter_power_unit;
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

    public String getTimezone() {
        return this.timezone;
    }

    public String getToday_energy() {
        return this.today_energy;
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

    public String getTotal_energy() {
        return this.total_energy;
    }

    public String getTotal_energy_unit() {
        return this.total_energy_unit;
    }

    public String getValid_flag() {
        return this.valid_flag;
    }

    public String getWgs_latitude() {
        return this.wgs_latitude;
    }

    public String getWgs_longitude() {
        return this.wgs_longitude;
    }

    public String getWind_direction() {
        return this.wind_direction;
    }

    public String getWind_level() {
        return this.wind_level;
    }

    /**
     * Every setter simply overwrites its field, accepting null, empty or untrimmed text; no
     * validation runs, and no other field changes.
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

    public void setComponent_temperature(String component_temperature) {
        this.component_temperature = component_temperature;
    }

    public void setComponent_temperature_unit(String component_temperature_unit) {
        this.component_temperature_unit = component_temperature_unit;
    }

    /**
     * Setting a new power value leaves curr_power_unit as it was, so call both setters together
     * when the unit changes.
     */
    public void setCurr_power(String curr_power) {
        this.curr_power = curr_power;
    }

    public void setCurr_power_unit(String curr_power_unit) {
        this.curr_power_unit = curr_power_unit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * design_capacity_unit has its own setter; updating the capacity alone keeps the previous
     * unit.
     */
    public void setDesign_capacity(String design_capacity) {
        this.design_capacity = design_capacity;
    }

    public void setDesign_capacity_battery(String design_capacity_battery) {
        this.design_capacity_battery = design_capacity_battery;
    }

    public void setDesign_capacity_battery_unit(String design_capacity_battery_unit) {
        this.design_capacity_battery_unit = design_capacity_battery_unit;
    }

    public void setDesign_capacity_unit(String design_capacity_unit) {
        this.design_capacity_unit = design_capacity_unit;
    }

    public void setEnergy_storage_power(String energy_storage_power) {
        this.energy_storage_power = energy_storage_power;
    }

    public void setEnergy_storage_power_unit(String energy_storage_power_unit) {
        this.energy_storage_power_unit = energy_storage_power_unit;
    }

    public void setEs_load_power(String es_load_power) {
        this.es_load_power = es_load_power;
    }

    public void setEs_load_power_unit(String es_load_power_unit) {
        this.es_load_power_unit = es_load_power_unit;
    }

    public void setGcj_latitude(String gcj_latitude) {
        this.gcj_latitude = gcj_latitude;
    }

    public void setGcj_longitude(String gcj_longitude) {
        this.gcj_longitude = gcj_longitude;
    }

    public void setGrid_power(String grid_power) {
        this.grid_power = grid_power;
    }

    public void setGrid_power_unit(String grid_power_unit) {
        this.grid_power_unit = grid_power_unit;
    }

    public void setInverter_load_sum(String inverter_load_sum) {
        this.inverter_load_sum = inverter_load_sum;
    }

    public void setInverter_load_sum_unit(String inverter_load_sum_unit) {
        this.inverter_load_sum_unit = inverter_load_sum_unit;
    }

    public void setLife_cycle(String life_cycle) {
        this.life_cycle = life_cycle;
    }

    public void setLoad_power(String load_power) {
        this.load_power = load_power;
    }

    public void setLoad_power_unit(String load_power_unit) {
        this.load_power_unit = load_power_unit;
    }

    public void setMoble_tel(String moble_tel) {
        this.moble_tel = moble_tel;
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

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public void setPhotovoltaic_power(String photovoltaic_power) {
        this.photovoltaic_power = photovoltaic_power;
    }

    public void setPhotovoltaic_power_unit(String photovoltaic_power_unit) {
        this.photovoltaic_power_unit = photovoltaic_power_unit;
    }

    public void setPower_grid_power(String power_grid_power) {
        this.power_grid_power = power_grid_power;
    }

    public void setPower_grid_power_unit(String power_grid_power_unit) {
        this.power_grid_power_unit = power_grid_power_unit;
    }

    /**
     * Updating powerstation_day_energy leaves today_energy untouched, and the reverse holds too.
     */
    public void setPowerstation_day_energy(String powerstation_day_energy) {
        this.powerstation_day_energy = powerstation_day_energy;
    }

    public void setPowerstation_day_energy_unit(String powerstation_day_energy_unit) {
        this.powerstation_day_energy_unit = powerstation_day_energy_unit;
    }

    /**
     * Replacing ps_id does not clear or refresh ps_name, ps_location or any other field.
     */
    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
    }

    /**
     * This ps_name is independent of PrivateCloudDeviceBean's ps_name; nothing in either class
     * copies one into the other.
     */
    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setPs_status(String ps_status) {
        this.ps_status = ps_status;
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

    /**
     * solar_inverter_power and storge_inverter_power each have their own unit setter and are
     * stored apart; neither feeds inverter_load_sum.
     */
    public void setSolar_inverter_power(String solar_inverter_power) {
        this.solar_inverter_power = solar_inverter_power;
    }

    public void setSolar_inverter_power_unit(String solar_inverter_power_unit) {
        this.solar_inverter_power_unit = solar_inverter_power_unit;
    }

    public void setStorge_inverter_power(String storge_inverter_power) {
        this.storge_inverter_power = storge_inverter_power;
    }

    public void setStorge_inverter_power_unit(String storge_inverter_power_unit) {
        this.storge_inverter_power_unit = storge_inverter_power_unit;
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

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * today_energy and its unit are set separately, so a stale unit stays after the value changes.
     */
    public void setToday_energy(String today_energy) {
        this.today_energy = today_energy;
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

    /**
     * Setting total_energy recomputes nothing; the value is stored exactly as given.
     */
    public void setTotal_energy(String total_energy) {
        this.total_energy = total_energy;
    }

    public void setTotal_energy_unit(String total_energy_unit) {
        this.total_energy_unit = total_energy_unit;
    }

    public void setValid_flag(String valid_flag) {
        this.valid_flag = valid_flag;
    }

    /**
     * Changing the WGS pair leaves gcj_latitude and gcj_longitude unchanged, and setting only the
     * latitude leaves the old longitude in place.
     */
    public void setWgs_latitude(String wgs_latitude) {
        this.wgs_latitude = wgs_latitude;
    }

    public void setWgs_longitude(String wgs_longitude) {
        this.wgs_longitude = wgs_longitude;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public void setWind_level(String wind_level) {
        this.wind_level = wind_level;
    }
}

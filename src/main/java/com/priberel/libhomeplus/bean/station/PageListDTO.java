/*
 * One device record in a paged listing, as carried in ResultDataDTO.pageList. It holds identity,
 * model, status, location and fault fields, a list of PointDataDTO readings and a nested
 * PsTimezoneInfoDTO. Three methods derive values from the raw fields. hasSecondLevelFlag combines
 * function_enum and is_second. isInit and isNotInit test is_init. Every other member stores or
 * returns a field unchanged, so the derived answers change as soon as the underlying setters are
 * called.
 */
package com.priberel.libhomeplus.bean.station;

import android.text.TextUtils;

import java.util.List;

public class PageListDTO {

    /**
     * Most numeric fields are boxed Integers that stay null when absent, and their getters return
     * them as they are. Assigning such a getter's result to an int unboxes it and throws
     * NullPointerException on null.
     */
    private Integer chnnl_id;
    private Integer command_status;
    private Integer connect_state;
    private String connect_url_suffix;
    private Integer data_flag;
    private String data_flag_detail;
    private String device_area;
    private String device_area_name;
    private Integer device_code;
    private Integer device_id;
    private String device_model;
    private String device_model_code;
    private String device_model_id;
    private String device_name;
    private String device_pro_sn;
    private Integer device_status;
    private Integer device_type;
    private String device_type_name;
    private Integer directory_id;
    private String factory_name;
    private String fault_status;
    /**
     * Read by hasSecondLevelFlag through a substring search, so the flag depends on the whole text
     * and not on one token in it.
     */
    private String function_enum;
    private String installer_dev_fault_status;
    /**
     * One of three primitive int fields, with is_support_paramset and is_support_second_level.
     * Each defaults to 0 when never set, so 0 is indistinguishable from a missing value.
     */
    private int inverter_model_type;
    private Integer is_g2point5_module;
    private Integer is_has_function_enum;
    private Integer is_has_the_ability;
    /**
     * Text, not a number. isInit and isNotInit match it exactly against "1" and "0".
     */
    private String is_init;
    private String is_resume_commissioning_device;
    /**
     * Boxed Integer. hasSecondLevelFlag treats a null value here as not set, so it returns
     * false.
     */
    private Integer is_second;
    private int is_support_paramset;
    private int is_support_second_level;
    private String node_timestamps;
    private String owner_dev_fault_status;
    private String p24;
    /**
     * Each PointDataDTO in this list formats its own value through its getValue and
     * getValueAndUnit methods.
     */
    private List<PointDataDTO> point_data;
    private List<String> points;
    private String posx;
    private String posy;
    /**
     * A nested object that stays null unless set, so chained calls such as
     * getPsTimezoneInfo().getTime_zone() need a null check first.
     */
    private PsTimezoneInfoDTO psTimezoneInfo;
    private Integer ps_id;
    private String ps_key;
    private Integer rel_state;
    private String sn;
    private String type_name;
    private String unit_name;
    private String uuid;
    private String uuid_index_code;

    public Integer getChnnl_id() {
        return chnnl_id;
    }

    public Integer getCommand_status() {
        return command_status;
    }

    public Integer getConnect_state() {
        return connect_state;
    }

    public String getConnect_url_suffix() {
        return connect_url_suffix;
    }

    public Integer getData_flag() {
        return data_flag;
    }

    public String getData_flag_detail() {
        return data_flag_detail;
    }

    public String getDevice_area() {
        return device_area;
    }

    public String getDevice_area_name() {
        return device_area_name;
    }

    public Integer getDevice_code() {
        return device_code;
    }

    public Integer getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_model_code() {
        return device_model_code;
    }

    public String getDevice_model_id() {
        return device_model_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_pro_sn() {
        return device_pro_sn;
    }

    public Integer getDevice_status() {
        return device_status;
    }

    public Integer getDevice_type() {
        return device_type;
    }

    public String getDevice_type_name() {
        return device_type_name;
    }

    public Integer getDirectory_id() {
        return directory_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public String getFault_status() {
        return fault_status;
    }

    public String getFunction_enum() {
        return function_enum;
    }

    public String getInstaller_dev_fault_status() {
        return installer_dev_fault_status;
    }

    public int getInverter_model_type() {
        return inverter_model_type;
    }

    public Integer getIs_g2point5_module() {
        return is_g2point5_module;
    }

    public Integer getIs_has_function_enum() {
        return is_has_function_enum;
    }

    public Integer getIs_has_the_ability() {
        return is_has_the_ability;
    }

    public String getIs_init() {
        return is_init;
    }

    public String getIs_resume_commissioning_device() {
        return is_resume_commissioning_device;
    }

    /**
     * Returns the raw boxed value. hasSecondLevelFlag guards against null, but direct callers of
     * this getter must do the same before unboxing.
     */
    public Integer getIs_second() {
        return is_second;
    }

    public int getIs_support_paramset() {
        return is_support_paramset;
    }

    public int getIs_support_second_level() {
        return is_support_second_level;
    }

    public String getNode_timestamps() {
        return node_timestamps;
    }

    public String getOwner_dev_fault_status() {
        return owner_dev_fault_status;
    }

    public String getP24() {
        return p24;
    }

    public List<PointDataDTO> getPoint_data() {
        return point_data;
    }

    public List<String> getPoints() {
        return points;
    }

    public String getPosx() {
        return posx;
    }

    public String getPosy() {
        return posy;
    }

    public PsTimezoneInfoDTO getPsTimezoneInfo() {
        return psTimezoneInfo;
    }

    public Integer getPs_id() {
        return ps_id;
    }

    public String getPs_key() {
        return ps_key;
    }

    public Integer getRel_state() {
        return rel_state;
    }

    public String getSn() {
        return sn;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUuid_index_code() {
        return uuid_index_code;
    }

    /**
     * The checks are order-dependent. The emptiness test must come first so contains never runs on
     * null. The match is a substring match, so "145" or "4512" also count as containing "45". The
     * final comparison checks is_second for null before unboxing it, so a null value gives false
     * once the first two checks pass.
     */
    public boolean hasSecondLevelFlag() {
        // Worked example: function_enum "12,45" with is_second 2 gives true, and with is_second 1
        // it gives false. function_enum "4,5" gives false whatever is_second holds, because "45"
        // is not a substring of it.
        return !TextUtils.isEmpty(function_enum) && function_enum.contains("45") && is_second != null && 2 == is_second;
    }

    /**
     * The constant sits on the left of equals, so a null is_init returns false instead of
     * throwing. The match is exact, so "01" or " 1" also give false.
     */
    public boolean isInit() {

        return "1".equals(is_init);
    }

    /**
     * Not the complement of isInit: when is_init is null, empty or any value other than "0" or
     * "1", both methods return false.
     */
    public boolean isNotInit() {

        return "0".equals(is_init);
    }

    public void setChnnl_id(Integer chnnl_id) {
        this.chnnl_id = chnnl_id;
    }

    public void setCommand_status(Integer command_status) {
        this.command_status = command_status;
    }

    public void setConnect_state(Integer connect_state) {
        this.connect_state = connect_state;
    }

    public void setConnect_url_suffix(String connect_url_suffix) {
        this.connect_url_suffix = connect_url_suffix;
    }

    public void setData_flag(Integer data_flag) {
        this.data_flag = data_flag;
    }

    public void setData_flag_detail(String data_flag_detail) {
        this.data_flag_detail = data_flag_detail;
    }

    public void setDevice_area(String device_area) {
        this.device_area = device_area;
    }

    public void setDevice_area_name(String device_area_name) {
        this.device_area_name = device_area_name;
    }

    public void setDevice_code(Integer device_code) {
        this.device_code = device_code;
    }

    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_model_code(String device_model_code) {
        this.device_model_code = device_model_code;
    }

    public void setDevice_model_id(String device_model_id) {
        this.device_model_id = device_model_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_pro_sn(String device_pro_sn) {
        this.device_pro_sn = device_pro_sn;
    }

    public void setDevice_status(Integer device_status) {
        this.device_status = device_status;
    }

    public void setDevice_type(Integer device_type) {
        this.device_type = device_type;
    }

    public void setDevice_type_name(String device_type_name) {
        this.device_type_name = device_type_name;
    }

    public void setDirectory_id(Integer directory_id) {
        this.directory_id = directory_id;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public void setFault_status(String fault_status) {
        this.fault_status = fault_status;
    }

    /**
     * Changing this value changes what hasSecondLevelFlag returns.
     */
    public void setFunction_enum(String function_enum) {
        this.function_enum = function_enum;
    }

    public void setInstaller_dev_fault_status(String installer_dev_fault_status) {
        this.installer_dev_fault_status = installer_dev_fault_status;
    }

    public void setInverter_model_type(int inverter_model_type) {
        this.inverter_model_type = inverter_model_type;
    }

    public void setIs_g2point5_module(Integer is_g2point5_module) {
        this.is_g2point5_module = is_g2point5_module;
    }

    public void setIs_has_function_enum(Integer is_has_function_enum) {
        this.is_has_function_enum = is_has_function_enum;
    }

    public void setIs_has_the_ability(Integer is_has_the_ability) {
        this.is_has_the_ability = is_has_the_ability;
    }

    public void setIs_init(String is_init) {
        this.is_init = is_init;
    }

    public void setIs_resume_commissioning_device(String is_resume_commissioning_device) {
        this.is_resume_commissioning_device = is_resume_commissioning_device;
    }

    /**
     * Setting null here makes hasSecondLevelFlag return false.
     */
    public void setIs_second(Integer is_second) {
        this.is_second = is_second;
    }

    public void setIs_support_paramset(int is_support_paramset) {
        this.is_support_paramset = is_support_paramset;
    }

    public void setIs_support_second_level(int is_support_second_level) {
        this.is_support_second_level = is_support_second_level;
    }

    public void setNode_timestamps(String node_timestamps) {
        this.node_timestamps = node_timestamps;
    }

    public void setOwner_dev_fault_status(String owner_dev_fault_status) {
        this.owner_dev_fault_status = owner_dev_fault_status;
    }

    public void setP24(String p24) {
        this.p24 = p24;
    }

    /**
     * Stores the reference it is given without copying it, so later changes the caller makes to
     * that list show up here.
     */
    public void setPoint_data(List<PointDataDTO> point_data) {
        this.point_data = point_data;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    public void setPosx(String posx) {
        this.posx = posx;
    }

    public void setPosy(String posy) {
        this.posy = posy;
    }

    public void setPsTimezoneInfo(PsTimezoneInfoDTO psTimezoneInfo) {
        this.psTimezoneInfo = psTimezoneInfo;
    }

    public void setPs_id(Integer ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setRel_state(Integer rel_state) {
        this.rel_state = rel_state;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUuid_index_code(String uuid_index_code) {
        this.uuid_index_code = uuid_index_code;
    }
}

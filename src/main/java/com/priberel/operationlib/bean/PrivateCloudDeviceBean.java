/*
 * Carries one device's record as loosely typed strings, each with a getter and setter and no
 * validation. Most flag fields start at "0", while is_init starts at "1". A few accessors turn
 * flags into booleans by testing for the exact text "1" (or "0" for needInit), so any other value,
 * null included, reads as false. The remaining getters hand back the stored string as it is.
 */
package com.priberel.operationlib.bean;

public class PrivateCloudDeviceBean {
    /**
     * Fields without an initializer stay null until their setter runs; counts, versions and dates
     * are kept as text and never parsed here.
     */
    private String alarm_count;
    private String battery_version;
    private String command_status;
    private String country_id;
    private String cpld_version;
    private String data_flag;
    private String data_flag_detail;
    private String dev_fault_status;
    private String device_area;
    /**
     * device_code and device_codeX are independent fields, and setting one never changes the
     * other; the same holds for device_type and device_typeX.
     */
    private String device_code;
    private String device_codeX;
    private String device_factory_date;
    private String device_model;
    private String device_model_code;
    private String device_model_id;
    private String device_name;
    /**
     * device_pro_sn and sn are also stored separately, with no link between them.
     */
    private String device_pro_sn;
    private String device_status;
    private String device_type;
    private String device_typeX;
    private String factory_name;
    private String fault_count;
    private String grid_type_id;
    /**
     * With these "0" defaults, a new instance reports false from getIs_country_check,
     * getIs_read_set and isThirdParty until the matching flag is set to "1".
     */
    private String is_country_check = "0";
    /**
     * The default "1" means needInit is false for a fresh instance; only an explicit "0" makes it
     * true.
     */
    private String is_init = "1";
    private String is_read_set = "0";
    private String is_reset = "0";
    private String is_support_param_set = "0";
    private String is_third_party = "0";
    private String lcd_version;
    private String logger_code;
    private String machine_version;
    private String mcu_version;
    private String mdsp_version;
    private String oper_time;
    private String param_set_country_id;
    private String ps_name;
    private String pvd_version;
    private String rated_power;
    private String sdsp_version;
    private String sn;
    private String temp_version;

    /**
     * Counts such as alarm_count and fault_count come back as text, so any arithmetic needs the
     * caller to parse them and handle null.
     */
    public String getAlarm_count() {
        return this.alarm_count;
    }

    public String getBattery_version() {
        return this.battery_version;
    }

    public String getCommand_status() {
        return this.command_status;
    }

    public String getCountry_id() {
        return this.country_id;
    }

    /**
     * Each version getter returns only its own field; none falls back to another version field
     * when its value is null.
     */
    public String getCpld_version() {
        return this.cpld_version;
    }

    public String getData_flag() {
        return this.data_flag;
    }

    public String getData_flag_detail() {
        return this.data_flag_detail;
    }

    public String getDev_fault_status() {
        return this.dev_fault_status;
    }

    public String getDevice_area() {
        return this.device_area;
    }

    public String getDevice_code() {
        return this.device_code;
    }

    public String getDevice_codeX() {
        return this.device_codeX;
    }

    public String getDevice_factory_date() {
        return this.device_factory_date;
    }

    public String getDevice_model() {
        return this.device_model;
    }

    public String getDevice_model_code() {
        return this.device_model_code;
    }

    public String getDevice_model_id() {
        return this.device_model_id;
    }

    public String getDevice_name() {
        return this.device_name;
    }

    public String getDevice_pro_sn() {
        return this.device_pro_sn;
    }

    public String getDevice_status() {
        return this.device_status;
    }

    public String getDevice_type() {
        return this.device_type;
    }

    public String getDevice_typeX() {
        return this.device_typeX;
    }

    public String getFactory_name() {
        return this.factory_name;
    }

    public String getFault_count() {
        return this.fault_count;
    }

    public String getGrid_type_id() {
        return this.grid_type_id;
    }

    /**
     * Compares with "1".equals, so a null flag yields false instead of throwing; "true", " 1" or
     * "yes" also yield false.
     */
    public boolean getIs_country_check() {
        return "1".equals(this.is_country_check);
    }

    /**
     * Unlike the country-check and read-set flags, this returns the raw string; callers wanting a
     * boolean use needInit, which reads it the opposite way.
     */
    public String getIs_init() {
        return this.is_init;
    }

    public boolean getIs_read_set() {
        return "1".equals(this.is_read_set);
    }

    /**
     * is_reset, is_support_param_set and is_third_party come back as raw strings that default to
     * "0"; only is_third_party has a boolean helper.
     */
    public String getIs_reset() {
        return this.is_reset;
    }

    public String getIs_support_param_set() {
        return this.is_support_param_set;
    }

    public String getIs_third_party() {
        return this.is_third_party;
    }

    public String getLcd_version() {
        return this.lcd_version;
    }

    public String getLogger_code() {
        return this.logger_code;
    }

    public String getMachine_version() {
        return this.machine_version;
    }

    public String getMcu_version() {
        return this.mcu_version;
    }

    public String getMdsp_version() {
        return this.mdsp_version;
    }

    public String getOper_time() {
        return this.oper_time;
    }

    public String getParam_set_country_id() {
        return this.param_set_country_id;
    }

    public String getPs_name() {
        return this.ps_name;
    }

    public String getPvd_version() {
        return this.pvd_version;
    }

    public String getRated_power() {
        return this.rated_power;
    }

    public String getSdsp_version() {
        return this.sdsp_version;
    }

    public String getSn() {
        return this.sn;
    }

    public String getTemp_version() {
        return this.temp_version;
    }

    /**
     * Reads through getIs_third_party, so a change to that getter also changes this result; true
     * only for exactly "1".
     */
    public boolean isThirdParty() {
        return "1".equals(getIs_third_party());
    }

    /**
     * True only when is_init is exactly "0"; null, "1" or any other text gives false, so after
     * setIs_init(null) this returns false.
     */
    public boolean needInit() {
        return "0".equals(this.is_init);
    }

    /**
     * Setters replace the field with whatever is passed, null included, and do no trimming;
     * PowerInfoSnInfo's getters, by contrast, trim.
     */
    public void setAlarm_count(String alarm_count) {
        this.alarm_count = alarm_count;
    }

    public void setBattery_version(String battery_version) {
        this.battery_version = battery_version;
    }

    public void setCommand_status(String command_status) {
        this.command_status = command_status;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCpld_version(String cpld_version) {
        this.cpld_version = cpld_version;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }

    public void setData_flag_detail(String data_flag_detail) {
        this.data_flag_detail = data_flag_detail;
    }

    public void setDev_fault_status(String dev_fault_status) {
        this.dev_fault_status = dev_fault_status;
    }

    public void setDevice_area(String device_area) {
        this.device_area = device_area;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setDevice_codeX(String device_codeX) {
        this.device_codeX = device_codeX;
    }

    public void setDevice_factory_date(String device_factory_date) {
        this.device_factory_date = device_factory_date;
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

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_typeX(String device_typeX) {
        this.device_typeX = device_typeX;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public void setFault_count(String fault_count) {
        this.fault_count = fault_count;
    }

    public void setGrid_type_id(String grid_type_id) {
        this.grid_type_id = grid_type_id;
    }

    /**
     * Stores the text as given; passing null or "0" makes getIs_country_check false, and only "1"
     * makes it true.
     */
    public void setIs_country_check(String is_country_check) {
        this.is_country_check = is_country_check;
    }

    /**
     * Values other than "0" and "1" are kept, but they make needInit false, the same as "1".
     */
    public void setIs_init(String is_init) {
        this.is_init = is_init;
    }

    /**
     * The same "1" rule as the country-check flag applies here, through getIs_read_set.
     */
    public void setIs_read_set(String is_read_set) {
        this.is_read_set = is_read_set;
    }

    public void setIs_reset(String is_reset) {
        this.is_reset = is_reset;
    }

    public void setIs_support_param_set(String is_support_param_set) {
        this.is_support_param_set = is_support_param_set;
    }

    /**
     * Only "1" turns isThirdParty true; the default "0" and null both leave it false.
     */
    public void setIs_third_party(String is_third_party) {
        this.is_third_party = is_third_party;
    }

    public void setLcd_version(String lcd_version) {
        this.lcd_version = lcd_version;
    }

    public void setLogger_code(String logger_code) {
        this.logger_code = logger_code;
    }

    public void setMachine_version(String machine_version) {
        this.machine_version = machine_version;
    }

    public void setMcu_version(String mcu_version) {
        this.mcu_version = mcu_version;
    }

    public void setMdsp_version(String mdsp_version) {
        this.mdsp_version = mdsp_version;
    }

    public void setOper_time(String oper_time) {
        this.oper_time = oper_time;
    }

    public void setParam_set_country_id(String param_set_country_id) {
        this.param_set_country_id = param_set_country_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setPvd_version(String pvd_version) {
        this.pvd_version = pvd_version;
    }

    public void setRated_power(String rated_power) {
        this.rated_power = rated_power;
    }

    public void setSdsp_version(String sdsp_version) {
        this.sdsp_version = sdsp_version;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTemp_version(String temp_version) {
        this.temp_version = temp_version;
    }
}

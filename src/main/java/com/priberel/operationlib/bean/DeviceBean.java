/*
 * Holds a device's identity, versions, counts and status as Strings. Four flag fields carry
 * defaults. is_country_check and is_read_set start at "0" and their getters return true only for
 * exactly "1". is_third_party starts at "0" and is read through isThirdParty. is_init starts at
 * "1", and needInit reports true only for exactly "0". is_reset and is_support_param_set also
 * default to "0" but are returned as raw Strings.
 */
package com.priberel.operationlib.bean;

public class DeviceBean {

    private String grid_type_id;
    private String sdsp_version;
    /**
     * Fault and alarm counts are kept as text and may be null, so callers must parse them.
     */
    private String fault_count;
    private String device_type;
    private String device_model_code;
    private String device_status;
    private String sn;
    private String device_code;
    private String mdsp_version;
    private String command_status;
    /**
     * Defaults to "0". Unlike the boolean-style flags, its getter returns the raw String, so
     * callers compare it themselves.
     */
    private String is_reset = "0";
    private String machine_version;
    private String mcu_version;
    private String device_model;
    /**
     * Defaults to "0" and is returned raw by its getter, with no conversion to boolean.
     */
    private String is_support_param_set = "0";
    private String device_factory_date;
    /**
     * Defaults to "0". The getter converts it to a boolean, while the setter still takes a String.
     */
    private String is_country_check = "0";
    private String device_model_id;
    private String device_pro_sn;
    private String lcd_version;
    private String alarm_count;
    private String factory_name;
    private String device_name;
    private String rated_power;
    private String temp_version;
    private String cpld_version;
    private String data_flag;
    private String dev_fault_status;
    private String data_flag_detail;
    /**
     * Kept apart from device_type. Each field has its own getter and setter, and neither is
     * derived from the other.
     */
    private String device_typeX;
    private String device_area;
    private String oper_time;
    /**
     * Stored separately from device_code, with no link between the two in this class.
     */
    private String device_codeX;
    private String country_id;
    private String param_set_country_id;
    private String battery_version;
    private String logger_code;
    private String pvd_version;

    public String getGrid_type_id() {
        return grid_type_id;
    }

    public void setGrid_type_id(String grid_type_id) {
        this.grid_type_id = grid_type_id;
    }

    public String getSdsp_version() {
        return sdsp_version;
    }

    public void setSdsp_version(String sdsp_version) {
        this.sdsp_version = sdsp_version;
    }

    public String getFault_count() {
        return fault_count;
    }

    public void setFault_count(String fault_count) {
        this.fault_count = fault_count;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_model_code() {
        return device_model_code;
    }

    public void setDevice_model_code(String device_model_code) {
        this.device_model_code = device_model_code;
    }

    public String getDevice_status() {
        return device_status;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getMdsp_version() {
        return mdsp_version;
    }

    public void setMdsp_version(String mdsp_version) {
        this.mdsp_version = mdsp_version;
    }

    public String getCommand_status() {
        return command_status;
    }

    public void setCommand_status(String command_status) {
        this.command_status = command_status;
    }

    public String getIs_reset() {
        return is_reset;
    }

    public void setIs_reset(String is_reset) {
        this.is_reset = is_reset;
    }

    public String getMachine_version() {
        return machine_version;
    }

    public void setMachine_version(String machine_version) {
        this.machine_version = machine_version;
    }

    public String getMcu_version() {
        return mcu_version;
    }

    public void setMcu_version(String mcu_version) {
        this.mcu_version = mcu_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getIs_support_param_set() {
        return is_support_param_set;
    }

    public void setIs_support_param_set(String is_support_param_set) {
        this.is_support_param_set = is_support_param_set;
    }

    public String getDevice_factory_date() {
        return device_factory_date;
    }

    public void setDevice_factory_date(String device_factory_date) {
        this.device_factory_date = device_factory_date;
    }

    /**
     * True only for exactly "1". Null, "0" or any other text such as "true" gives false, and a
     * null value does not throw.
     */
    public boolean getIs_country_check() {
        return "1".equals(is_country_check);
    }

    public void setIs_country_check(String is_country_check) {
        this.is_country_check = is_country_check;
    }

    public String getDevice_model_id() {
        return device_model_id;
    }

    public void setDevice_model_id(String device_model_id) {
        this.device_model_id = device_model_id;
    }

    public String getDevice_pro_sn() {
        return device_pro_sn;
    }

    public void setDevice_pro_sn(String device_pro_sn) {
        this.device_pro_sn = device_pro_sn;
    }

    public String getLcd_version() {
        return lcd_version;
    }

    public void setLcd_version(String lcd_version) {
        this.lcd_version = lcd_version;
    }

    public String getAlarm_count() {
        return alarm_count;
    }

    public void setAlarm_count(String alarm_count) {
        this.alarm_count = alarm_count;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getRated_power() {
        return rated_power;
    }

    public void setRated_power(String rated_power) {
        this.rated_power = rated_power;
    }

    public String getTemp_version() {
        return temp_version;
    }

    public void setTemp_version(String temp_version) {
        this.temp_version = temp_version;
    }

    public String getCpld_version() {
        return cpld_version;
    }

    public void setCpld_version(String cpld_version) {
        this.cpld_version = cpld_version;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }

    public String getDev_fault_status() {
        return dev_fault_status;
    }

    public void setDev_fault_status(String dev_fault_status) {
        this.dev_fault_status = dev_fault_status;
    }

    public String getData_flag_detail() {
        return data_flag_detail;
    }

    public void setData_flag_detail(String data_flag_detail) {
        this.data_flag_detail = data_flag_detail;
    }

    public String getDevice_typeX() {
        return device_typeX;
    }

    public void setDevice_typeX(String device_typeX) {
        this.device_typeX = device_typeX;
    }

    public String getDevice_area() {
        return device_area;
    }

    public void setDevice_area(String device_area) {
        this.device_area = device_area;
    }

    public String getOper_time() {
        return oper_time;
    }

    public void setOper_time(String oper_time) {
        this.oper_time = oper_time;
    }

    public String getDevice_codeX() {
        return device_codeX;
    }

    public void setDevice_codeX(String device_codeX) {
        this.device_codeX = device_codeX;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getParam_set_country_id() {
        return param_set_country_id;
    }

    public void setParam_set_country_id(String param_set_country_id) {
        this.param_set_country_id = param_set_country_id;
    }

    public String getBattery_version() {
        return battery_version;
    }

    public void setBattery_version(String battery_version) {
        this.battery_version = battery_version;
    }

    public String getLogger_code() {
        return logger_code;
    }

    public void setLogger_code(String logger_code) {
        this.logger_code = logger_code;
    }

    /**
     * Same rule as getIs_country_check: only "1" is true, and null gives false.
     */
    public boolean getIs_read_set() {
        return "1".equals(is_read_set);
    }

    /**
     * Takes a String although the getter returns boolean. Any code that pairs these accessors must
     * pass "1" or "0", not a boolean.
     */
    public void setIs_read_set(String is_read_set) {
        this.is_read_set = is_read_set;
    }

    /**
     * Declared after the methods, but still set to "0" when the object is created, so
     * getIs_read_set is false until a "1" is set.
     */
    private String is_read_set = "0";

    //获取是否是第三方设备

    public boolean isThirdParty() {
        return "1".equals(getIs_third_party());
    }
//判断是否需要初始化

    public boolean needInit() {
        // True only when is_init is exactly "0". The default "1" means a new object reports no
        // init needed, and null also gives false.
        return "0".equals(is_init);
    }

    /**
     * Returns the raw String, while needInit applies the "0" test.
     */
    public String getIs_init() {
        return is_init;
    }

    public void setIs_init(String is_init) {
        this.is_init = is_init;
    }

    public String getPvd_version() {
        return pvd_version;
    }

    public void setPvd_version(String pvd_version) {
        this.pvd_version = pvd_version;
    }

    /**
     * Raw value behind isThirdParty, returned without conversion.
     */
    public String getIs_third_party() {
        return is_third_party;
    }

    public void setIs_third_party(String is_third_party) {
        this.is_third_party = is_third_party;
    }

    /**
     * Default "0", so isThirdParty is false until the value "1" is set.
     */
    private String is_third_party = "0";
    /**
     * Default "1", so needInit is false until the value "0" is set.
     */
    private String is_init = "1";
}

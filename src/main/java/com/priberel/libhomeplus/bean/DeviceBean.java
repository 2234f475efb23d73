/*
 * Holds one device's details as strings: identity codes, model data, status and fault counts, many
 * firmware version strings, location and country data, and several 0/1 flags. The flags is_reset,
 * is_country_check, is_support_param_set, is_read_set and is_third_party default to "0" and
 * is_init defaults to "1". A device whose data never sets them therefore counts as not
 * third-party, not country-checked, not read-set and already initialized. isThirdParty, needInit,
 * getIs_country_check and getIs_read_set turn their flags into booleans by comparing each with one
 * fixed string; the other accessors pass strings through unchanged.
 */
package com.priberel.libhomeplus.bean;

public class DeviceBean {

    /**
     * Flags hold "0" or "1" as text. A default is replaced only when its setter is called, and a
     * setter given null makes every boolean check below read false.
     */
    private String is_reset = "0";
    private String factory_name;
    private String device_status;
    private String sn;
    private String mdsp_version;
    private String igbt_name;
    private String command_status;
    private String alarm_num;
    /**
     * device_codeX is separate from device_code; each has its own accessors and neither is filled
     * from the other.
     */
    private String device_codeX;
    private String oper_time;
    /**
     * Counts such as fault_count, alarm_count and fault_num, and rated_power, are stored as
     * strings, so callers must parse them and handle null or non-numeric text.
     */
    private String fault_count;
    private String data_flag;
    private String rated_power;
    private String device_type;
    private String data_flag_detail;

    private String fault_num;
    private String igbt_code;
    private String machine_version;
    /**
     * country_id and param_set_country_id are independent fields; nothing in this class keeps them
     * in step.
     */
    private String country_id;
    private String device_name;
    private String device_area;
    private String device_factory_date;
    private String grid_type_id;
    private String temp_version;
    private String device_pro_sn;
    private String is_country_check = "0";
    private String device_code;
    private String alarm_count;
    private String dev_fault_status;
    private String device_model_id;
    /**
     * device_typeX is separate from device_type, with its own accessors and no link between the
     * two.
     */
    private String device_typeX;
    private String device_model;
    private String is_support_param_set = "0";
    private String is_read_set = "0";
    private String pvd_version;
    private String lcd_version;
    private String is_third_party = "0"; // 1：第三方设备
    private String device_model_code;
    private String fault_type_name;
    private String battery_version;
    private String cpld_version;
    private String ps_name;
    private String logger_code;
    private String mcu_version;
    private String param_set_country_id;
   /**
    * Defaults to "1", so needInit is false unless the value is set to exactly "0".
    */
   private String is_init = "1";

    /**
     * The literal is on the left, so a null flag gives false instead of throwing; any value other
     * than "1", such as "0" or "true", gives false.
     */
    public boolean isThirdParty(){
        return "1".equals(getIs_third_party());
    }

    /**
     * True only for the exact string "0". Null, "1" or any other text means no init is needed, so
     * a device whose data omits the flag keeps the default "1" and needs no init.
     */
    public boolean needInit(){
        return "0".equals(is_init); //初始化状态，1：已初始化，0：未初始化
    }


    public String getIs_reset() {
        return is_reset;
    }

    public void setIs_reset(String is_reset) {
        this.is_reset = is_reset;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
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

    public String getMdsp_version() {
        return mdsp_version;
    }

    public void setMdsp_version(String mdsp_version) {
        this.mdsp_version = mdsp_version;
    }

    public String getIgbt_name() {
        return igbt_name;
    }

    public void setIgbt_name(String igbt_name) {
        this.igbt_name = igbt_name;
    }

    public String getCommand_status() {
        return command_status;
    }

    public void setCommand_status(String command_status) {
        this.command_status = command_status;
    }

    public String getAlarm_num() {
        return alarm_num;
    }

    public void setAlarm_num(String alarm_num) {
        this.alarm_num = alarm_num;
    }

    public String getDevice_codeX() {
        return device_codeX;
    }

    public void setDevice_codeX(String device_codeX) {
        this.device_codeX = device_codeX;
    }

    public String getOper_time() {
        return oper_time;
    }

    public void setOper_time(String oper_time) {
        this.oper_time = oper_time;
    }

    public String getFault_count() {
        return fault_count;
    }

    public void setFault_count(String fault_count) {
        this.fault_count = fault_count;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }

    public String getRated_power() {
        return rated_power;
    }

    public void setRated_power(String rated_power) {
        this.rated_power = rated_power;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getData_flag_detail() {
        return data_flag_detail;
    }

    public void setData_flag_detail(String data_flag_detail) {
        this.data_flag_detail = data_flag_detail;
    }

    public String getFault_num() {
        return fault_num;
    }

    public void setFault_num(String fault_num) {
        this.fault_num = fault_num;
    }

    public String getIgbt_code() {
        return igbt_code;
    }

    public void setIgbt_code(String igbt_code) {
        this.igbt_code = igbt_code;
    }

    public String getMachine_version() {
        return machine_version;
    }

    public void setMachine_version(String machine_version) {
        this.machine_version = machine_version;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_area() {
        return device_area;
    }

    public void setDevice_area(String device_area) {
        this.device_area = device_area;
    }

    public String getDevice_factory_date() {
        return device_factory_date;
    }

    public void setDevice_factory_date(String device_factory_date) {
        this.device_factory_date = device_factory_date;
    }

    public String getGrid_type_id() {
        return grid_type_id;
    }

    public void setGrid_type_id(String grid_type_id) {
        this.grid_type_id = grid_type_id;
    }

    public String getTemp_version() {
        return temp_version;
    }

    public void setTemp_version(String temp_version) {
        this.temp_version = temp_version;
    }

    public String getDevice_pro_sn() {
        return device_pro_sn;
    }

    public void setDevice_pro_sn(String device_pro_sn) {
        this.device_pro_sn = device_pro_sn;
    }

    /**
     * Unlike most getters here, this returns a boolean: true only when the stored text is "1". The
     * setter takes a String, but the raw value is never handed back.
     */
    public boolean getIs_country_check() {
        return "1".equals(is_country_check);
    }

    /**
     * Stores the string unchanged; only "1" later reads back as true, and null reads as false.
     */
    public void setIs_country_check(String is_country_check) {
        this.is_country_check = is_country_check;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getAlarm_count() {
        return alarm_count;
    }

    public void setAlarm_count(String alarm_count) {
        this.alarm_count = alarm_count;
    }

    public String getDev_fault_status() {
        return dev_fault_status;
    }

    public void setDev_fault_status(String dev_fault_status) {
        this.dev_fault_status = dev_fault_status;
    }

    public String getDevice_model_id() {
        return device_model_id;
    }

    public void setDevice_model_id(String device_model_id) {
        this.device_model_id = device_model_id;
    }

    public String getDevice_typeX() {
        return device_typeX;
    }

    public void setDevice_typeX(String device_typeX) {
        this.device_typeX = device_typeX;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    /**
     * Returns the raw flag string, unlike the country-check and read-set getters, so callers
     * compare it themselves; it is "0" unless set.
     */
    public String getIs_support_param_set() {
        return is_support_param_set;
    }

    public void setIs_support_param_set(String is_support_param_set) {
        this.is_support_param_set = is_support_param_set;
    }

    /**
     * Boolean view of is_read_set; true only for "1", so the default "0" reads as false.
     */
    public boolean getIs_read_set(){
        return "1".equals(is_read_set);
    }

    public void setIs_read_set(String is_read_set) {
        this.is_read_set = is_read_set;
    }

    public String getPvd_version() {
        return pvd_version;
    }

    public void setPvd_version(String pvd_version) {
        this.pvd_version = pvd_version;
    }

    public String getLcd_version() {
        return lcd_version;
    }

    public void setLcd_version(String lcd_version) {
        this.lcd_version = lcd_version;
    }

    /**
     * Raw flag text; isThirdParty gives the boolean reading of the same field.
     */
    public String getIs_third_party() {
        return is_third_party;
    }

    /**
     * Any string other than "1", including null, makes isThirdParty return false.
     */
    public void setIs_third_party(String is_third_party) {
        this.is_third_party = is_third_party;
    }

    public String getDevice_model_code() {
        return device_model_code;
    }

    public void setDevice_model_code(String device_model_code) {
        this.device_model_code = device_model_code;
    }

    public String getFault_type_name() {
        return fault_type_name;
    }

    public void setFault_type_name(String fault_type_name) {
        this.fault_type_name = fault_type_name;
    }

    public String getBattery_version() {
        return battery_version;
    }

    public void setBattery_version(String battery_version) {
        this.battery_version = battery_version;
    }

    public String getCpld_version() {
        return cpld_version;
    }

    public void setCpld_version(String cpld_version) {
        this.cpld_version = cpld_version;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getLogger_code() {
        return logger_code;
    }

    public void setLogger_code(String logger_code) {
        this.logger_code = logger_code;
    }

    public String getMcu_version() {
        return mcu_version;
    }

    public void setMcu_version(String mcu_version) {
        this.mcu_version = mcu_version;
    }

    public String getParam_set_country_id() {
        return param_set_country_id;
    }

    public void setParam_set_country_id(String param_set_country_id) {
        this.param_set_country_id = param_set_country_id;
    }

    /**
     * Returns the raw string; needInit gives the boolean reading.
     */
    public String getIs_init() {
        return is_init;
    }

    /**
     * Setting "0" makes needInit true; any other string, including null, makes it false.
     */
    public void setIs_init(String is_init) {
        this.is_init = is_init;
    }
}

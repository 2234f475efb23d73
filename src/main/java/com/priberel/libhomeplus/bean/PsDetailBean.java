/*
 * Holds one ps detail record as a plain data bean that fastjson fills from JSON, along with three
 * nested inverter beans and a small RobotValue pair. Most members are getters and setters over
 * fields named after their JSON keys. Where the Java name differs from the key, a JSONField
 * annotation supplies the key. Boolean helpers turn numeric or string status codes into yes/no
 * answers, and showLoad combines two of them. Inverter data comes in household and storage kinds,
 * both extending InverterDataBean, which supplies the shared device fields and an isPv flag that
 * only the storage kind overrides to false.
 */
package com.priberel.libhomeplus.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.priberel.kotlin.ValueUnit;

import java.util.List;
import java.util.Map;

/**
 * Nothing is validated on set. A key missing from the JSON leaves its field at the Java default:
 * null for objects and strings, 0 for numbers and false for booleans. The exceptions are isPvPs
 * and InverterDataBean.dev_status, which start at true and 1.
 */
public class PsDetailBean {
    /**
     * Kept as text, so a caller doing arithmetic must parse it first. It is null when the key is
     * absent.
     */
    private String battery_level_percent;
    private ValueUnit charging_discharging_power_map;
    private ValueUnit co2_reduce_total;
    private ValueUnit coal_reduce_total;
    /**
     * connect_type is a string code read by isAllToGrid ("1") and isPartToGrid ("2").
     */
    private String connect_type;
    private ValueUnit curr_power;
    /**
     * Stored exactly as received. Nothing here parses it into a time value.
     */
    private String data_last_update_time;
    private ValueUnit design_capacity;
    /**
     * Both coordinate pairs arrive as separate strings. Nothing here parses them into numbers or
     * converts one pair into the other.
     */
    @JSONField(name = "gcj_latitude")
    private String gcjLatitude;
    @JSONField(name = "gcj_longitude")
    private String gcjLongitude;
    /**
     * has_ammeter has no getter. It is read only through hasAmmeter, which treats exactly 1 as
     * true.
     */
    private int has_ammeter;
    /**
     * Both household lists are returned by reference, so a caller that edits a list changes the
     * one held by this bean.
     */
    private List<InverterBaseData> household_inverter_base_data;
    private List<HouseholdInverterDataBean> household_inverter_data;
    /**
     * The annotation binds the JSON key is_have_es_inverter to this differently named field.
     * hasEsInverter reads it as a flag where only 1 means yes.
     */
    @JSONField(name = "is_have_es_inverter")
    private int isHaveEsInverTer;
    private String is_show_inverter_paramset;
    private String is_transform_system;
    private ValueUnit load_power_map;
    private ValueUnit meter_reduce_total;
    private String moble_tel;
    private String negative_load_msg;
    /**
     * Stored as an int but returned by getOffsetReminder as a String, while setOffsetReminder
     * still takes an int.
     */
    @JSONField(name = "self_consumption_offset_reminder")
    private int offsetReminder;
    /**
     * A bare double, unlike design_capacity, which is a ValueUnit. It reads 0.0 when absent.
     */
    private double original_design_capacity;
    /**
     * Both keys and values are strings taken as they come from JSON. The getter hands out this
     * same map instance, so a caller's changes show up in the bean.
     */
    private Map<String, String> overview_chart_index_color_rel;
    /**
     * The p-numbered fields keep their JSON key names unchanged. Each *_map field holds a
     * ValueUnit, while p83102_percent and p83122 hold raw strings.
     */
    private ValueUnit p83088_map;
    private ValueUnit p83089_map;
    private ValueUnit p83102_map;
    private String p83102_percent;
    private ValueUnit p83118_map;
    private ValueUnit p83119_map;
    private ValueUnit p83120_map;
    private String p83122;
    @JSONField(name = "power_charge_setted")
    private int powerChargeSetted;
    private ValueUnit power_grid_power_map;
    private String pr_scale;
    @JSONField(name = "ps_country_id")
    private String psCountryId;
    @JSONField(name = "ps_location")
    private String psLocation;
    private String ps_device_type;
    /**
     * The field name uses underscores, but its accessors are getPsEnergyGraphData and
     * setPsEnergyGraphData, so calling code must use those camel-case names.
     */
    private PsEnergyGraphData ps_energy_graph_data;
    private String ps_fault_status;
    /**
     * A value of 0 makes isPsOffLine true. Because 0 is also the int default, a record without
     * this key counts as offline.
     */
    private int ps_health_status;
    private String ps_name;
    private String ps_ps_key;
    /**
     * A string status, compared only against "1" in isOnLine.
     */
    private String ps_state;
    private int ps_type;
    private ValueUnit pv_power_map;
    /**
     * robot_num_sweep_capacity is a nested JSON object mapped onto RobotValue's num and
     * sweep_capacity fields.
     */
    @JSONField(name = "robot_num_sweep_capacity")
    private RobotValue robotValue;
    private int share_type;
    private ValueUnit so2_reduce_total;
    /**
     * The JSON key p83124_map lands in a field named storageTotalUsedPower, and its getter and
     * setter follow the field name rather than the key.
     */
    @JSONField(name = "p83124_map")
    private ValueUnit storageTotalUsedPower;
    /**
     * Household and storage base data share the InverterBaseData type, while their live data lists
     * use the two distinct nested subclasses below.
     */
    private List<InverterBaseData> storage_inverter_base_data;
    private List<StorageInverterDataBean> storage_inverter_data;
    private ValueUnit today_energy;
    private ValueUnit today_income;
    private ValueUnit total_energy;
    private ValueUnit total_income;
    private String transform_system_inverter_flag;
    private String transform_system_inverter_status;
    private ValueUnit tree_reduce_total;
    private int user_administrative_division_status;
    private int user_capacity_status;
    /**
     * Compared only against "3", in isAccess.
     */
    private String valid_flag;
    @JSONField(name = "wgs_latitude")
    private String wgsLatitude;
    @JSONField(name = "wgs_longitude")
    private String wgsLongitude;
    private ValueUnit zfzy_map;
    private ValueUnit zjzz_map;
    /**
     * Starts true and has no JSONField key. setPvPs is the shown way to change it.
     */
    private boolean isPvPs = true;

    public String getBattery_level_percent() {
        return battery_level_percent;
    }

    public ValueUnit getCharging_discharging_power_map() {
        return charging_discharging_power_map;
    }

    public ValueUnit getCo2_reduce_total() {
        return co2_reduce_total;
    }

    public ValueUnit getCoal_reduce_total() {
        return coal_reduce_total;
    }

    public String getConnect_type() {
        return connect_type;
    }

    public ValueUnit getCurr_power() {
        return curr_power;
    }

    public String getData_last_update_time() {
        return data_last_update_time;
    }

    public ValueUnit getDesign_capacity() {
        return design_capacity;
    }

    public String getGcjLatitude() {
        return gcjLatitude;
    }

    public String getGcjLongitude() {
        return gcjLongitude;
    }

    /**
     * Returns the list reference held by the bean, or null if the key was absent, so callers need
     * a null check before iterating.
     */
    public List<InverterBaseData> getHousehold_inverter_base_data() {
        return household_inverter_base_data;
    }

    public List<HouseholdInverterDataBean> getHousehold_inverter_data() {
        return household_inverter_data;
    }

    public int getIsHaveEsInverTer() {
        return isHaveEsInverTer;
    }

    public String getIs_show_inverter_paramset() {
        return is_show_inverter_paramset;
    }

    public String getIs_transform_system() {
        return is_transform_system;
    }

    public ValueUnit getLoad_power_map() {
        return load_power_map;
    }

    public ValueUnit getMeter_reduce_total() {
        return meter_reduce_total;
    }

    public String getMoble_tel() {
        return moble_tel;
    }

    public String getNegative_load_msg() {
        return negative_load_msg;
    }

    /**
     * Converts the int with String.valueOf, so the result is never null: an unset reminder gives
     * "0" and a value of 1 gives "1".
     */
    public String getOffsetReminder() {
        return String.valueOf(offsetReminder);
    }

    public double getOriginal_design_capacity() {
        return original_design_capacity;
    }

    public Map<String, String> getOverview_chart_index_color_rel() {
        return overview_chart_index_color_rel;
    }

    public ValueUnit getP83088_map() {
        return p83088_map;
    }

    public ValueUnit getP83089_map() {
        return p83089_map;
    }

    public ValueUnit getP83102_map() {
        return p83102_map;
    }

    public String getP83102_percent() {
        return p83102_percent;
    }

    public ValueUnit getP83118_map() {
        return p83118_map;
    }

    public ValueUnit getP83119_map() {
        return p83119_map;
    }

    public ValueUnit getP83120_map() {
        return p83120_map;
    }

    public String getP83122() {
        return p83122;
    }

    public int getPowerChargeSetted() {
        return powerChargeSetted;
    }

    public ValueUnit getPower_grid_power_map() {
        return power_grid_power_map;
    }

    public String getPr_scale() {
        return pr_scale;
    }

    public String getPsCountryId() {
        return psCountryId;
    }

    public PsEnergyGraphData getPsEnergyGraphData() {
        return ps_energy_graph_data;
    }

    public String getPsLocation() {
        return psLocation;
    }

    public String getPs_device_type() {
        return ps_device_type;
    }

    public String getPs_fault_status() {
        return ps_fault_status;
    }

    public int getPs_health_status() {
        return ps_health_status;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getPs_ps_key() {
        return ps_ps_key;
    }

    public String getPs_state() {
        return ps_state;
    }

    public int getPs_type() {
        return ps_type;
    }

    public ValueUnit getPv_power_map() {
        return pv_power_map;
    }

    /**
     * Returns null when robot_num_sweep_capacity was absent, and reading num from that result
     * would throw a NullPointerException.
     */
    public RobotValue getRobotValue() {
        return robotValue;
    }

    public int getShare_type() {
        return share_type;
    }

    public ValueUnit getSo2_reduce_total() {
        return so2_reduce_total;
    }

    public ValueUnit getStorageTotalUsedPower() {
        return storageTotalUsedPower;
    }

    public List<InverterBaseData> getStorage_inverter_base_data() {
        return storage_inverter_base_data;
    }

    public List<StorageInverterDataBean> getStorage_inverter_data() {
        return storage_inverter_data;
    }

    public ValueUnit getToday_energy() {
        return today_energy;
    }

    public ValueUnit getToday_income() {
        return today_income;
    }

    public ValueUnit getTotal_energy() {
        return total_energy;
    }

    public ValueUnit getTotal_income() {
        return total_income;
    }

    public String getTransform_system_inverter_flag() {
        return transform_system_inverter_flag;
    }

    public String getTransform_system_inverter_status() {
        return transform_system_inverter_status;
    }

    public ValueUnit getTree_reduce_total() {
        return tree_reduce_total;
    }

    public int getUser_administrative_division_status() {
        return user_administrative_division_status;
    }

    public int getUser_capacity_status() {
        return user_capacity_status;
    }

    public String getValid_flag() {
        return valid_flag;
    }

    public String getWgsLatitude() {
        return wgsLatitude;
    }

    public String getWgsLongitude() {
        return wgsLongitude;
    }

    public ValueUnit getZfzy_map() {
        return zfzy_map;
    }

    public ValueUnit getZjzz_map() {
        return zjzz_map;
    }

    /**
     * Uses strict equality with 1. A value of 1 gives true, while 0, 2 or the unset default 0 give
     * false.
     */
    public boolean hasAmmeter() {
        return 1 == has_ammeter;
    }

    /**
     * Applies the same rule as hasAmmeter to isHaveEsInverTer: only 1 counts. getIsHaveEsInverTer
     * still exposes the raw int when other codes matter.
     */
    public boolean hasEsInverter() {
        return 1 == isHaveEsInverTer;
    }

    /**
     * Calling equals on the literal avoids a NullPointerException when valid_flag is null, and the
     * result is then false. "3" gives true, while "03" or " 3" give false.
     */
    public boolean isAccess() {
        return "3".equals(valid_flag);
    }

    /**
     * connect_type "1" makes this true and isPartToGrid false, and "2" does the reverse. Null or
     * any other code makes both false, so callers cannot assume one of the two holds.
     */
    public boolean isAllToGrid() {
        return "1".equals(connect_type);
    }

    /**
     * Reads the string ps_state, independently of isPsOffLine, which reads the int
     * ps_health_status. The two can agree on contradictory answers: ps_state "1" with health 0
     * makes both isOnLine and isPsOffLine true.
     */
    public boolean isOnLine() {
        return "1".equals(ps_state);
    }

    /**
     * Shares connect_type with isAllToGrid. The two can never both be true, because a string
     * cannot equal both "1" and "2".
     */
    public boolean isPartToGrid() {
        return "2".equals(connect_type);
    }

    /**
     * True only for 0. Negative or positive health codes all count as not offline.
     */
    public boolean isPsOffLine() {
        return ps_health_status == 0;
    }

    /**
     * The backing field starts true, so this returns true unless setPvPs(false) has been called.
     */
    public boolean isPvPs() {
        return isPvPs;
    }

    /**
     * The literal-first equals makes a null is_transform_system read as false rather than throw.
     */
    public boolean isTransformSystem() {
        return "1".equals(is_transform_system);
    }

    public void setBattery_level_percent(String battery_level_percent) {
        this.battery_level_percent = battery_level_percent;
    }

    public void setCharging_discharging_power_map(ValueUnit charging_discharging_power_map) {
        this.charging_discharging_power_map = charging_discharging_power_map;
    }

    public void setCo2_reduce_total(ValueUnit co2_reduce_total) {
        this.co2_reduce_total = co2_reduce_total;
    }

    public void setCoal_reduce_total(ValueUnit coal_reduce_total) {
        this.coal_reduce_total = coal_reduce_total;
    }

    public void setConnect_type(String connect_type) {
        this.connect_type = connect_type;
    }

    public void setCurr_power(ValueUnit curr_power) {
        this.curr_power = curr_power;
    }

    public void setData_last_update_time(String data_last_update_time) {
        this.data_last_update_time = data_last_update_time;
    }

    public void setDesign_capacity(ValueUnit design_capacity) {
        this.design_capacity = design_capacity;
    }

    public void setGcjLatitude(String gcjLatitude) {
        this.gcjLatitude = gcjLatitude;
    }

    public void setGcjLongitude(String gcjLongitude) {
        this.gcjLongitude = gcjLongitude;
    }

    /**
     * Sets the only field behind hasAmmeter, and through it showLoad. Pass 1 to make both report
     * an ammeter.
     */
    public void setHas_ammeter(int has_ammeter) {
        this.has_ammeter = has_ammeter;
    }

    public void setHousehold_inverter_base_data(List<InverterBaseData> household_inverter_base_data) {
        this.household_inverter_base_data = household_inverter_base_data;
    }

    public void setHousehold_inverter_data(List<HouseholdInverterDataBean> household_inverter_data) {
        this.household_inverter_data = household_inverter_data;
    }

    /**
     * Changing this value changes hasEsInverter and therefore showLoad.
     */
    public void setIsHaveEsInverTer(int isHaveEsInverTer) {
        this.isHaveEsInverTer = isHaveEsInverTer;
    }

    public void setIs_show_inverter_paramset(String is_show_inverter_paramset) {
        this.is_show_inverter_paramset = is_show_inverter_paramset;
    }

    public void setIs_transform_system(String is_transform_system) {
        this.is_transform_system = is_transform_system;
    }

    public void setLoad_power_map(ValueUnit load_power_map) {
        this.load_power_map = load_power_map;
    }

    public void setMeter_reduce_total(ValueUnit meter_reduce_total) {
        this.meter_reduce_total = meter_reduce_total;
    }

    public void setMoble_tel(String moble_tel) {
        this.moble_tel = moble_tel;
    }

    public void setNegative_load_msg(String negative_load_msg) {
        this.negative_load_msg = negative_load_msg;
    }

    /**
     * Takes an int, the counterpart of the String that getOffsetReminder returns. For example,
     * setOffsetReminder(2) followed by getOffsetReminder() gives "2".
     */
    public void setOffsetReminder(int offsetReminder) {
        this.offsetReminder = offsetReminder;
    }

    public void setOriginal_design_capacity(double original_design_capacity) {
        this.original_design_capacity = original_design_capacity;
    }

    public void setOverview_chart_index_color_rel(Map<String, String> overview_chart_index_color_rel) {
        this.overview_chart_index_color_rel = overview_chart_index_color_rel;
    }

    public void setP83088_map(ValueUnit p83088_map) {
        this.p83088_map = p83088_map;
    }

    public void setP83089_map(ValueUnit p83089_map) {
        this.p83089_map = p83089_map;
    }

    public void setP83102_map(ValueUnit p83102_map) {
        this.p83102_map = p83102_map;
    }

    public void setP83102_percent(String p83102_percent) {
        this.p83102_percent = p83102_percent;
    }

    public void setP83118_map(ValueUnit p83118_map) {
        this.p83118_map = p83118_map;
    }

    public void setP83119_map(ValueUnit p83119_map) {
        this.p83119_map = p83119_map;
    }

    public void setP83120_map(ValueUnit p83120_map) {
        this.p83120_map = p83120_map;
    }

    public void setP83122(String p83122) {
        this.p83122 = p83122;
    }

    public void setPowerChargeSetted(int powerChargeSetted) {
        this.powerChargeSetted = powerChargeSetted;
    }

    public void setPower_grid_power_map(ValueUnit power_grid_power_map) {
        this.power_grid_power_map = power_grid_power_map;
    }

    public void setPr_scale(String pr_scale) {
        this.pr_scale = pr_scale;
    }

    public void setPsCountryId(String psCountryId) {
        this.psCountryId = psCountryId;
    }

    public void setPsEnergyGraphData(PsEnergyGraphData ps_energy_graph_data) {
        this.ps_energy_graph_data = ps_energy_graph_data;
    }

    public void setPsLocation(String psLocation) {
        this.psLocation = psLocation;
    }

    public void setPs_device_type(String ps_device_type) {
        this.ps_device_type = ps_device_type;
    }

    public void setPs_fault_status(String ps_fault_status) {
        this.ps_fault_status = ps_fault_status;
    }

    /**
     * Setting 0 makes isPsOffLine true, and any other value makes it false.
     */
    public void setPs_health_status(int ps_health_status) {
        this.ps_health_status = ps_health_status;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setPs_ps_key(String ps_ps_key) {
        this.ps_ps_key = ps_ps_key;
    }

    /**
     * Only "1" makes isOnLine true. Any other string, or null, makes it false.
     */
    public void setPs_state(String ps_state) {
        this.ps_state = ps_state;
    }

    public void setPs_type(int ps_type) {
        this.ps_type = ps_type;
    }

    /**
     * The setter name drops the "is" prefix of the field name, and the parameter name differs, so
     * the assignment needs no this qualifier.
     */
    public void setPvPs(boolean pvPs) {
        isPvPs = pvPs;
    }

    public void setPv_power_map(ValueUnit pv_power_map) {
        this.pv_power_map = pv_power_map;
    }

    public void setRobotValue(RobotValue robotValue) {
        this.robotValue = robotValue;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public void setSo2_reduce_total(ValueUnit so2_reduce_total) {
        this.so2_reduce_total = so2_reduce_total;
    }

    public void setStorageTotalUsedPower(ValueUnit storageTotalUsedPower) {
        this.storageTotalUsedPower = storageTotalUsedPower;
    }

    public void setStorage_inverter_base_data(List<InverterBaseData> storage_inverter_base_data) {
        this.storage_inverter_base_data = storage_inverter_base_data;
    }

    public void setStorage_inverter_data(List<StorageInverterDataBean> storage_inverter_data) {
        this.storage_inverter_data = storage_inverter_data;
    }

    public void setToday_energy(ValueUnit today_energy) {
        this.today_energy = today_energy;
    }

    public void setToday_income(ValueUnit today_income) {
        this.today_income = today_income;
    }

    public void setTotal_energy(ValueUnit total_energy) {
        this.total_energy = total_energy;
    }

    public void setTotal_income(ValueUnit total_income) {
        this.total_income = total_income;
    }

    public void setTransform_system_inverter_flag(String transform_system_inverter_flag) {
        this.transform_system_inverter_flag = transform_system_inverter_flag;
    }

    public void setTransform_system_inverter_status(String transform_system_inverter_status) {
        this.transform_system_inverter_status = transform_system_inverter_status;
    }

    public void setTree_reduce_total(ValueUnit tree_reduce_total) {
        this.tree_reduce_total = tree_reduce_total;
    }

    public void setUser_administrative_division_status(int user_administrative_division_status) {
        this.user_administrative_division_status = user_administrative_division_status;
    }

    public void setUser_capacity_status(int user_capacity_status) {
        this.user_capacity_status = user_capacity_status;
    }

    /**
     * Only the exact string "3" makes isAccess true.
     */
    public void setValid_flag(String valid_flag) {
        this.valid_flag = valid_flag;
    }

    public void setWgsLatitude(String wgsLatitude) {
        this.wgsLatitude = wgsLatitude;
    }

    public void setWgsLongitude(String wgsLongitude) {
        this.wgsLongitude = wgsLongitude;
    }

    public void setZfzy_map(ValueUnit zfzy_map) {
        this.zfzy_map = zfzy_map;
    }

    public void setZjzz_map(ValueUnit zjzz_map) {
        this.zjzz_map = zjzz_map;
    }

    /**
     * True when either flag equals 1. With has_ammeter 0 and isHaveEsInverTer 1 it returns true,
     * and it returns false only when neither is 1. hasAmmeter is checked first and short-circuits
     * the second call.
     */
    public boolean showLoad() {
        return hasAmmeter() || hasEsInverter();
    }

    /**
     * A household inverter entry that adds the ameter_* fields, its own has_ammeter flag and
     * p-numbered values to the shared inverter fields. It keeps the inherited isPv result of true.
     */
    public static class HouseholdInverterDataBean extends InverterDataBean {
        private String ameter_device_type;
        private String ameter_ps_key;
        private String ameter_uuid;
        private int dev_fault_status;
        private String drm_status;
        private String drm_status_name;
        /**
         * Unlike the outer class, where it is an int, this has_ammeter is a String, so hasAmmeter
         * compares the JSON value as text.
         */
        private String has_ammeter;
        private ValueUnit p14_map;
        /**
         * Every p*_map here except p24_map has a matching p*_map_virgin of the same ValueUnit
         * type. Each pair is stored independently, and nothing keeps the two in step.
         */
        private ValueUnit p14_map_virgin;
        private ValueUnit p24_map;
        private ValueUnit p8074_map;
        private ValueUnit p8074_map_virgin;
        private ValueUnit p8075_map;
        private ValueUnit p8075_map_virgin;
        private ValueUnit p8079_map;
        private ValueUnit p8079_map_virgin;
        private String ps_key;


        public String getAmeter_device_type() {
            return ameter_device_type;
        }

        public String getAmeter_ps_key() {
            return ameter_ps_key;
        }

        public String getAmeter_uuid() {
            return ameter_uuid;
        }

        public int getDev_fault_status() {
            return dev_fault_status;
        }

        public String getDrm_status() {
            return drm_status;
        }

        public String getDrm_status_name() {
            return drm_status_name;
        }

        public String getHas_ammeter() {
            return has_ammeter;
        }

        public ValueUnit getP14_map() {
            return p14_map;
        }

        public ValueUnit getP14_map_virgin() {
            return p14_map_virgin;
        }

        public ValueUnit getP24_map() {
            return p24_map;
        }

        public ValueUnit getP8074_map() {
            return p8074_map;
        }

        public ValueUnit getP8074_map_virgin() {
            return p8074_map_virgin;
        }

        public ValueUnit getP8075_map() {
            return p8075_map;
        }

        public ValueUnit getP8075_map_virgin() {
            return p8075_map_virgin;
        }

        public ValueUnit getP8079_map() {
            return p8079_map;
        }

        public ValueUnit getP8079_map_virgin() {
            return p8079_map_virgin;
        }

        public String getPs_key() {
            return ps_key;
        }

        /**
         * Literal-first equals, so "1" gives true while null or "0" give false. This is separate
         * from PsDetailBean.hasAmmeter, which reads an int field.
         */
        public boolean hasAmmeter() {
            return "1".equals(this.has_ammeter);
        }

        public void setAmeter_device_type(String ameter_device_type) {
            this.ameter_device_type = ameter_device_type;
        }

        public void setAmeter_ps_key(String ameter_ps_key) {
            this.ameter_ps_key = ameter_ps_key;
        }

        public void setAmeter_uuid(String ameter_uuid) {
            this.ameter_uuid = ameter_uuid;
        }

        public void setDev_fault_status(int dev_fault_status) {
            this.dev_fault_status = dev_fault_status;
        }

        public void setDrm_status(String drm_status) {
            this.drm_status = drm_status;
        }

        public void setDrm_status_name(String drm_status_name) {
            this.drm_status_name = drm_status_name;
        }

        /**
         * Takes a String, so setHas_ammeter("1") is needed before hasAmmeter reports true.
         */
        public void setHas_ammeter(String has_ammeter) {
            this.has_ammeter = has_ammeter;
        }

        public void setP14_map(ValueUnit p14_map) {
            this.p14_map = p14_map;
        }

        public void setP14_map_virgin(ValueUnit p14_map_virgin) {
            this.p14_map_virgin = p14_map_virgin;
        }

        public void setP24_map(ValueUnit p24_map) {
            this.p24_map = p24_map;
        }

        public void setP8074_map(ValueUnit p8074_map) {
            this.p8074_map = p8074_map;
        }

        public void setP8074_map_virgin(ValueUnit p8074_map_virgin) {
            this.p8074_map_virgin = p8074_map_virgin;
        }

        public void setP8075_map(ValueUnit p8075_map) {
            this.p8075_map = p8075_map;
        }

        public void setP8075_map_virgin(ValueUnit p8075_map_virgin) {
            this.p8075_map_virgin = p8075_map_virgin;
        }

        public void setP8079_map(ValueUnit p8079_map) {
            this.p8079_map = p8079_map;
        }

        public void setP8079_map_virgin(ValueUnit p8079_map_virgin) {
            this.p8079_map_virgin = p8079_map_virgin;
        }

        public void setPs_key(String ps_key) {
            this.ps_key = ps_key;
        }
    }

    /**
     * A storage inverter entry with its own p13xxx fields and update_time. It overrides isPv to
     * return false, so a caller holding an InverterDataBean reference can tell it apart from a
     * household entry.
     */
    public static class StorageInverterDataBean extends InverterDataBean{
        /**
         * dev_fault_status, drm_status and drm_status_name repeat fields of
         * HouseholdInverterDataBean instead of sitting in the base class, so code that needs them
         * must cast to the concrete subclass.
         */
        private int dev_fault_status;
        private String drm_status;
        private String drm_status_name;
        private ValueUnit p13003_map;
        private ValueUnit p13003_map_virgin;
        private ValueUnit p13011_map;
        private ValueUnit p13115_map;
        private ValueUnit p13115_map_virgin;
        private ValueUnit p13119_map;
        private ValueUnit p13119_map_virgin;
        private ValueUnit p13121_map;
        private ValueUnit p13121_map_virgin;
        private ValueUnit p13126_map;
        private ValueUnit p13126_map_virgin;
        /**
         * p13141 and p13142 are raw strings, unlike the ValueUnit p13*_map fields around them.
         */
        private String p13141;
        private String p13142;
        private ValueUnit p13149_map;
        private ValueUnit p13149_map_virgin;
        private ValueUnit p13150_map;
        private ValueUnit p13150_map_virgin;
        private String ps_key;
        /**
         * Kept as the string received. Nothing here parses it.
         */
        private String update_time;

        public int getDev_fault_status() {
            return dev_fault_status;
        }

        public String getDrm_status() {
            return drm_status;
        }

        public String getDrm_status_name() {
            return drm_status_name;
        }

        public ValueUnit getP13003_map() {
            return p13003_map;
        }

        public ValueUnit getP13003_map_virgin() {
            return p13003_map_virgin;
        }

        public ValueUnit getP13011_map() {
            return p13011_map;
        }

        public ValueUnit getP13115_map() {
            return p13115_map;
        }

        public ValueUnit getP13115_map_virgin() {
            return p13115_map_virgin;
        }

        public ValueUnit getP13119_map() {
            return p13119_map;
        }

        public ValueUnit getP13119_map_virgin() {
            return p13119_map_virgin;
        }

        public ValueUnit getP13121_map() {
            return p13121_map;
        }

        public ValueUnit getP13121_map_virgin() {
            return p13121_map_virgin;
        }

        public ValueUnit getP13126_map() {
            return p13126_map;
        }

        public ValueUnit getP13126_map_virgin() {
            return p13126_map_virgin;
        }

        public String getP13141() {
            return p13141;
        }

        public String getP13142() {
            return p13142;
        }

        public ValueUnit getP13149_map() {
            return p13149_map;
        }

        public ValueUnit getP13149_map_virgin() {
            return p13149_map_virgin;
        }

        public ValueUnit getP13150_map() {
            return p13150_map;
        }

        public ValueUnit getP13150_map_virgin() {
            return p13150_map_virgin;
        }

        public String getPs_key() {
            return ps_key;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setDev_fault_status(int dev_fault_status) {
            this.dev_fault_status = dev_fault_status;
        }

        public void setDrm_status(String drm_status) {
            this.drm_status = drm_status;
        }

        public void setDrm_status_name(String drm_status_name) {
            this.drm_status_name = drm_status_name;
        }

        public void setP13003_map(ValueUnit p13003_map) {
            this.p13003_map = p13003_map;
        }

        public void setP13003_map_virgin(ValueUnit p13003_map_virgin) {
            this.p13003_map_virgin = p13003_map_virgin;
        }

        public void setP13011_map(ValueUnit p13011_map) {
            this.p13011_map = p13011_map;
        }

        public void setP13115_map(ValueUnit p13115_map) {
            this.p13115_map = p13115_map;
        }

        public void setP13115_map_virgin(ValueUnit p13115_map_virgin) {
            this.p13115_map_virgin = p13115_map_virgin;
        }

        public void setP13119_map(ValueUnit p13119_map) {
            this.p13119_map = p13119_map;
        }

        public void setP13119_map_virgin(ValueUnit p13119_map_virgin) {
            this.p13119_map_virgin = p13119_map_virgin;
        }

        public void setP13121_map(ValueUnit p13121_map) {
            this.p13121_map = p13121_map;
        }

        public void setP13121_map_virgin(ValueUnit p13121_map_virgin) {
            this.p13121_map_virgin = p13121_map_virgin;
        }

        public void setP13126_map(ValueUnit p13126_map) {
            this.p13126_map = p13126_map;
        }

        public void setP13126_map_virgin(ValueUnit p13126_map_virgin) {
            this.p13126_map_virgin = p13126_map_virgin;
        }

        public void setP13141(String p13141) {
            this.p13141 = p13141;
        }

        public void setP13142(String p13142) {
            this.p13142 = p13142;
        }

        public void setP13149_map(ValueUnit p13149_map) {
            this.p13149_map = p13149_map;
        }

        public void setP13149_map_virgin(ValueUnit p13149_map_virgin) {
            this.p13149_map_virgin = p13149_map_virgin;
        }

        public void setP13150_map(ValueUnit p13150_map) {
            this.p13150_map = p13150_map;
        }

        public void setP13150_map_virgin(ValueUnit p13150_map_virgin) {
            this.p13150_map_virgin = p13150_map_virgin;
        }

        public void setPs_key(String ps_key) {
            this.ps_key = ps_key;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * Returns false for every storage entry, regardless of its field values.
         */
        @Override
        public boolean isPv() {
            return false;
        }
    }

    /**
     * Shared base for both inverter kinds. Its fields are protected so subclasses can read them
     * directly, except energy_flow, which is private and reached only through its accessors. The
     * base type can be instantiated, and its isPv then returns true.
     */
    public static class InverterDataBean {
        protected ValueUnit cdgl_fdgl_map;
        protected String communication_dev_sn;
        /**
         * Starts at 1, so a new bean, or one whose JSON omits dev_status, is not reported offline
         * by isDevOffline.
         */
        protected int dev_status = 1;
        protected String device_code;
        protected String device_model_code;
        protected String device_name;
        protected String device_type;
        /**
         * Private, unlike its neighbours, and returned by reference from getEnergy_flow, so
         * subclasses and callers share the same list instance.
         */
        private List<String> energy_flow;
        //负载功率
        protected ValueUnit fzgl_map;
        protected String inverter_sn;
        /**
         * Has no JSONField annotation, and its setter is named setSwitched, without the "is"
         * prefix.
         */
        protected boolean isSwitched;
        protected ValueUnit qdgl_kwgl_map;
        protected String uuid;

        public ValueUnit getCdgl_fdgl_map() {
            return cdgl_fdgl_map;
        }

        public String getCommunication_dev_sn() {
            return communication_dev_sn;
        }

        public int getDev_status() {
            return dev_status;
        }

        public String getDevice_code() {
            return device_code;
        }

        public String getDevice_model_code() {
            return device_model_code;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_type() {
            return device_type;
        }

        public List<String> getEnergy_flow() {
            return energy_flow;
        }

        public ValueUnit getFzgl_map() {
            return fzgl_map;
        }

        public String getInverter_sn() {
            return inverter_sn;
        }

        public ValueUnit getQdgl_kwgl_map() {
            return qdgl_kwgl_map;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Any value other than 1 counts as offline: 0, 2 and -1 all return true, and only 1
         * returns false.
         */
        public boolean isDevOffline() {
            return 1 != dev_status;
        }

        public boolean isSwitched() {
            return isSwitched;
        }

        /**
         * The base answer is true. HouseholdInverterDataBean inherits it, and
         * StorageInverterDataBean overrides it with false.
         */
        public boolean isPv() {
            return true;
        }

        public void setCdgl_fdgl_map(ValueUnit cdgl_fdgl_map) {
            this.cdgl_fdgl_map = cdgl_fdgl_map;
        }

        public void setCommunication_dev_sn(String communication_dev_sn) {
            this.communication_dev_sn = communication_dev_sn;
        }

        /**
         * Any value except 1 makes isDevOffline true, and this replaces the default of 1.
         */
        public void setDev_status(int dev_status) {
            this.dev_status = dev_status;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public void setDevice_model_code(String device_model_code) {
            this.device_model_code = device_model_code;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public void setEnergy_flow(List<String> energy_flow) {
            this.energy_flow = energy_flow;
        }

        public void setFzgl_map(ValueUnit fzgl_map) {
            this.fzgl_map = fzgl_map;
        }

        public void setInverter_sn(String inverter_sn) {
            this.inverter_sn = inverter_sn;
        }

        public void setQdgl_kwgl_map(ValueUnit qdgl_kwgl_map) {
            this.qdgl_kwgl_map = qdgl_kwgl_map;
        }

        /**
         * The parameter has the same name as the field, hence the explicit this qualifier. Without
         * it, the assignment would write only the parameter.
         */
        public void setSwitched(boolean isSwitched) {
            this.isSwitched = isSwitched;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * A plain holder with public int fields and no accessors. Both fields read 0 when missing from
     * the JSON object.
     */
    public static class RobotValue {
        /**
         * The public field names double as the JSON keys, so renaming num or sweep_capacity breaks
         * the mapping from robot_num_sweep_capacity.
         */
        public int num;
        public int sweep_capacity;
    }
}

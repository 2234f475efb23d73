/*
 * Summarises one power station for lists and overviews: ids, name, status, location,
 * fault/alarm/offline counts as strings, and many metrics each held as a PointPo with value and
 * unit. Two instances are equal when their ps_id strings are equal, and hashCode is derived from
 * ps_id alone. Equal stations therefore collapse in hash-based collections, and ps_id must be set
 * before either method is called. The static helpers collect station names and test whether a plan
 * figure counts as absent.
 */
package com.priberel.libsungrow.entity.po;

import com.obsato.plug.bean.Entity;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;

public class PowerStationPo extends Entity {

    /**
     * ps_type : 4
     * ps_id : 14
     * ps_name : 库存测试电站
     * ps_status : 0
     * ps_fault_status : 3
     * fault_count :
     * alarm_count :
     * total_energy : {"point_sign": "max", "value": "0", "point_id": "p13003","unit":"kWh"}
     * today_energy : {"point_sign": "max", "value": "0", "point_id": "p15023","unit":"kWh"}
     * curr_power : {"point_sign": "max", "value": "-1", "point_id": "p13119","unit":"W"}
     * total_capcity : {"point_sign": "max", "value": "5.000", "point_id": "p13141","unit":"kW"}
     * equivalent_hour : {"point_sign": "max", "value": "0", "point_id": "p13112"}
     */

    private String ps_type;
    private String ps_id;//电站id
    private String ps_name;//电站名称
    private String ps_status;//电站状态
    private String ps_fault_status;//电站故障状态
    private String latitude;//纬度
    private String longitude;//经度

    /**
     * Counts are kept as strings as received, so callers must parse them before doing arithmetic.
     */
    private String fault_count;
    private String alarm_count;
    private String fault_alarm_offline_dev_count;
    private String fault_dev_count;
    private String alarm_dev_count;
    private String offline_dev_count; //离线设备数

    /**
     * Each metric is a PointPo, so display can use its getValueAndUnit, which yields "--" when the
     * value is empty.
     */
    private PointPo total_energy;//累计发电量
    private PointPo today_energy;//当日发电量
    private PointPo cur_energy;//当月发电量
    private PointPo curr_power;//实时功率
    private PointPo total_capcity;//累计装机容量
    private PointPo equivalent_hour;//等效小时
    private PointPo energy_installed_power;//装机功率
    private PointPo battery_capacity;// 电池总容量

    private PointPo dis_energy;// 放电量
    private PointPo pv_energy;// pv电能
    private PointPo pv_power;// pv功率
    private PointPo es_power;// 储能功率
    private PointPo es_energy;// 储能电能
    private PointPo es_disenergy;// 储能放电电能
    private String valid_flag;// 有效标志
    private String ps_timezone;

    public String getPs_timezone() {
        return ps_timezone;
    }

    public void setPs_timezone(String ps_timezone) {
        this.ps_timezone = ps_timezone;
    }

    public String getFault_dev_count() {
        return fault_dev_count;
    }

    public PointPo getCur_energy() {
        return cur_energy;
    }

    public PointPo getPv_power() {
        return pv_power;
    }

    public void setPv_power(PointPo pv_power) {
        this.pv_power = pv_power;
    }

    public PointPo getPv_energy() {
        return pv_energy;
    }

    public void setPv_energy(PointPo pv_energy) {
        this.pv_energy = pv_energy;
    }

    public PointPo getEs_power() {
        return es_power;
    }

    public void setEs_power(PointPo es_power) {
        this.es_power = es_power;
    }

    public PointPo getEs_energy() {
        return es_energy;
    }

    public void setEs_energy(PointPo es_energy) {
        this.es_energy = es_energy;
    }

    public PointPo getEs_disenergy() {
        return es_disenergy;
    }

    public void setEs_disenergy(PointPo es_disenergy) {
        this.es_disenergy = es_disenergy;
    }

    public void setCur_energy(PointPo cur_energy) {
        this.cur_energy = cur_energy;
    }

    public PointPo getDis_energy() {
        return dis_energy;
    }

    public void setDis_energy(PointPo dis_energy) {
        this.dis_energy = dis_energy;
    }

    public PointPo getEnergy_installed_power() {
        return energy_installed_power;
    }

    public void setEnergy_installed_power(PointPo energy_installed_power) {
        this.energy_installed_power = energy_installed_power;
    }

    public PointPo getBattery_capacity() {
        return battery_capacity;
    }

    public void setBattery_capacity(PointPo battery_capacity) {
        this.battery_capacity = battery_capacity;
    }

    public void setFault_dev_count(String fault_dev_count) {
        this.fault_dev_count = fault_dev_count;
    }

    public String getAlarm_dev_count() {
        return alarm_dev_count;
    }

    public void setAlarm_dev_count(String alarm_dev_count) {
        this.alarm_dev_count = alarm_dev_count;
    }

    public String getOffline_dev_count() {
        return offline_dev_count;
    }

    public void setOffline_dev_count(String offline_dev_count) {
        this.offline_dev_count = offline_dev_count;
    }

    public String getFault_alarm_offline_dev_count() {
        return fault_alarm_offline_dev_count;
    }

    public void setFault_alarm_offline_dev_count(String fault_alarm_offline_dev_count) {
        this.fault_alarm_offline_dev_count = fault_alarm_offline_dev_count;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getPs_status() {
        return ps_status;
    }

    public void setPs_status(String ps_status) {
        this.ps_status = ps_status;
    }

    public String getPs_fault_status() {
        return ps_fault_status;
    }

    public void setPs_fault_status(String ps_fault_status) {
        this.ps_fault_status = ps_fault_status;
    }

    public PointPo getTotal_energy() {
        return total_energy;
    }

    public void setTotal_energy(PointPo total_energy) {
        this.total_energy = total_energy;
    }

    public PointPo getToday_energy() {
        return today_energy;
    }

    public void setToday_energy(PointPo today_energy) {
        this.today_energy = today_energy;
    }

    public PointPo getCurr_power() {
        return curr_power;
    }

    public void setCurr_power(PointPo curr_power) {
        this.curr_power = curr_power;
    }

    public PointPo getTotal_capcity() {
        return total_capcity;
    }

    public void setTotal_capcity(PointPo total_capcity) {
        this.total_capcity = total_capcity;
    }

    public PointPo getEquivalent_hour() {
        return equivalent_hour;
    }

    public void setEquivalent_hour(PointPo equivalent_hour) {
        this.equivalent_hour = equivalent_hour;
    }

    public String getFault_count() {
        return fault_count;
    }

    public void setFault_count(String fault_count) {
        this.fault_count = fault_count;
    }

    public String getAlarm_count() {
        return alarm_count;
    }

    public void setAlarm_count(String alarm_count) {
        this.alarm_count = alarm_count;
    }

    /**
     * Returns a new list, empty when TpzUtils.isEmpty reports the input empty; otherwise one name
     * per station in input order, null names included.
     */
    public static ArrayList<String> getPsNameList(ArrayList<PowerStationPo> poList) {
        ArrayList<String> psNameList = new ArrayList<>();

        if (TpzUtils.isEmpty(poList)) {
            return psNameList;
        }
        for (int i = 0; i < poList.size(); i++) {
            psNameList.add(poList.get(i).getPs_name());
        }
        return psNameList;
    }

    /**
     * 判断计划发电收益 指标是否有效
     */
    public static boolean ifPlanNull(String planValue) {

        // True means the plan value counts as missing: empty, "0", "0.0", "--" or the text "null".
        // Matching is exact, so for example "0.00" or " 0" return false.
        return TpzUtils.isEmpty(planValue) || "0".equals(planValue)
                || "0.0".equals(planValue) || "--".equals(planValue)
                || "null".equals(planValue);
    }

    @Override
    public boolean equals(Object o) {

        // Only ps_id is compared; every other field is ignored, so two snapshots of the same
        // station are equal.
        if (o == null || !(o instanceof PowerStationPo)) {
            return false;
        }

        PowerStationPo psp = (PowerStationPo) o;

        // Throws NullPointerException if this object's ps_id is null; a null ps_id on the other
        // object just yields false.
        return this.getPs_id().equals(psp.getPs_id());
    }

    @Override
    public int hashCode() {
        // Depends only on ps_id, matching equals; ps_id must be non-null and must not change while
        // the object sits in a hash-based collection.
        return ps_id.hashCode() + 37;
    }

    public String getPs_type() {
        return ps_type;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    public String getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(String valid_flag) {
        this.valid_flag = valid_flag;
    }
}

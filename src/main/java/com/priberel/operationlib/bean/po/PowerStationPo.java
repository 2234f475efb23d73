/*
 * Holds one power station's summary: counts and statuses as strings, measured quantities as
 * PointPo values, and location, time zone and type. Identity rests on ps_id alone. equals and
 * hashCode both use it, so two objects with the same ps_id are equal whatever their other fields,
 * and a set or map key collapses them into one. Two static helpers also live here: one collects
 * station names from a list, and the other decides whether a plan value string counts as having no
 * plan. ps_id must be set before equality or hashing is used.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;
import com.priberel.libbase.bean.PointPo;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电站实体
 */
public class PowerStationPo extends Entity implements Serializable {

    /**告警计数*/
    private String alarm_count;
    /**告警设备数*/
    private String alarm_dev_count;
    /**电池容量*/
    private PointPo battery_capacity;
    /**当前发电值*/
    private PointPo cur_energy;
    /**当前功率*/
    private PointPo curr_power;
    /**放电量*/
    private PointPo dis_energy;
    /**装机功率*/
    private PointPo energy_installed_power;
    /**等效小时*/
    private PointPo equivalent_hour;
    /**储能放电量*/
    private PointPo es_disenergy;
    /**储能充电量*/
    private PointPo es_energy;
    /**储能当前功率*/
    private PointPo es_power;
    /**故障设备+告警设备+离线设备*/
    private String fault_alarm_offline_dev_count;
    /**故障计数*/
    private String fault_count;
    /**故障设备数*/
    private String fault_dev_count;
    /**纬度*/
    private String latitude;
    /**经度*/
    private String longitude;
    /**离线设备数*/
    private String offline_dev_count;
    /**性能比*/
    private String pr_scale;
    /**电站大故障状态*/
    private String ps_fault_status;
    /**电站id*/
    private String ps_id;
    /**电站名称*/
    private String ps_name;
    /**电站状态*/
    private String ps_status;
    /**电站时区*/
    private String ps_timezone;
    /**电站类型*/
    private String ps_type;
    /**光伏发电量*/
    private PointPo pv_energy;
    /**光伏发电功率*/
    private PointPo pv_power;
    /**当日发电量*/
    private PointPo today_energy;
    /**总装机容量*/
    private PointPo total_capcity;
    /**累计发电量*/
    private PointPo total_energy;
    /**有效标志*/
    private String valid_flag;

    /**
     * Builds a new list with one name per station, in the same order as psPos. Input that
     * CollectionUtils.isEmpty reports as empty gives a new empty list. Null or duplicate names are
     * copied as they are. Example: stations named A, B and A give [A, B, A].
     */
    public static ArrayList<String> getPsNameList(ArrayList<PowerStationPo> psPos) {
        ArrayList<String> temp = new ArrayList<>();
        if (CollectionUtils.isEmpty(psPos)) {
            return temp;
        }
        for (int i = 0; i < psPos.size(); i++) {
            temp.add(psPos.get(i).getPs_name());
        }
        return temp;
    }

    /**
     * Returns true when the value counts as no plan: empty by StringUtils.isEmpty, or exactly "0",
     * "0.0", "--" or the text "null". Matching is exact, so "0.00", " 0" or "NULL" return false.
     * For example, "0.0" gives true and "5" gives false.
     */
    public static boolean ifPlanNull(String planVlaue) {
        return StringUtils.isEmpty(planVlaue)||"0".equals(planVlaue)||"0.0".equals(planVlaue)||"--".equals(planVlaue)||"null".equals(planVlaue);
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a
     * PowerStationPo even with the same ps_id. Only ps_id is compared, and ps_id on this object
     * must be non-null or getPs_id().equals throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj==null||obj.getClass()!=getClass()) {
            return false;
        }
        return getPs_id().equals(((PowerStationPo) obj).getPs_id());

    }

    /**
     * Depends only on ps_id, matching equals, so equal objects share a hash, and ps_id must be
     * non-null. Example: ps_id "12" hashes to 1569, and adding 37 gives 1606.
     */
    @Override
    public int hashCode() {
        return ps_id.hashCode()+37;
    }

    public String getAlarm_count() {
        return alarm_count;
    }

    public String getAlarm_dev_count() {
        return alarm_dev_count;
    }

    public PointPo getBattery_capacity() {
        return battery_capacity;
    }

    public PointPo getCur_energy() {
        return cur_energy;
    }

    public PointPo getCurr_power() {
        return curr_power;
    }

    public PointPo getDis_energy() {
        return dis_energy;
    }

    public PointPo getEnergy_installed_power() {
        return energy_installed_power;
    }

    public PointPo getEquivalent_hour() {
        return equivalent_hour;
    }

    public PointPo getEs_disenergy() {
        return es_disenergy;
    }

    public PointPo getEs_energy() {
        return es_energy;
    }

    public PointPo getEs_power() {
        return es_power;
    }

    /**
     * This combined count is stored exactly as received. This class does not sum the fault, alarm
     * and offline counts itself, so the value is not checked against those fields.
     */
    public String getFault_alarm_offline_dev_count() {
        return fault_alarm_offline_dev_count;
    }

    public String getFault_count() {
        return fault_count;
    }

    public String getFault_dev_count() {
        return fault_dev_count;
    }

    /**
     * latitude and longitude are strings that are neither parsed nor range-checked here.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOffline_dev_count() {
        return offline_dev_count;
    }

    public String getPr_scale() {
        return pr_scale;
    }

    public String getPs_fault_status() {
        return ps_fault_status;
    }

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getPs_status() {
        return ps_status;
    }

    public String getPs_timezone() {
        return ps_timezone;
    }

    public String getPs_type() {
        return ps_type;
    }

    public PointPo getPv_energy() {
        return pv_energy;
    }

    public PointPo getPv_power() {
        return pv_power;
    }

    public PointPo getToday_energy() {
        return today_energy;
    }

    public PointPo getTotal_capcity() {
        return total_capcity;
    }

    public PointPo getTotal_energy() {
        return total_energy;
    }

    public String getValid_flag() {
        return valid_flag;
    }

    public void setAlarm_count(String alarm_count) {
        this.alarm_count = alarm_count;
    }

    public void setAlarm_dev_count(String alarm_dev_count) {
        this.alarm_dev_count = alarm_dev_count;
    }

    public void setBattery_capacity(PointPo battery_capacity) {
        this.battery_capacity = battery_capacity;
    }

    public void setCur_energy(PointPo cur_energy) {
        this.cur_energy = cur_energy;
    }

    public void setCurr_power(PointPo curr_power) {
        this.curr_power = curr_power;
    }

    public void setDis_energy(PointPo dis_energy) {
        this.dis_energy = dis_energy;
    }

    public void setEnergy_installed_power(PointPo energy_installed_power) {
        this.energy_installed_power = energy_installed_power;
    }

    public void setEquivalent_hour(PointPo equivalent_hour) {
        this.equivalent_hour = equivalent_hour;
    }

    public void setEs_disenergy(PointPo es_disenergy) {
        this.es_disenergy = es_disenergy;
    }

    public void setEs_energy(PointPo es_energy) {
        this.es_energy = es_energy;
    }

    public void setEs_power(PointPo es_power) {
        this.es_power = es_power;
    }

    public void setFault_alarm_offline_dev_count(String fault_alarm_offline_dev_count) {
        this.fault_alarm_offline_dev_count = fault_alarm_offline_dev_count;
    }

    public void setFault_count(String fault_count) {
        this.fault_count = fault_count;
    }

    public void setFault_dev_count(String fault_dev_count) {
        this.fault_dev_count = fault_dev_count;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOffline_dev_count(String offline_dev_count) {
        this.offline_dev_count = offline_dev_count;
    }

    public void setPr_scale(String pr_scale) {
        this.pr_scale = pr_scale;
    }

    public void setPs_fault_status(String ps_fault_status) {
        this.ps_fault_status = ps_fault_status;
    }

    /**
     * Changing ps_id changes both equals and hashCode. Calling this on an object already held in a
     * HashSet or used as a HashMap key leaves it unfindable there.
     */
    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setPs_status(String ps_status) {
        this.ps_status = ps_status;
    }

    public void setPs_timezone(String ps_timezone) {
        this.ps_timezone = ps_timezone;
    }

    public void setPs_type(String ps_type) {
        this.ps_type = ps_type;
    }

    public void setPv_energy(PointPo pv_energy) {
        this.pv_energy = pv_energy;
    }

    public void setPv_power(PointPo pv_power) {
        this.pv_power = pv_power;
    }

    public void setToday_energy(PointPo today_energy) {
        this.today_energy = today_energy;
    }

    public void setTotal_capcity(PointPo total_capcity) {
        this.total_capcity = total_capcity;
    }

    public void setTotal_energy(PointPo total_energy) {
        this.total_energy = total_energy;
    }

    public void setValid_flag(String valid_flag) {
        this.valid_flag = valid_flag;
    }
}

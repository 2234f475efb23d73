/*
 * Describes one power station with counts, status strings, coordinates and many PointPo readings,
 * and adds three behaviours on top of the plain accessors. Identity rests on ps_id alone: equals
 * and hashCode both use it, so sets and maps treat two objects with the same id as one station
 * whatever their other fields hold. The static helpers ifPlanNull, which recognises placeholder
 * strings, and getPsNameList, which turns a station list into a name list, need no instance.
 */
package com.priberel.managerlib.bean.po;

import com.priberel.libbase.bean.Entity;
import com.priberel.libbase.bean.PointPo;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PowerStationPo extends Entity implements Serializable {
    /**
     * Returns true when StringUtils.isEmpty accepts the input, or when the input equals one of the
     * exact strings "0", "0.0", "--" or "null". The literal sits on the left of each equals, so
     * those four checks never throw on a null argument. Matching is exact and case-sensitive:
     * "0.0" gives true, while "0.00", " 0", "NULL" and "0.5" give false.
     */
    public static boolean ifPlanNull(String str){
        return StringUtils.isEmpty(str) ||"0".equals(str) || "0.0".equals(str) || "--".equals(str) || "null".equals(str);
    }

    /**
     * Builds a new list with one ps_name per input element, in input order; duplicate names are
     * kept, and a station whose name was never set adds null. When CollectionUtils.isEmpty reports
     * the input as empty, a new empty list is returned instead, so both paths hand back a fresh
     * list the caller may modify.
     */
    public static ArrayList<String>getPsNameList(ArrayList<PowerStationPo> list){
        ArrayList<String>rst=new ArrayList<String>();
        if(CollectionUtils.isEmpty(list)){
            return rst;
        }
        for(int i=0;i<list.size();i++){
            rst.add(list.get(i).getPs_name());
        }
        return rst;
    }
    /**
     * A null argument gives false, and equality requires the exact same runtime class, so a
     * subclass instance never equals a PowerStationPo even with the same id. After that only ps_id
     * is compared, so two stations that differ in name or readings are still equal. It expects
     * ps_id to be set on this object.
     */
    @Override
    public boolean equals(Object o) {
        if(o==null || o.getClass()!=this.getClass())
        {
            return false;
        }
        PowerStationPo ps=(PowerStationPo)o;
        return this.getPs_id().equals(ps.getPs_id());
    }

    private String alarm_count;     //告警记录总数

    private String alarm_dev_count; //告警设备数

    /**
     * Each PointPo field holds the very instance passed to its setter, and the getter returns that
     * same instance, so changes made through it are seen by every holder.
     */
    private PointPo battery_capacity;//电池容量

    private PointPo cur_energy;

    private PointPo curr_power;   //当前功率

    private PointPo dis_energy;  //当日放电

    private PointPo energy_installed_power;

    private PointPo equivalent_hour;

    private PointPo es_disenergy;

    private PointPo es_energy;

    private PointPo es_power;

    private String fault_alarm_offline_dev_count;  //故障报警离线数

    private String fault_count;  //故障数

    private String fault_dev_count;  //故障设备数

    private String latitude; //推测是地理位置

    private String longitude;//推测是地理位置

    private String offline_dev_count; //离线设备数

    private String ps_fault_status;

    /**
     * This is the only field behind equals and hashCode; it is a String here, unlike the int ps_id
     * in PowerMoneyPo and StationYearReportPo.
     */
    private String ps_id;         //电站id

    private String ps_name;       //电站名称

    private String ps_status;

    private String ps_timezone;

    private String ps_type;

    private PointPo pv_energy;

    private PointPo pv_power;

    private PointPo today_energy;

    private PointPo total_capcity;

    private PointPo total_energy;

    private String valid_flag;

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

    public String getFault_alarm_offline_dev_count() {
        return fault_alarm_offline_dev_count;
    }

    public String getFault_count() {
        return fault_count;
    }

    public String getFault_dev_count() {
        return fault_dev_count;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOffline_dev_count() {
        return offline_dev_count;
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

    /**
     * Starts at 37 and adds the hash of the ps_id string, so it uses the same single field as
     * equals and equal objects share a hash. For example, ps_id "1" has hash 49, which gives 86.
     * Changing ps_id while the object sits in a HashSet or serves as a HashMap key leaves it in
     * the wrong bucket.
     */
    @Override
    public int hashCode() {
        int hash=37;
        hash+=this.ps_id.hashCode();
        return hash;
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

    public void setPs_fault_status(String ps_fault_status) {
        this.ps_fault_status = ps_fault_status;
    }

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

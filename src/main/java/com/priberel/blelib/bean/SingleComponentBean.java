/*
 * Holds the state and readings of one component and turns them into display text. Voltage, current
 * and temperature are stored as raw strings, and their getters return formatted text instead:
 * empty input becomes "--" and anything else goes through NumberFormatUtils.formatOrDefault. Power
 * is computed from voltage and current on each call. parseDevFaultStatus maps an integer status
 * code onto the string status fields, and compareTo orders components by their position in the
 * string.
 */
package com.priberel.blelib.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;

import java.io.Serializable;

/**
 * 组件信息(单个组件的信息)
 */
public class SingleComponentBean implements Serializable, Comparable<SingleComponentBean> {

    /**
     * 设备运行状态
     */
    private String dev_status = "1";
    private String dev_status_update_time;
    /**
     * 故障状态
     */
    private String dev_fault_status = "4";
    private String dev_fault_status_update_time;

    /**
     * 组件电压
     */
    private String voltage;
    /**
     * 组件电流
     */
    private String electricity;
    /**
     * 组件温度
     */
    private String temperature;

    /**
     * 当前组件发电量
     */
    private String generation;


    /**
     * 上层设备类型
     */
    private String up_device_type;
    /**
     * 上层设备信息唯一标识
     */
    private String up_device_uuid;
    /**
     * 快速关断故障 1 有故障
     * 0 无故障
     */
    private String fast_shut_down_fault = "0";

    /**
     * 电站ID
     */
    private String ps_id;

    /**
     * 设备唯一标识
     */
    private String device_uuid;

    /**
     * 当前组件的power
     */
    private String power;

    /**
     * fastjson leaves this field, and every other field marked serialize = false, out of its
     * output; string_index has no such mark and is written.
     */
    @JSONField(serialize = false)
    private String component_sn;

    /**
     * 组件在串第index
     */
    @JSONField(serialize = false)
    private int component_index;

    /**
     * 当前串号
     */
    private int string_index;

    /**
     * 终端位置，横坐标
     */
    @JSONField(serialize = false)
    private int location_column = -1;

    /**
     * 终端位置，纵坐标
     */
    @JSONField(serialize = false)
    private int location_row = -1;

    /**
     * Null-or-empty input, as judged by StringUtils.isEmpty, gives "--"; anything else goes to
     * NumberFormatUtils.formatOrDefault with "0.0" as its second argument. The voltage, current
     * and temperature getters all return through here, so they do not give back what their setters
     * stored; an empty voltage, for example, comes back as "--".
     */
    private String getRightText(String s) {
        if (StringUtils.isEmpty(s)) {
            return "--";
        } else {
            return NumberFormatUtils.formatOrDefault(s, "0.0");
        }
    }

    public int getComponent_index() {
        return component_index;
    }

    public String getComponent_sn() {
        return component_sn;
    }

    public String getDev_fault_status() {
        return dev_fault_status;
    }

    public String getDev_fault_status_update_time() {
        return dev_fault_status_update_time;
    }

    public String getDev_status() {
        return dev_status;
    }

    public String getDev_status_update_time() {
        return dev_status_update_time;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public String getElectricity() {
        return getRightText(electricity);
    }

    public String getFast_shut_down_fault() {
        return fast_shut_down_fault;
    }

    /**
     * Only the exact string "1" counts as a fast shutdown fault; the default "0", null and any
     * other value give false.
     */
    public boolean isFastShutDown() {
        return "1".equals(fast_shut_down_fault);
    }

    public String getGeneration() {
        return generation;
    }

    public int getLocation_column() {
        return location_column;
    }

    public int getLocation_row() {
        return location_row;
    }

    /**
     * Built on every call from the raw voltage and current strings, using
     * NumberFormatUtils.calculatePower with the "#" pattern. Any exception thrown during the
     * calculation is turned into "--", so callers always get text.
     */
    public String getPower() {
        try {
            return NumberFormatUtils.calculatePower(voltage, electricity, "#");
        } catch (Exception e) {
            return "--";
        }
    }

    public String getPs_id() {
        return ps_id;
    }

    public int getString_index() {
        return string_index;
    }

    public String getTemperature() {
        return getRightText(temperature);
    }

    public String getUp_device_type() {
        return up_device_type;
    }

    public String getUp_device_uuid() {
        return up_device_uuid;
    }

    public String getVoltage() {
        return getRightText(voltage);
    }

    /**
     * dev_fault_status is set to "4" first, whatever the input. Code 0 also sets dev_status to
     * "1". Code 4 sets fast_shut_down_fault to "1", which makes isFastShutDown true, and a later
     * call with another code leaves it there. Any other code changes nothing beyond that first
     * step.
     */
    public void parseDevFaultStatus(int devFaultStatus) {
        dev_fault_status = "4";
        switch (devFaultStatus) {
            case 0:
                dev_status = "1";
                break;
            case 4://故障
                fast_shut_down_fault = "1";
                break;
            default:
                dev_fault_status = "4";
        }
    }

    public void setComponent_index(int componentIndex) {
        component_index = componentIndex;
    }

    public void setComponent_sn(String componentSn) {
        component_sn = componentSn;
    }

    public void setDev_fault_status(String devFaultStatus) {
        dev_fault_status = devFaultStatus;
    }

    public void setDev_fault_status_update_time(String devFaultStatusUpdateTime) {
        dev_fault_status_update_time = devFaultStatusUpdateTime;
    }

    public void setDev_status(String devStatus) {
        dev_status = devStatus;
    }

    public void setDev_status_update_time(String devStatusUpdateTime) {
        dev_status_update_time = devStatusUpdateTime;
    }

    public void setDevice_uuid(String deviceUuid) {
        device_uuid = deviceUuid;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public void setFast_shut_down_fault(String fastShutDownFault) {
        fast_shut_down_fault = fastShutDownFault;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    public void setLocation_column(int locationColumn) {
        location_column = locationColumn;
    }

    public void setLocation_row(int locationRow) {
        location_row = locationRow;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPs_id(String psId) {
        ps_id = psId;
    }

    public void setString_index(int stringIndex) {
        string_index = stringIndex;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setUp_device_type(String upDeviceType) {
        up_device_type = upDeviceType;
    }

    public void setUp_device_uuid(String upDeviceUuid) {
        up_device_uuid = upDeviceUuid;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    /**
     * Sorts by component_index, ascending: the difference is negative when this component comes
     * first, so index 2 against 5 gives -3. An exception here, such as one caused by a null
     * argument, yields 0 and the two are treated as equal.
     */
    @Override
    public int compareTo(@NonNull SingleComponentBean another) {
        try {
            return getComponent_index() - another.getComponent_index();
        } catch (Exception e) {
            return 0;
        }
    }
}

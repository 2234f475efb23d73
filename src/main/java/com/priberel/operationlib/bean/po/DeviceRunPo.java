/*
 * Holds one device run record: current and total run times, start and end times, the stop reason,
 * update time, and the station and device identifiers. Channel, station, uuid and type code are
 * primitive ints, while names, times and durations are strings that are never parsed here. The
 * class has only getters and setters, with no checks or conversions.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

/**
 * 设备运行信息
 */
public class DeviceRunPo  extends Entity {
    private String date_id;
    /**
     * Primitive int fields read 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int channel_id;
    private String cur_runtime;
    private String device_name;
    /**
     * device_type is a string and device_type_code is an int. They are set separately, and nothing
     * here keeps them in step.
     */
    private String device_type;
    private int device_type_code;
    private String start_time;
    private String end_time;
    /**
     * ps_id and uuid are ints here, while DevicePo and FaultPo hold them as strings, so copying
     * values between these classes needs a conversion.
     */
    private int ps_id;
    private String ps_key;
    private String stop_reason;
    private String total_endtime;
    private String total_runtime;
    private String update_time;
    private int uuid;

    public int getChannel_id() {
        return channel_id;
    }

    public String getCur_runtime() {
        return cur_runtime;
    }

    public String getDate_id() {
        return date_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public int getDevice_type_code() {
        return device_type_code;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getPs_id() {
        return ps_id;
    }

    public String getPs_key() {
        return ps_key;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStop_reason() {
        return stop_reason;
    }

    public String getTotal_endtime() {
        return total_endtime;
    }

    public String getTotal_runtime() {
        return total_runtime;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getUuid() {
        return uuid;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setCur_runtime(String cur_runtime) {
        this.cur_runtime = cur_runtime;
    }

    public void setDate_id(String date_id) {
        this.date_id = date_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_type_code(int device_type_code) {
        this.device_type_code = device_type_code;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStop_reason(String stop_reason) {
        this.stop_reason = stop_reason;
    }

    public void setTotal_endtime(String total_endtime) {
        this.total_endtime = total_endtime;
    }

    public void setTotal_runtime(String total_runtime) {
        this.total_runtime = total_runtime;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}

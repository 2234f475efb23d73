/*
 * Holds one alarm record as strings only: device, fault code, name and type, creation and
 * processing times, processing status, a wait flag and a fault-record support flag. waitState is
 * the only method beyond plain accessors, and it turns the wait string into a boolean.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

/**
 * 电站告警po
 */
public class FaultPo extends Entity {
    /**
     * Times are kept as unparsed strings, so any ordering or formatting is left to callers.
     */
    private String create_time;
    /**
     * uuid is a string here but an int in DeviceRunPo, so matching records across the two needs a
     * conversion.
     */
    private String uuid;
    private String device_name;
    private String device_sn;
    private String device_type;
    private String fault_code;
    private String fault_name;
    private String fault_type;
    private String process_time;
    private String ps_id;
    private String ps_key;
    private String ps_name;
    private String process_status;
    /**
     * Read by waitState, where only the exact value "1" means waiting.
     */
    private String wait;
    /**
     * Stays a raw string, and unlike wait it has no boolean helper, so callers compare its value
     * themselves.
     */
    private String is_support_fault_record;

    public String getCreate_time() {
        return create_time;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getFault_code() {
        return fault_code;
    }

    public String getFault_name() {
        return fault_name;
    }

    public String getFault_type() {
        return fault_type;
    }

    public String getIs_support_fault_record() {
        return is_support_fault_record;
    }

    public String getProcess_status() {
        return process_status;
    }

    public String getProcess_time() {
        return process_time;
    }

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_key() {
        return ps_key;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWait() {
        return wait;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFault_code(String fault_code) {
        this.fault_code = fault_code;
    }

    public void setFault_name(String fault_name) {
        this.fault_name = fault_name;
    }

    public void setFault_type(String fault_type) {
        this.fault_type = fault_type;
    }

    public void setIs_support_fault_record(String is_support_fault_record) {
        this.is_support_fault_record = is_support_fault_record;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public void setProcess_time(String process_time) {
        this.process_time = process_time;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    /**
     * True only when wait equals "1". Null, "0" or any other value gives false, and calling equals
     * on the literal keeps a null wait from throwing.
     */
    public boolean waitState(){
        return "1".equals(wait);
    }
}

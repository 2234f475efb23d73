/*
 * Holds a device's identity, status, alarm and fault counts, and point data, mapped from JSON with
 * fastjson. Two fields use @JSONField to take JSON keys that differ from their Java names. Besides
 * plain accessors it converts three values: rel_state is stored as an int but returned as a
 * string, and isG2Point5Module and isNotInit test string flags. Most fields are protected so
 * subclasses such as DeviceClaimInfoPo can read them, while device_model and typeUrl are private.
 */
package com.priberel.operationlib.bean.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.priberel.libbase.bean.Entity;
import com.priberel.libbase.bean.PointPo;

import java.util.List;

public class DevicePo extends Entity {
    protected String alarm_count;
    protected String chnnl_id;
    /**
     * fastjson binds the JSON key device_pro_sn to this camel-case field, so renaming the field
     * does not change the payload key.
     */
    @JSONField(name = "device_pro_sn")
    protected String deviceProSn;
    protected String device_code;
    protected String device_id;
    /**
     * Starts as the empty string rather than null, so getDevice_model returns "" until a value is
     * set.
     */
    private String device_model = "";
    protected String device_model_id;
    protected String device_name;
    protected String device_status;
    protected String device_type;
    protected String fault_count;
    protected String fault_status;
    /**
     * Bound to the JSON key is_replacing. As a primitive int it reads 0 when the key is absent.
     */
    @JSONField(name = "is_replacing")
    protected int isReplacing;
    protected String is_g2point5_module;
    /**
     * 初始化标识（是否已初始化）：1：已初始化,0：未初始化
     */
    protected String is_init;
    protected List<PointPo> point_data;
    protected List<String> point_url;
    protected List<String> points;
    protected String ps_id;
    protected String ps_key;
    /**
     * Stored as an int that defaults to 0, but getRel_state returns it as a String while
     * setRel_state takes an int.
     */
    protected int rel_state;
    protected String sn;
    private String typeUrl;
    protected String type_name;
    protected String up_uuid;
    protected String uuid;

    public String getAlarm_count() {
        return alarm_count;
    }

    public String getChnnl_id() { return chnnl_id; }

    public String getDeviceProSn() {
        return deviceProSn;
    }

    public String getDevice_code() {
        return device_code;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_model_id() {
        return device_model_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_status() {
        return device_status;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getFault_count() {
        return fault_count;
    }

    public String getFault_status() {
        return fault_status;
    }

    public int getIsReplacing() {
        return isReplacing;
    }

    public String getIs_g2point5_module() { return is_g2point5_module; }

    public String getIs_init() {
        return is_init;
    }

    public List<PointPo> getPoint_data() {
        return point_data;
    }

    public List<String> getPoint_url() {
        return point_url;
    }

    public List<String> getPoints() {
        return points;
    }

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_key() {
        return ps_key;
    }

    /**
     * Converts by string concatenation, so an unset state returns "0" and 3 returns "3".
     */
    public String getRel_state() {
        return rel_state + "";
    }

    public String getSn() {
        return sn;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUp_uuid() {
        return up_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * True only for the exact string "1". Null or any other value gives false, and calling equals
     * on the literal avoids a NullPointerException.
     */
    public boolean isG2Point5Module(){
        return "1".equals(is_g2point5_module);
    }

    /**
     * True only when is_init is exactly "0". A null or unknown flag is not treated as
     * uninitialized, so this is not the plain negation of "initialized".
     */
    public boolean isNotInit(){
        return "0".equals(is_init);
    }

    public void setAlarm_count(String alarm_count) {
        this.alarm_count = alarm_count;
    }

    public void setChnnl_id(String chnnl_id) { this.chnnl_id = chnnl_id; }

    public void setDeviceProSn(String deviceProSn) {
        this.deviceProSn = deviceProSn;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_model_id(String device_model_id) {
        this.device_model_id = device_model_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFault_count(String fault_count) {
        this.fault_count = fault_count;
    }

    public void setFault_status(String fault_status) {
        this.fault_status = fault_status;
    }

    public void setIsReplacing(int isReplacing) {
        this.isReplacing = isReplacing;
    }

    public void setIs_g2point5_module(String is_g2point5_module) { this.is_g2point5_module = is_g2point5_module; }

    public void setIs_init(String is_init) {
        this.is_init = is_init;
    }

    public void setPoint_data(List<PointPo> point_data) {
        this.point_data = point_data;
    }

    public void setPoint_url(List<String> point_url) {
        this.point_url = point_url;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setRel_state(int rel_state) {
        this.rel_state = rel_state;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUp_uuid(String up_uuid) {
        this.up_uuid = up_uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

/*
 * Holds one history record for a task detail as a flat bean that extends Entity, with one getter
 * and one setter per field. Only two members do more than pass a value through: getUnit never
 * returns null, and the read-back flag has two setters. Fields that are never set keep their Java
 * defaults, so ints read 0 and strings read null, except set_precision, which starts at "1".
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;
import com.elmelin.util.common.StringUtils;

/**
 * 任务记录  每一条 对应的是 任务详情里面的一条
 */
public class HistoryTaskDetailPo extends Entity {

    /**任务详情id*/
    private int task_detail_id;
    /**任务id*/
    private int task_id;
    /**逆变器id uuid */
    private int device_uuid;
    /**逆变器名称*/
    private String device_name;
    /**逆变器型号*/
    private String device_model;
    /**逆变器型号 code*/
    private String device_model_code;
    /**逆变器型号id*/
    private int device_model_id;
    /**逆变器sn*/
    private String sn;
    /**电站id*/
    private int ps_id;
    /**电站名称*/
    private String ps_name;
    /**电站简称*/
    private String ps_short_name;
    /**国家id*/
    private int country_id;
    /**电网类型id*/
    private int grid_type_id;
    /**机型版本*/
    private String machine_version;
    /**mdsp版本*/
    private String mdsp_version;
    /**sdsp版本*/
    private String sdsp_version;
    /**设置的值*/
    private String set_value;
    /**设置的值精度*/
    private String set_precision = "1";
    /**任务状态*/
    private int command_status;
    /**获取到的值*/
    private String return_value;
    /**创建时间*/
    private String create_time;
    /***点的通道*/
    private int chnnl_id;
    /***更新时间*/
    private String update_time;
    /**设备编号*/
    private String device_pro_sn;
    /**
     * point_id is a plain int with no range check. It reads 0 until setPoint_id is called, so this
     * class cannot tell an unset point from point 0.
     */
    private int point_id;
    /**任务名称*/
    private String point_name;
    /**单位*/
    private String unit;
    /**
     * set_val_name and set_val_name_val are stored and returned exactly as set. This class neither
     * pairs them nor checks them against each other.
     */
    private String set_val_name;
    private String set_val_name_val;
    /**
     * device_area and device_area_name are independent strings, and setting one leaves the other
     * unchanged.
     */
    private String device_area ;
    private String device_area_name;
    /**
     * 是否是读任务
     */
    private boolean isReadback = false;

    public int getChnnl_id() {
        return chnnl_id;
    }

    /**
     * command_status is a raw int that starts at 0. The class gives no meaning to its values and
     * does not limit their range.
     */
    public int getCommand_status() {
        return command_status;
    }

    public int getCountry_id() {
        return country_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDevice_area() {
        return device_area;
    }

    public String getDevice_area_name() {
        return device_area_name;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_model_code() {
        return device_model_code;
    }

    public int getDevice_model_id() {
        return device_model_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_pro_sn() {
        return device_pro_sn;
    }

    public int getDevice_uuid() {
        return device_uuid;
    }

    public int getGrid_type_id() {
        return grid_type_id;
    }

    public String getMachine_version() {
        return machine_version;
    }

    public String getMdsp_version() {
        return mdsp_version;
    }

    public int getPoint_id() {
        return point_id;
    }

    public String getPoint_name() {
        return point_name;
    }

    public int getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getPs_short_name() {
        return ps_short_name;
    }

    public String getReturn_value() {
        return return_value;
    }

    public String getSdsp_version() {
        return sdsp_version;
    }

    /**
     * Returns "1" until setSet_precision is called. No fallback is applied here, so after
     * setSet_precision(null) this getter returns null.
     */
    public String getSet_precision() {
        return set_precision;
    }

    public String getSet_val_name() {
        return set_val_name;
    }

    public String getSet_val_name_val() {
        return set_val_name_val;
    }

    public String getSet_value() {
        return set_value;
    }

    public String getSn() {
        return sn;
    }

    /**
     * task_detail_id and task_id both default to 0. This class links a detail to its task only by
     * holding task_id and does not check either value.
     */
    public int getTask_detail_id() {
        return task_detail_id;
    }

    public int getTask_id() {
        return task_id;
    }

    /**
     * Unlike the other getters, this one maps both a null unit and an empty unit to "", so callers
     * can append it to text without a null check. As a result, a unit never set and a unit set to
     * "" look the same here.
     */
    public String getUnit() {
        if (StringUtils.isNullOrEmpty(unit)) {
            return "";
        }
        return unit;
    }

    public String getUpdate_time() {
        return update_time;
    }

    /**
     * Reads the one flag that both setIsReadback and setReadback write. It is false until either
     * setter is called.
     */
    public boolean isReadback() {
        return isReadback;
    }

    public void setChnnl_id(int chnnl_id) {
        this.chnnl_id = chnnl_id;
    }

    public void setCommand_status(int command_status) {
        this.command_status = command_status;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_area(String device_area) {
        this.device_area = device_area;
    }

    public void setDevice_area_name(String device_area_name) {
        this.device_area_name = device_area_name;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_model_code(String device_model_code) {
        this.device_model_code = device_model_code;
    }

    public void setDevice_model_id(int device_model_id) {
        this.device_model_id = device_model_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_pro_sn(String device_pro_sn) {
        this.device_pro_sn = device_pro_sn;
    }

    public void setDevice_uuid(int device_uuid) {
        this.device_uuid = device_uuid;
    }

    public void setGrid_type_id(int grid_type_id) {
        this.grid_type_id = grid_type_id;
    }

    /**
     * setIsReadback and setReadback assign the same isReadback field, so the last call of either
     * one wins.
     */
    public void setIsReadback(boolean isReadback) {
        this.isReadback = isReadback;
    }

    public void setMachine_version(String machine_version) {
        this.machine_version = machine_version;
    }

    public void setMdsp_version(String mdsp_version) {
        this.mdsp_version = mdsp_version;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setPs_short_name(String ps_short_name) {
        this.ps_short_name = ps_short_name;
    }

    /**
     * Has the same effect as setIsReadback. For example, setIsReadback(true) followed by
     * setReadback(false) leaves isReadback() returning false.
     */
    public void setReadback(boolean isReadback) {
        this.isReadback = isReadback;
    }

    public void setReturn_value(String return_value) {
        this.return_value = return_value;
    }

    public void setSdsp_version(String sdsp_version) {
        this.sdsp_version = sdsp_version;
    }

    /**
     * Replaces the default "1" without validation. The precision stays a string, so nothing here
     * checks that it is numeric.
     */
    public void setSet_precision(String set_precision) {
        this.set_precision = set_precision;
    }

    public void setSet_val_name(String set_val_name) {
        this.set_val_name = set_val_name;
    }

    public void setSet_val_name_val(String set_val_name_val) {
        this.set_val_name_val = set_val_name_val;
    }

    public void setSet_value(String set_value) {
        this.set_value = set_value;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTask_detail_id(int task_detail_id) {
        this.task_detail_id = task_detail_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    /**
     * The value is stored as given, including null or "". Both of those come back as "" through
     * getUnit.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}

/*
 * Gathers one snapshot of a charger's live state: plain fields for the channel, the device and the
 * total charging time, and ChargingPowerBean fields that each carry a value with its unit. Status
 * comes either as an int code (dev_status) or as text (the *_status strings), so callers compare
 * them differently. Nothing is computed here, and each getter returns exactly what its setter last
 * stored. @Keep stops code-shrinking tools from removing or renaming the class and its members.
 */
package com.priberel.libhomeplus.bean.charging;

import androidx.annotation.Keep;

/**
 * 充电桩实时数据
 */
@Keep
public class ChargingRealInfoBean {

    /**
     * 充电时长
     */
    private int charging_total_time;
    /**
     * BMS 最大允许充电电压
     */
    private ChargingPowerBean p13373;
    /**
     * BMS 需求电流
     */
    private ChargingPowerBean p13371;
    /**
     * BMS 需求电压
     */
    private ChargingPowerBean p13372;
    /**
     * BMS 电池荷电状态(SOC)
     */
    private ChargingPowerBean p13370;
    /**
     * BMS 电池充电模式
     */
    private ChargingPowerBean p13369;

    /**
     * Has no label of its own. Like every other ChargingPowerBean field it is null until set, so
     * check it before calling its getters.
     */
    private ChargingPowerBean p13374;
    /**
     * A primitive int, so a channel that was never set reads as 0.
     */
    private int chnnl_id;
    private String device_name;
    private String device_type;
    //设备状态 (0:故障 1:空闲 2:充电 3:预约)
    private int dev_status;
    /**
     * 电桩状态（字符串）
     */
    private String p33713_status;
    /**
     * 充电枪状态（字符串）
     */
    private String p33714_status;
    /**
     * 预约结束时间（字符串）
     */
    private String p33715_status;
    /**
     * 桩端告警代码（字符串）
     */
    private String p33716_status;
    /**
     * 电桩充电输出电流
     */
    private ChargingPowerBean p33701;
    /**
     * 电桩充电输出电压
     */
    private ChargingPowerBean p33708;
    /**
     * 电桩充电输出功率
     */
    private ChargingPowerBean p33709;
    /**
     * 本次充电所消耗功率
     */
    private ChargingPowerBean p33723;
    /**
     * Stored and returned exactly as given, with no check, and null until setP33724 is called.
     */
    private ChargingPowerBean p33724;

    /**
     * Total time is an int here, unlike the String durations in the record beans, so no parsing is
     * needed before doing arithmetic.
     */
    public int getCharging_total_time() {
        return charging_total_time;
    }

    public int getChnnl_id() {
        return chnnl_id;
    }

    /**
     * An unset dev_status stays 0, which under the field's code list reads as a fault. A missing
     * value therefore cannot be told apart from a real fault here.
     */
    public int getDev_status() {
        return dev_status;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public ChargingPowerBean getP13369() {
        return p13369;
    }

    public ChargingPowerBean getP13370() {
        return p13370;
    }

    public ChargingPowerBean getP13371() {
        return p13371;
    }

    public ChargingPowerBean getP13372() {
        return p13372;
    }

    public ChargingPowerBean getP13373() {
        return p13373;
    }

    public ChargingPowerBean getP13374() {
        return p13374;
    }

    public ChargingPowerBean getP33701() {
        return p33701;
    }

    public ChargingPowerBean getP33708() {
        return p33708;
    }

    public ChargingPowerBean getP33709() {
        return p33709;
    }

    /**
     * Returns the pile status as raw text. Compare it with equals rather than ==, and expect null
     * when it was never set.
     */
    public String getP33713_status() {
        return p33713_status;
    }

    public String getP33714_status() {
        return p33714_status;
    }

    public String getP33715_status() {
        return p33715_status;
    }

    public String getP33716_status() {
        return p33716_status;
    }

    /**
     * Returns the stored object itself, so changing its value or unit through this reference also
     * changes what this bean reports.
     */
    public ChargingPowerBean getP33723() {
        return p33723;
    }

    public ChargingPowerBean getP33724() {
        return p33724;
    }

    public void setCharging_total_time(int charging_total_time) {
        this.charging_total_time = charging_total_time;
    }

    public void setChnnl_id(int chnnl_id) {
        this.chnnl_id = chnnl_id;
    }

    public void setDev_status(int dev_status) {
        this.dev_status = dev_status;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setP13369(ChargingPowerBean p13369) {
        this.p13369 = p13369;
    }

    public void setP13370(ChargingPowerBean p13370) {
        this.p13370 = p13370;
    }

    public void setP13371(ChargingPowerBean p13371) {
        this.p13371 = p13371;
    }

    public void setP13372(ChargingPowerBean p13372) {
        this.p13372 = p13372;
    }

    public void setP13373(ChargingPowerBean p13373) {
        this.p13373 = p13373;
    }

    public void setP13374(ChargingPowerBean p13374) {
        this.p13374 = p13374;
    }

    public void setP33701(ChargingPowerBean p33701) {
        this.p33701 = p33701;
    }

    public void setP33708(ChargingPowerBean p33708) {
        this.p33708 = p33708;
    }

    public void setP33709(ChargingPowerBean p33709) {
        this.p33709 = p33709;
    }

    public void setP33713_status(String p33713_status) {
        this.p33713_status = p33713_status;
    }

    public void setP33714_status(String p33714_status) {
        this.p33714_status = p33714_status;
    }

    public void setP33715_status(String p33715_status) {
        this.p33715_status = p33715_status;
    }

    public void setP33716_status(String p33716_status) {
        this.p33716_status = p33716_status;
    }

    public void setP33723(ChargingPowerBean p33723) {
        this.p33723 = p33723;
    }

    public void setP33724(ChargingPowerBean p33724) {
        this.p33724 = p33724;
    }
}

/*
 * Serializable sweep strategy whose JSON keys fastjson maps through the annotated getters and
 * setters, not the private fields. The date and time getters return an empty string instead of
 * null. getDateStr relies on this to return null unless both parts are present.
 */
package com.priberel.librobot.bean;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StrategyDetail implements Serializable {
    /**
     * Keeps Java serialization of instances compatible as long as the field layout stays the same.
     */
    private static final long serialVersionUID = 7420944452077458579L;

    /**
     * Source-only annotation naming FIXED and TEMP as the allowed strategy type values; it is not
     * retained at runtime.
     */
    @IntDef({FIXED, TEMP})
    @Retention(RetentionPolicy.SOURCE)
    @interface StrategyType{}
    public static final int FIXED = 1;
    public static final int TEMP = 2;

    private String startTime;
    private String startUpTime;
    private Integer type;
    private Integer interval;
    private Integer id;
    private int strategyId;
    private int psId;


    /**
     * Joins date and time with one space, e.g. "D" and "T" give "D T".
     */
    public String getDateStr(){
        if(TextUtils.isEmpty(getStartTime()) || TextUtils.isEmpty(getStartUpTime())){
            return null;
        }
        return getStartTime() + " " + getStartUpTime();
    }

    public Integer getId() {
        return id;
    }

    @JSONField(name = "sweep_interval")
    public Integer getInterval() {
        return interval;
    }

    @JSONField(name = "ps_id")
    public int getPsId() {
        return psId;
    }

    @JSONField(name = "start_date")
    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    @JSONField(name = "start_time")
    public String getStartUpTime() {
        return startUpTime == null ? "" : startUpTime;
    }

    @JSONField(name = "strategy_id")
    public int getStrategyId() {
        return strategyId;
    }

    @JSONField(name = "strategy_type")
    public Integer getType() {
        return type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @JSONField(name = "sweep_interval")
    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    @JSONField(name = "ps_id")
    public void setPsId(int ps_id) {
        this.psId = ps_id;
    }

    @JSONField(name = "start_date")
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @JSONField(name = "start_time")
    public void setStartUpTime(String startUpTime) {
        this.startUpTime = startUpTime;
    }

    @JSONField(name = "strategy_id")
    public void setStrategyId(int strategy_id) {
        this.strategyId = strategy_id;
    }

    @JSONField(name = "strategy_type")
    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Concatenates with no separators; a null type prints as "null" and a null interval as 0.
        // For example, type 1, date "D", time "T" and no interval give "1DT0".
        return  getType() + getStartTime() + getStartUpTime() + (getInterval() == null ? 0 : getInterval());
    }
}

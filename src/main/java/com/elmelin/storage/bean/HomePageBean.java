/*
 * A plain holder for one snapshot of the storage home screen, filled through setters and read back
 * through getters. It does no computation: every value is kept as ready-made display text, or as
 * an enum for the fault and run states, and stays null until the caller sets it.
 */
package com.elmelin.storage.bean;

import com.elmelin.common.RunStatus;

/**
 * The storage system's home page over WiFi: powers and energies with their units, battery state
 * of charge, DRM and ripple-control states, fault state and energy flows.
 */
public class HomePageBean {

    /**
     * Has only two states, so any finer fault detail has to be carried in another field or object.
     */
    public enum HomeSystemStatus {
        NORMAL,
        FAULT
    }

    /**
     * Each reading is a display string that the caller builds, so any unit or number format is
     * already part of the text. The bean never parses, checks or combines these values.
     */
    private String pvPower;
    private String feedNetPower;
    private String batteryPower;
    private String loadPower;
    private String usedRate;
    private String todayEnergy;
    private String todayUsedEnergy;
    /**
     * Held as text like the other readings, so its range and its percent sign depend on how the
     * caller formats it.
     */
    private String batterySOC;
    private String drmStatus;
    private String rippStatus;
    /**
     * Null until setFaultStatus is called, which is distinct from NORMAL.
     */
    private HomeSystemStatus faultStatus;
    /**
     * RunStatus is only stored here, and the bean reads nothing from it.
     */
    private RunStatus runStatus;

    public String getPvPower() {
        return pvPower;
    }

    public void setPvPower(String pvPower) {
        this.pvPower = pvPower;
    }

    public String getFeedNetPower() {
        return feedNetPower;
    }

    public void setFeedNetPower(String feedNetPower) {
        this.feedNetPower = feedNetPower;
    }

    public String getBatteryPower() {
        return batteryPower;
    }

    public void setBatteryPower(String batteryPower) {
        this.batteryPower = batteryPower;
    }

    public String getLoadPower() {
        return loadPower;
    }

    public void setLoadPower(String loadPower) {
        this.loadPower = loadPower;
    }

    public String getUsedRate() {
        return usedRate;
    }

    public void setUsedRate(String usedRate) {
        this.usedRate = usedRate;
    }

    public String getTodayEnergy() {
        return todayEnergy;
    }

    public void setTodayEnergy(String todayEnergy) {
        this.todayEnergy = todayEnergy;
    }

    public String getTodayUsedEnergy() {
        return todayUsedEnergy;
    }

    public void setTodayUsedEnergy(String todayUsedEnergy) {
        this.todayUsedEnergy = todayUsedEnergy;
    }

    public String getBatterySOC() {
        return batterySOC;
    }

    public void setBatterySOC(String batterySOC) {
        this.batterySOC = batterySOC;
    }

    public String getDrmStatus() {
        return drmStatus;
    }

    public void setDrmStatus(String drmStatus) {
        this.drmStatus = drmStatus;
    }

    public String getRippStatus() {
        return rippStatus;
    }

    public void setRippStatus(String rippStatus) {
        this.rippStatus = rippStatus;
    }

    public HomeSystemStatus getFaultStatus() {
        return faultStatus;
    }

    public void setFaultStatus(HomeSystemStatus faultStatus) {
        this.faultStatus = faultStatus;
    }

    public RunStatus getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(RunStatus runStatus) {
        this.runStatus = runStatus;
    }
}

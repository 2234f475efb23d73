/*
 * Groups a list of DiscreteDevicePo records with a discrete string and a string station id; the
 * accessors store and return each field unchanged, with no checks.
 */
package com.priberel.managerlib.bean.po;

import com.priberel.libbase.bean.Entity;

import java.util.List;

public class DiscreteDataPo extends Entity{
    private List<DiscreteDevicePo> devices;
    private String discrete;
    private String ps_id;

    public List<DiscreteDevicePo> getDevices() {
        return devices;
    }

    public String getDiscrete() {
        return discrete;
    }

    public String getPs_id() {
        return ps_id;
    }

    /**
     * The list is kept by reference, not copied, so later edits to the caller's list show up
     * through getDevices.
     */
    public void setDevices(List<DiscreteDevicePo> devices) {
        this.devices = devices;
    }

    public void setDiscrete(String discrete) {
        this.discrete = discrete;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }
}

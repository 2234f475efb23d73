/*
 * Holds one repair record: the device it concerns, who checked it, when, its status and its list
 * of operation steps. Unlike DeviceRepairPo, it keeps the check type as an int and also carries
 * the device type and model.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;
import java.util.ArrayList;

/**
 * A repair record with its steps (getDeviceRepairDetail).
 */
public class DeviceRepairContentPo extends Entity {
    private String device_name;
    /**
     * A primitive int, so a value that is never set reads 0 and can't be told apart from a real 0;
     * check_type behaves the same way.
     */
    private int device_type;
    private String device_model;
    private int check_type;
    private String checker;
    /**
     * The check time is a plain string, not a parsed date, so any format checking falls to the
     * reader.
     */
    private String checktime;
    private String status;
    /**
     * Null until set, so callers that iterate the steps must check it first; the setter stores the
     * given list itself, so later changes to that list show here.
     */
    private ArrayList<OperationStepsPo> operation_steps;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public int getCheck_type() {
        return check_type;
    }

    public void setCheck_type(int check_type) {
        this.check_type = check_type;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<OperationStepsPo> getOperation_steps() {
        return operation_steps;
    }

    public void setOperation_steps(ArrayList<OperationStepsPo> operation_steps) {
        this.operation_steps = operation_steps;
    }
}

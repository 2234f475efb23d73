/*
 * Holds one register's label, scale text and typed value; the multi-edit adapter writes inputValue
 * as the user types.
 */
package com.elmelin.wifixmlparam.bean.config;

/**
 * One register of a multi-register item, with its text, scale and the value typed for it.
 */
public class Group {
    private String description;
    private Register register;
    /**
     * Scale as text, "1" unless set.
     */
    private String baseValue = "1";
    /**
     * Null until set; values written by the adapter are trimmed edit text.
     */
    private String inputValue;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public String getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(String baseValue) {
        this.baseValue = baseValue;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }
}

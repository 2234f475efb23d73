package com.elmelin.libbase.bean.config;

/**
 * One register of a multi-register item, with its scale and the value typed for it.
 */
public class Group {
    private Register register;
    private String baseValue;
    private String inputValue;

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

package com.elmelin.wifixmlparam.bean.config;

/**
 * A confirm write that must follow a write before the device takes it: value into register.
 */
public class ModifyConfirm {
    private Register register;
    private int value;

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

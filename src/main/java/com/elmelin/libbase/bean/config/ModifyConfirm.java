package com.elmelin.libbase.bean.config;

/**
 * The write that confirms a change: a value written to a register after the item itself.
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

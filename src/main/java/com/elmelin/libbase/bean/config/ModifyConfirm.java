package com.elmelin.libbase.bean.config;

/**
 * The write that confirms a change: a value (hex text) written to a register after the item itself.
 */
public class ModifyConfirm {
    private Register register;
    private String value;

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

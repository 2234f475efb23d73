/*
 * Holds one String state, null until set, read and written through a single getter-setter pair.
 */
package com.priberel.libsungrow.entity;

/**
 * 验证码
 *
 */
public class ValidateCodes {
    private String validate_state;

    public String getValidate_state() {
        return validate_state;
    }

    public void setValidate_state(String validate_state) {
        this.validate_state = validate_state;
    }

}

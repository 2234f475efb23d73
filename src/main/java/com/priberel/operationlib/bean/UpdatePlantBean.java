/*
 * Holds the answer to a plant update as three strings, code, flag and message, with plain getters
 * and setters and no checks.
 */
package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;

/**
 * Answer of a plant update.
 */
public class UpdatePlantBean extends Entity {
    /**
     * Both code and flag are raw strings; nothing here decides which of them marks success.
     */
    private String code;
    private String flag;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Holds the answer to an SN existence check, an is_exist value and a message, both kept as strings
 * exactly as received.
 */
package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;

/**
 * Answer of snIsExist.
 */
public class SnIsExistBean extends Entity {
    /**
     * Kept as a String, so callers compare text rather than a boolean.
     */
    private String is_exist;
    private String message;

    public String getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(String is_exist) {
        this.is_exist = is_exist;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Holds a result code, an optional task id and a flag for an order in progress, each with a plain
 * getter and setter.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

@Keep
public class ChargingParameterResultBean {

    private String code;
    /**
     * Explicitly null until set, so callers must check it before use.
     */
    private String task_id = null;
    /**
     * A primitive, so it reads false when it was never set.
     */
    private boolean has_doing_order;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
    public boolean isHas_doing_order() {
        return has_doing_order;
    }
    public void setHas_doing_order(boolean has_doing_order) {
        this.has_doing_order = has_doing_order;
    }
}

/*
 * Holds the string fields of one command record: its status, a single point id with its parameter
 * value, the send time, a task id and a data flag. Every field is a String with a plain getter and
 * setter, and @Keep preserves them through shrinking.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

@Keep
public class ChargingPileOrderBean {

    private String command_status;
    private String param_value_1;
    private String point_id_1;
    /**
     * Stored as unparsed text; callers convert it themselves before any time arithmetic.
     */
    private String send_time;
    private String task_id;
    private String data_flag;

    public String getCommand_status() {
        return command_status;
    }

    public void setCommand_status(String command_status) {
        this.command_status = command_status;
    }

    public String getParam_value_1() {
        return param_value_1;
    }

    public void setParam_value_1(String param_value_1) {
        this.param_value_1 = param_value_1;
    }

    public String getPoint_id_1() {
        return point_id_1;
    }

    public void setPoint_id_1(String point_id_1) {
        this.point_id_1 = point_id_1;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }

}

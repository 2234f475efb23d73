/*
 * Holds one parameter-setting task: its id, name, command type and command status.
 */
package com.priberel.operationlib.bean.po;

import com.priberel.libbase.bean.Entity;

/**
 * A parameter-setting task (getPowerDeviceSetTaskList).
 */
public class HistoryTaskPo extends Entity {
    private String task_id;
    private String task_name;
    /**
     * The command type is kept as a raw string; nothing here maps it to a kind of command.
     */
    private String command_type;
    /**
     * An int, unlike the other fields, so a status that is never set reads 0 rather than null.
     */
    private int command_status;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getCommand_type() {
        return command_type;
    }

    public void setCommand_type(String command_type) {
        this.command_type = command_type;
    }

    public int getCommand_status() {
        return command_status;
    }

    public void setCommand_status(int command_status) {
        this.command_status = command_status;
    }
}

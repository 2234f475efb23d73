package com.priberel.libhomeplus.bean.fault;

/**
 * One fault-recording (wave) task of a device: its name, the batch and task it belongs to, the
 * device and fault it records, and its command status ("2" running, "4" done with a wave to show,
 * "6" timed out, any other failed).
 */
public class FaultWaveTaskBean {
    private String task_id;
    private String batch_id;
    private String task_name;
    private String device_code;
    private Object fault_name;
    private String command_status;
    private String create_time;

    public String getTask_id() { return task_id; }
    public void setTask_id(String task_id) { this.task_id = task_id; }
    public String getBatch_id() { return batch_id; }
    public void setBatch_id(String batch_id) { this.batch_id = batch_id; }
    public String getTask_name() { return task_name; }
    public void setTask_name(String task_name) { this.task_name = task_name; }
    public String getDevice_code() { return device_code; }
    public void setDevice_code(String device_code) { this.device_code = device_code; }
    public Object getFault_name() { return fault_name; }
    public void setFault_name(Object fault_name) { this.fault_name = fault_name; }
    public String getCommand_status() { return command_status; }
    public void setCommand_status(String command_status) { this.command_status = command_status; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
}

/*
 * Holds one task status reply: an int code, an int task_status and a list of TaskDTO entries, each
 * describing one command on a device point with its set and returned values. The classes carry no
 * logic; data goes in through the setters and comes back out through the getters unchanged. @Keep
 * stops code shrinking from removing or renaming the classes or their members.
 */
package com.priberel.libhomeplus.ui.station.details.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TaskStatusDto {
    private int code;
    /**
     * Null until setList is called; getList hands back this same list object, so changes made
     * through it show up here.
     */
    private List<TaskDTO> list;
    /**
     * Like code, reads as 0 until its setter runs.
     */
    private int task_status;

    @Keep
    public class TaskDTO {
        private String command_status;
        private int command_type;
        private String device_uuid;
        /**
         * Stored as a primitive int but exposed as Integer by its getter and setter; an unset
         * value reads as 0.
         */
        private int is_read_only;
        private String modbus_address;
        private String point_id;
        private int ps_id;
        private String remark;
        private String return_value;
        private String set_precision;
        private String set_value;
        private String task_id;
        private String unit;
        private String val_type;

        public String getCommand_status() {
            return command_status;
        }

        public int getCommand_type() {
            return command_type;
        }

        public String getDevice_uuid() {
            return device_uuid;
        }

        /**
         * Boxes the stored int, so the result is never null.
         */
        public Integer getIs_read_only() {
            return is_read_only;
        }

        public String getModbus_address() {
            return modbus_address;
        }

        public String getPoint_id() {
            return point_id;
        }

        public Integer getPs_id() {
            return ps_id;
        }

        public String getRemark() {
            return remark;
        }

        public String getReturn_value() {
            return return_value;
        }

        public String getSet_precision() {
            return set_precision;
        }

        public String getSet_value() {
            return set_value;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getUnit() {
            return unit;
        }

        public String getVal_type() {
            return val_type;
        }

        public void setCommand_status(String command_status) {
            this.command_status = command_status;
        }

        public void setCommand_type(int command_type) {
            this.command_type = command_type;
        }

        public void setDevice_uuid(String device_uuid) {
            this.device_uuid = device_uuid;
        }

        /**
         * Unboxes the argument, so passing null throws a NullPointerException instead of clearing
         * the field.
         */
        public void setIs_read_only(Integer is_read_only) {
            this.is_read_only = is_read_only.intValue();
        }

        public void setModbus_address(String modbus_address) {
            this.modbus_address = modbus_address;
        }

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        /**
         * Unboxes like setIs_read_only: null throws a NullPointerException, and any other value is
         * stored as a plain int.
         */
        public void setPs_id(Integer ps_id) {
            this.ps_id = ps_id.intValue();
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReturn_value(String return_value) {
            this.return_value = return_value;
        }

        public void setSet_precision(String set_precision) {
            this.set_precision = set_precision;
        }

        public void setSet_value(String set_value) {
            this.set_value = set_value;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setVal_type(String val_type) {
            this.val_type = val_type;
        }
    }

    public int getCode() {
        return this.code;
    }

    public List<TaskDTO> getList() {
        return this.list;
    }

    public int getTask_status() {
        return this.task_status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<TaskDTO> list) {
        this.list = list;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }
}

package com.priberel.libhomeplus.ui.station.details.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TaskStatusDto {
    private int code;
    private List<TaskDTO> list;
    private int task_status;

    /**
     * This is an inner class, not a static nested class, so every TaskDTO holds a reference to its
     * TaskStatusDto and can only be created through an existing outer instance.
     */
    @Keep
    public class TaskDTO {
        private String command_status;
        private int command_type;
        private String device_uuid;
        /**
         * This is a primitive int, so a missing value reads back as 0, never null, even though the
         * getter returns Integer.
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
         * Boxes the primitive field, so the result is never null.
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

        public void setCommand_status(String str) {
            this.command_status = str;
        }

        public void setCommand_type(int i) {
            this.command_type = i;
        }

        public void setDevice_uuid(String str) {
            this.device_uuid = str;
        }

        /**
         * Unboxing a null argument throws NullPointerException; only non-null values can be
         * stored.
         */
        public void setIs_read_only(Integer num) {
            this.is_read_only = num.intValue();
        }

        public void setModbus_address(String str) {
            this.modbus_address = str;
        }

        public void setPoint_id(String str) {
            this.point_id = str;
        }

        /**
         * As with setIs_read_only, a null argument throws on unboxing.
         */
        public void setPs_id(Integer num) {
            this.ps_id = num.intValue();
        }

        public void setRemark(String str) {
            this.remark = str;
        }

        public void setReturn_value(String str) {
            this.return_value = str;
        }

        public void setSet_precision(String str) {
            this.set_precision = str;
        }

        public void setSet_value(String str) {
            this.set_value = str;
        }

        public void setTask_id(String str) {
            this.task_id = str;
        }

        public void setUnit(String str) {
            this.unit = str;
        }

        public void setVal_type(String str) {
            this.val_type = str;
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

    public void setCode(int i) {
        this.code = i;
    }

    public void setList(List<TaskDTO> list) {
        this.list = list;
    }

    public void setTask_status(int i) {
        this.task_status = i;
    }
}

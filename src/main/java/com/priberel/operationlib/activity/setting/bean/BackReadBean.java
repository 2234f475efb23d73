/*
 * Holds a last-update time, an integer task status and a list of per-point command records, each
 * record carrying its point id, command status and type, module, set value and name, returned
 * value, precision, timestamps and a remark. It has only getters and setters and no logic; the
 * public static instance field is declared here but not assigned by this code.
 */
package com.priberel.operationlib.activity.setting.bean;

import java.util.List;

public class BackReadBean {


    /**
     * Public and static, so any code can read or replace it; nothing in this class assigns it.
     */
    public static BackReadBean instance;

    private String last_update_time;
    /**
     * An int here, while ListBean keeps its own task_status as a String.
     */
    private int task_status;
    /**
     * Left null until setList is called; the getter returns the list itself, not a copy.
     */
    private List<ListBean> list;


    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record per point, with every field kept as a String, including times, values and
     * precision, so any parsing or number conversion falls to the caller.
     */
    public static class ListBean {

        private String uuid;
        private String point_id;
        private String command_status;
        private String command_type;
        private String module;
        private String task_status;
        private String last_update_time;
        private String set_val_name;
        private String set_val_name_val;
        /**
         * Kept alongside return_value so that a caller can compare the value it asked to set with
         * the value reported back.
         */
        private String set_value;
        private String return_value;
        private String update_time;
        private String create_time;
        /**
         * Stored as text; nothing in this class converts or applies it.
         */
        private String set_precision;
        private String remark;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getPoint_id() {
            return point_id;
        }

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        public String getCommand_status() {
            return command_status;
        }

        public void setCommand_status(String command_status) {
            this.command_status = command_status;
        }

        public String getCommand_type() {
            return command_type;
        }

        public void setCommand_type(String command_type) {
            this.command_type = command_type;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getTask_status() {
            return task_status;
        }

        public void setTask_status(String task_status) {
            this.task_status = task_status;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public String getSet_val_name() {
            return set_val_name;
        }

        public void setSet_val_name(String set_val_name) {
            this.set_val_name = set_val_name;
        }

        public String getSet_val_name_val() {
            return set_val_name_val;
        }

        public void setSet_val_name_val(String set_val_name_val) {
            this.set_val_name_val = set_val_name_val;
        }

        public String getSet_value() {
            return set_value;
        }

        public void setSet_value(String set_value) {
            this.set_value = set_value;
        }

        public String getReturn_value() {
            return return_value;
        }

        public void setReturn_value(String return_value) {
            this.return_value = return_value;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getSet_precision() {
            return set_precision;
        }

        public void setSet_precision(String set_precision) {
            this.set_precision = set_precision;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

}

/*
 * Holds one work order as a plain data holder that fastjson reads from and writes to JSON through
 * its getters and setters. The outer class carries flat string values for the ps_, device, fault,
 * order, step and status keys. It also nests installer details, an identifier record, attachments,
 * repair advice and a list of repair steps, and each step holds its own file list. No method
 * computes, checks or converts anything: every accessor reads or replaces one field, so a null set
 * comes back as null, and unset fields stay null, false or 0. Keys come from the accessor names
 * except where a JSONField annotation fixes them.
 */
package com.priberel.managerlib.bean.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.priberel.libbase.bean.Entity;
import com.priberel.libbase.bean.RepairAdviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Field and accessor names keep the snake_case of the JSON keys, so the key follows from the
 * accessor with no annotation. For example, getOrder_id lowers its first letter after "get" and
 * maps to order_id. Renaming an accessor to camelCase would quietly move the field to a different
 * key.
 */
public class WorkOrderPo extends Entity {

    /**
     * The accessors are getProcessed and setProcessed, so accessor-based mapping exposes this flag
     * as processed, not isProcessed. It defaults to false when the key is absent, so a missing
     * value and an explicit false look the same.
     */
    private boolean isProcessed;
    private String approver;
    /**
     * Every time-like value in this class is kept as the raw string received. Nothing here parses
     * or compares these values, so their format is whatever the sender used.
     */
    private String create_time;
    private String device_area;
    private String deal_opinion;

    private String repairman;

    private String fault_name;
    private String creater;
    private String order_time_remain;
    private String uuid;

    private String remind_method;

    private String repair_time;
    private String order_repair_time_type;
    private String channel_id;
    private String dev_fault_type_code;
    private String device_name;
    private String ps_key;
    private String lstep_status;
    private String repair_user_name;
    private String fault_level;
    private String order_status;

    private String fault_code;
    private String device_model;
    private String ps_name;

    private String fault_desc;
    private String ps_id;
    /**
     * deal_status and dealStatus are separate fields with separate accessor pairs, one keyed
     * snake_case and one camelCase. Writing one never updates the other, so code must read the
     * same one that was written.
     */
    private String deal_status;
    private String process_status;
    private String process_time;
    private String ps_location;
    private String order_id;
    private String order_code;
    private String device_type;
    private String fault_src;
    private String device_code;

    private String fault_status;

    private String order_current_step;
    private String operation_id;
    private String step_content;
    private String step_title;

    /**
     * On the order, step_number is a String. Inside FaultRepairStepsBean the step number is an
     * int, so the two values cannot be compared or copied across without conversion.
     */
    private String step_number;
    private String step_user;
    private String dealStatus;
    private String fault_type;
    private String fault_type_code;
    private String repair_time_type;


    private String image_url;


    private String step_time;
    private String step_user_name;
    private String order_step_result;

    /**
     * The key is fixed by the annotations on get_id and set_id rather than by the field name.
     */
    private IdBean _id;
    /**
     * The getters for this list and for the three lists below return the stored reference itself.
     * A caller that adds to or clears the returned list changes this order, and on an order built
     * without that key the getter returns null rather than an empty list.
     */
    private List<AttachBean> attach;
    /**
     * The element type comes from libbase, so the fields that get filled in each element depend on
     * that class.
     */
    private ArrayList<RepairAdviceBean> repair_advise;
    private ArrayList<FaultRepairStepsBean> faultRepairSteps;


    /**
     * The nested types are static, so a deserializer can create them on their own without an
     * enclosing WorkOrderPo. Making one non-static would tie each instance to an outer order
     * object.
     */
    public static class PsInstallerInfo {
        private String installer;
        private String installer_phone;

        public String getInstaller() {
            return installer;
        }

        public String getInstaller_phone() {
            return installer_phone;
        }

        public void setInstaller(String installer) {
            this.installer = installer;
        }

        public void setInstaller_phone(String installer_phone) {
            this.installer_phone = installer_phone;
        }
    }

    /**
     * This value is null unless the JSON carries a ps_installer_info object. Callers reading
     * installer or installer_phone must check it first.
     */
    private PsInstallerInfo ps_installer_info;

    public PsInstallerInfo getPs_installer_info() {
        return ps_installer_info;
    }

    public void setPs_installer_info(PsInstallerInfo ps_installer_info) {
        this.ps_installer_info = ps_installer_info;
    }

    /**
     * Each element is one repair step with its own files. The list keeps the order in which the
     * steps were added or received, and no code here sorts them by step number.
     */
    public static class FaultRepairStepsBean {

        /**
         * This file_id belongs to the step and is separate from the file_id in each FileListBean
         * entry. Setting one does not fill the other.
         */
        private String file_id;
        private String step_flag;
        // The X suffix keeps these apart from the outer order's step fields; JSON keys stay unsuffixed
        @JSONField(name = "step_title")
        private String step_titleX;
        @JSONField(name = "step_content")
        private String step_contentX;
        @JSONField(name = "step_number")
        private int step_numberX;
        /**
         * Like the outer lists, this is returned and stored by reference, and it is null when a
         * step has no file_list key.
         */
        private ArrayList<FileListBean> file_list;

        /**
         * This type holds one file reference of a step: its id, display name and URL, each as a
         * string.
         */
        public static class FileListBean {

            private String file_id;
            private String file_name;
            private String url;

            public String getFile_id() {
                return file_id;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getUrl() {
                return url;
            }

            public void setFile_id(String file_id) {
                this.file_id = file_id;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public String getFile_id() {
            return file_id;
        }

        public String getStep_flag() {
            return step_flag;
        }

        /**
         * The annotations repeat on getter and setter as well as the field, so the key stays
         * step_title in both directions, whichever member the mapper inspects.
         */
        @JSONField(name = "step_title")
        public String getStep_titleX() {
            return step_titleX;
        }

        @JSONField(name = "step_content")
        public String getStep_contentX() {
            return step_contentX;
        }

        /**
         * If a step's JSON has no step_number, this returns 0, because the field is a primitive
         * int. A step whose number is 0 cannot be told apart from one where the number is missing.
         */
        @JSONField(name = "step_number")
        public int getStep_numberX() {
            return step_numberX;
        }

        public ArrayList<FileListBean> getFile_list() {
            return file_list;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setStep_flag(String step_flag) {
            this.step_flag = step_flag;
        }

        /**
         * The setter keeps the same key as the getter. Without this, reading JSON would look for
         * step_titleX and leave the title null.
         */
        @JSONField(name = "step_title")
        public void setStep_titleX(String step_titleX) {
            this.step_titleX = step_titleX;
        }

        @JSONField(name = "step_content")
        public void setStep_contentX(String step_contentX) {
            this.step_contentX = step_contentX;
        }

        @JSONField(name = "step_number")
        public void setStep_numberX(int step_numberX) {
            this.step_numberX = step_numberX;
        }

        public void setFile_list(ArrayList<FileListBean> file_list) {
            this.file_list = file_list;
        }
    }


    /**
     * Each attachment carries two URL strings, attach_url and attach_https_url, that are set
     * independently. Neither is derived from the other, so either may be null while the other is
     * set.
     */
    public static class AttachBean {

        private String attach_url;
        private String attach_name;
        private String attach_https_url;

        public String getAttach_url() {
            return attach_url;
        }

        public String getAttach_name() {
            return attach_name;
        }

        public String getAttach_https_url() {
            return attach_https_url;
        }

        public void setAttach_url(String attach_url) {
            this.attach_url = attach_url;
        }

        public void setAttach_name(String attach_name) {
            this.attach_name = attach_name;
        }

        public void setAttach_https_url(String attach_https_url) {
            this.attach_https_url = attach_https_url;
        }
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * All members are primitive apart from date. An _id object that lacks a key leaves that member
     * at 0 rather than null, so missing and zero look alike.
     */
    public static class IdBean {

        private int timestamp;
        private int machineIdentifier;
        private int processIdentifier;
        private int counter;
        /**
         * time is the only long here. The int members top out at 2147483647, so a value above that
         * range fits only in this member.
         */
        private long time;
        private String date;
        /**
         * timeSecond is a separate value and is not computed from time or timestamp in this class.
         * The three can disagree if the source sends them that way.
         */
        private int timeSecond;


        public int getTimestamp() {
            return timestamp;
        }

        public int getMachineIdentifier() {
            return machineIdentifier;
        }

        public int getProcessIdentifier() {
            return processIdentifier;
        }

        public int getCounter() {
            return counter;
        }

        public long getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public int getTimeSecond() {
            return timeSecond;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setMachineIdentifier(int machineIdentifier) {
            this.machineIdentifier = machineIdentifier;
        }

        public void setProcessIdentifier(int processIdentifier) {
            this.processIdentifier = processIdentifier;
        }

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTimeSecond(int timeSecond) {
            this.timeSecond = timeSecond;
        }
    }


    /**
     * The getter uses the get prefix, not is. Accessor-based mapping therefore names the property
     * processed.
     */
    public boolean getProcessed() {
        return isProcessed;
    }

    /**
     * The parameter is named processed while the field is isProcessed, so the assignment needs no
     * this qualifier.
     */
    public void setProcessed(boolean processed) {
        isProcessed = processed;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDevice_area() {
        return device_area;
    }

    public void setDevice_area(String device_area) {
        this.device_area = device_area;
    }

    public String getDeal_opinion() {
        return deal_opinion;
    }

    public void setDeal_opinion(String deal_opinion) {
        this.deal_opinion = deal_opinion;
    }

    public String getRepairman() {
        return repairman;
    }

    public void setRepairman(String repairman) {
        this.repairman = repairman;
    }

    public String getFault_name() {
        return fault_name;
    }

    public void setFault_name(String fault_name) {
        this.fault_name = fault_name;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getOrder_time_remain() {
        return order_time_remain;
    }

    public void setOrder_time_remain(String order_time_remain) {
        this.order_time_remain = order_time_remain;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRemind_method() {
        return remind_method;
    }

    public void setRemind_method(String remind_method) {
        this.remind_method = remind_method;
    }

    public String getRepair_time() {
        return repair_time;
    }

    public void setRepair_time(String repair_time) {
        this.repair_time = repair_time;
    }

    public String getOrder_repair_time_type() {
        return order_repair_time_type;
    }

    public void setOrder_repair_time_type(String order_repair_time_type) {
        this.order_repair_time_type = order_repair_time_type;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getDev_fault_type_code() {
        return dev_fault_type_code;
    }

    public void setDev_fault_type_code(String dev_fault_type_code) {
        this.dev_fault_type_code = dev_fault_type_code;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getPs_key() {
        return ps_key;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public String getLstep_status() {
        return lstep_status;
    }

    public void setLstep_status(String lstep_status) {
        this.lstep_status = lstep_status;
    }

    public String getRepair_user_name() {
        return repair_user_name;
    }

    public void setRepair_user_name(String repair_user_name) {
        this.repair_user_name = repair_user_name;
    }

    public String getFault_level() {
        return fault_level;
    }

    public void setFault_level(String fault_level) {
        this.fault_level = fault_level;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }


    public String getFault_code() {
        return fault_code;
    }

    public void setFault_code(String fault_code) {
        this.fault_code = fault_code;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }


    public String getFault_desc() {
        return fault_desc;
    }

    public void setFault_desc(String fault_desc) {
        this.fault_desc = fault_desc;
    }

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(String deal_status) {
        this.deal_status = deal_status;
    }

    public String getProcess_status() {
        return process_status;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public String getProcess_time() {
        return process_time;
    }

    public void setProcess_time(String process_time) {
        this.process_time = process_time;
    }


    public String getPs_location() {
        return ps_location;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }


    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }


    public String getFault_src() {
        return fault_src;
    }

    public void setFault_src(String fault_src) {
        this.fault_src = fault_src;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }


    public String getStep_content() {
        return step_content;
    }

    public void setStep_content(String step_content) {
        this.step_content = step_content;
    }

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }


    /**
     * This returns the raw text of the order-level step number. Numeric ordering needs the caller
     * to parse it, and parsing fails on null or non-digit text.
     */
    public String getStep_number() {
        return step_number;
    }

    public void setStep_number(String step_number) {
        this.step_number = step_number;
    }


    /**
     * This is typed as List while the other collections are ArrayList, so setAttach accepts any
     * List implementation and returns that same object.
     */
    public List<AttachBean> getAttach() {
        return attach;
    }

    public void setAttach(List<AttachBean> attach) {
        this.attach = attach;
    }


    /**
     * The annotation pins the key to _id rather than leaving it to be derived from the accessor
     * name get_id.
     */
    @JSONField(name = "_id")
    public IdBean get_id() {
        return _id;
    }

    /**
     * The setter carries the same key so that reading JSON fills _id. Dropping either annotation
     * would make one direction miss the key.
     */
    @JSONField(name = "_id")
    public void set_id(IdBean _id) {
        this._id = _id;
    }

    public String getOrder_step_result() {
        return order_step_result;
    }

    public void setOrder_step_result(String order_step_result) {
        this.order_step_result = order_step_result;
    }

    /**
     * This returns only the camelCase field. It does not fall back to deal_status when this one is
     * null.
     */
    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getStep_user() {
        return step_user;
    }

    public void setStep_user(String step_user) {
        this.step_user = step_user;
    }

    public String getStep_time() {
        return step_time;
    }

    public void setStep_time(String step_time) {
        this.step_time = step_time;
    }

    public String getStep_user_name() {
        return step_user_name;
    }

    public void setStep_user_name(String step_user_name) {
        this.step_user_name = step_user_name;
    }

    /**
     * The key and accessors are spelled repair_advise, so JSON must use that exact spelling for
     * this list to be filled.
     */
    public ArrayList<RepairAdviceBean> getRepair_advise() {
        return repair_advise;
    }

    public void setRepair_advise(ArrayList<RepairAdviceBean> repair_advise) {
        this.repair_advise = repair_advise;
    }


    public String getFault_type() {
        return fault_type;
    }

    public void setFault_type(String fault_type) {
        this.fault_type = fault_type;
    }


    public String getRepair_time_type() {
        return repair_time_type;
    }

    public void setRepair_time_type(String repair_time_type) {
        this.repair_time_type = repair_time_type;
    }

    public String getOperation_id() {
        return operation_id;
    }

    public void setOperation_id(String operation_id) {
        this.operation_id = operation_id;
    }

    /**
     * Unlike the other list accessors, this one is camelCase with no annotation, so the JSON key
     * is faultRepairSteps.
     */
    public ArrayList<FaultRepairStepsBean> getFaultRepairSteps() {
        return faultRepairSteps;
    }

    public void setFaultRepairSteps(ArrayList<FaultRepairStepsBean> faultRepairSteps) {
        this.faultRepairSteps = faultRepairSteps;
    }

    public String getFault_status() {
        return fault_status;
    }

    public void setFault_status(String fault_status) {
        this.fault_status = fault_status;
    }

    /**
     * This is a string like the other step fields, and no code here checks it against the steps
     * held in faultRepairSteps.
     */
    public String getOrder_current_step() {
        return order_current_step;
    }

    public void setOrder_current_step(String order_current_step) {
        this.order_current_step = order_current_step;
    }

    public String getFault_type_code() {
        return fault_type_code;
    }

    public void setFault_type_code(String fault_type_code) {
        this.fault_type_code = fault_type_code;
    }
}

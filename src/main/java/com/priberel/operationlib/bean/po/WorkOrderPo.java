/*
 * Models a work order as a wide set of string fields covering the order, its fault, its device,
 * its ps and its current step. Nested beans hold attachments, installer info, fault repair steps
 * with their files, and an identifier object. The fastjson JSONField annotations fix the JSON keys
 * for the _id property and for the step fields of FaultRepairStepsBean, while the other properties
 * take the names implied by their accessors. Every accessor reads or writes its field directly, so
 * lists passed in or out are shared with the caller rather than copied.
 */
package com.priberel.operationlib.bean.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.priberel.libbase.bean.Entity;
import com.priberel.libbase.bean.RepairAdviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearly all scalar fields are Strings, even ones such as step_number or process_time. Values are
 * stored exactly as given, and any parsing or comparison is left to callers.
 */
public class WorkOrderPo extends Entity {
    private String approver;
    /**
     * Declared as List, so setAttach accepts any List implementation, unlike faultRepairSteps and
     * repair_advise, whose setters require an ArrayList.
     */
    private List<AttachBean> attach;
    private String channel_id;
    private String create_time;
    private String creater;
    /**
     * dealStatus and deal_status are separate fields with separate accessors. Their bean property
     * keys differ (dealStatus versus deal_status), and setting one never changes the other.
     */
    private String dealStatus;
    private String deal_opinion;
    private String deal_status;
    private String dev_fault_type_code;
    private String device_area;
    private String device_code;
    private String device_model;
    private String device_name;
    private String device_type;
    /**
     * Holds FaultRepairStepsBean entries. The getter returns this same list, so adding to it
     * changes the order's steps.
     */
    private ArrayList<FaultRepairStepsBean> faultRepairSteps;
    private String fault_code;
    private String fault_desc;
    private String fault_level;
    private String fault_name;
    private String fault_reason;
    private String fault_src;
    private String fault_status;
    private String fault_type;
    private String fault_type_code;
    private String image_url;
    /**
     * Assigned only through set_id, whose JSONField annotation ties it to the _id key.
     */
    private IdBean _id;
    /**
     * A static nested class, so it can be instantiated on its own without an enclosing
     * WorkOrderPo. It holds an attachment's name and two URL strings, with no checks on their
     * format.
     */
    public static class AttachBean {
        private String attach_https_url;
        private String attach_name;
        private String attach_url;
        public String getAttach_https_url() {
            return this.attach_https_url;
        }

        public String getAttach_name() {
            return this.attach_name;
        }

        public String getAttach_url() {
            return this.attach_url;
        }

        public void setAttach_https_url(String attach_https_url) {
            this.attach_https_url = attach_https_url;
        }

        public void setAttach_name(String attach_name) {
            this.attach_name = attach_name;
        }

        public void setAttach_url(String attach_url) {
            this.attach_url = attach_url;
        }
    }
    private String lstep_status;
    private String mobile_tel;
    private String operation_id;
    /**
     * order_code and order_id are independent fields; nothing links them or checks one against the
     * other.
     */
    private String order_code;
    private String order_current_step;
    private String order_id;
    private String order_repair_time_type;
    private String order_status;
    private String order_step_result;
    private String order_time_remain;
    private String process_status;
    private String process_time;
    /**
     * The field name starts with is, but the accessors are getProcessed and setProcessed, so the
     * bean property exposed through them is processed. As a primitive boolean it reads false until
     * set.
     */
    private boolean isProcessed;
    private String ps_id;
    /**
     * Null until setPs_installer_info runs, so callers must check it before calling its getters.
     */
    private PsInstallerInfo ps_installer_info;
    private String ps_key;
    private String ps_location;
    private String ps_name;
    private String remind_method;
    /**
     * The element type RepairAdviceBean comes from the libbase package, and the setter needs an
     * ArrayList, not any List.
     */
    private ArrayList<RepairAdviceBean> repair_advise;
    private String repair_time;
    private String repair_time_type;
    private String repair_user_name;
    private String repairman;
    /**
     * step_content, step_number and step_title are plain String properties of the order.
     * FaultRepairStepsBean maps its own fields to these same JSON key names inside each step
     * object.
     */
    private String step_content;
    private String step_number;
    private String step_time;
    private String step_title;
    private String step_user;
    private String step_user_name;
    private String uuid;
    private String work_tel;

    /**
     * Static nested holder for the installer name and phone, reached through ps_installer_info.
     */
    public static class PsInstallerInfo {
        private String installer;
        private String installer_phone;
        public String getInstaller() {
            return this.installer;
        }

        public String getInstaller_phone() {
            return this.installer_phone;
        }

        public void setInstaller(String installer) {
            this.installer = installer;
        }

        public void setInstaller_phone(String installer_phone) {
            this.installer_phone = installer_phone;
        }
    }

    public String getApprover() {
        return this.approver;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this order.
     */
    public List<AttachBean> getAttach() {
        return this.attach;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getCreater() {
        return this.creater;
    }

    public String getDealStatus() {
        return this.dealStatus;
    }

    public String getDeal_opinion() {
        return this.deal_opinion;
    }

    public String getDeal_status() {
        return this.deal_status;
    }

    public String getDev_fault_type_code() {
        return this.dev_fault_type_code;
    }

    public String getDevice_area() {
        return this.device_area;
    }

    public String getDevice_code() {
        return this.device_code;
    }

    public String getDevice_model() {
        return this.device_model;
    }

    public String getDevice_name() {
        return this.device_name;
    }

    public String getDevice_type() {
        return this.device_type;
    }

    /**
     * Shares its list the same way as getAttach: the returned ArrayList is the field itself, not a
     * copy, and it is null until setFaultRepairSteps has been called.
     */
    public ArrayList<FaultRepairStepsBean> getFaultRepairSteps() {
        return this.faultRepairSteps;
    }

    public String getFault_code() {
        return this.fault_code;
    }

    public String getFault_desc() {
        return this.fault_desc;
    }

    public String getFault_level() {
        return this.fault_level;
    }

    public String getFault_name() {
        return this.fault_name;
    }

    public String getFault_reason() {
        return this.fault_reason;
    }

    public String getFault_src() {
        return this.fault_src;
    }

    public String getFault_status() {
        return this.fault_status;
    }

    public String getFault_type() {
        return this.fault_type;
    }

    public String getFault_type_code() {
        return this.fault_type_code;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public String getLstep_status() {
        return this.lstep_status;
    }

    public String getMobile_tel() {
        return this.mobile_tel;
    }

    public String getOperation_id() {
        return this.operation_id;
    }

    public String getOrder_code() {
        return this.order_code;
    }

    public String getOrder_current_step() {
        return this.order_current_step;
    }

    public String getOrder_id() {
        return this.order_id;
    }

    public String getOrder_repair_time_type() {
        return this.order_repair_time_type;
    }

    public String getOrder_status() {
        return this.order_status;
    }

    public String getOrder_step_result() {
        return this.order_step_result;
    }

    public String getOrder_time_remain() {
        return this.order_time_remain;
    }

    public String getProcess_status() {
        return this.process_status;
    }

    public String getProcess_time() {
        return this.process_time;
    }
    /**
     * The get prefix yields the bean property processed, the same name that setProcessed produces,
     * so reading and writing pair up.
     */
    public boolean getProcessed() {
        return this.isProcessed;
    }

    public String getPs_id() {
        return this.ps_id;
    }

    public PsInstallerInfo getPs_installer_info() {
        return this.ps_installer_info;
    }

    public String getPs_key() {
        return this.ps_key;
    }

    public String getPs_location() {
        return this.ps_location;
    }

    public String getPs_name() {
        return this.ps_name;
    }

    public String getRemind_method() {
        return this.remind_method;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<RepairAdviceBean> getRepair_advise() {
        return this.repair_advise;
    }

    public String getRepair_time() {
        return this.repair_time;
    }

    public String getRepair_time_type() {
        return this.repair_time_type;
    }

    public String getRepair_user_name() {
        return this.repair_user_name;
    }

    public String getRepairman() {
        return this.repairman;
    }

    public String getStep_content() {
        return this.step_content;
    }

    public String getStep_number() {
        return this.step_number;
    }

    public String getStep_time() {
        return this.step_time;
    }

    public String getStep_title() {
        return this.step_title;
    }

    public String getStep_user() {
        return this.step_user;
    }

    public String getStep_user_name() {
        return this.step_user_name;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getWork_tel() {
        return this.work_tel;
    }
    /**
     * The explicit name pins the key to _id, so the leading underscore in the accessor name is not
     * left to name-derivation rules when this object is written out.
     */
    @JSONField(name = "_id")
    public IdBean get_id() {
        return this._id;
    }

    /**
     * Static nested bean for one repair step: a file id, a file list, a flag, and content, number
     * and title fields. Those three have Java names ending in X, but JSONField gives them JSON
     * keys without the X.
     */
    public static class FaultRepairStepsBean {
        private String file_id;
        /**
         * Holds FileListBean entries and is null until setFile_list is called.
         */
        private ArrayList<FileListBean> file_list;
        /**
         * The same JSONField name sits on the field, its getter and its setter, so the key stays
         * step_content whichever of them fastjson uses to read or write.
         */
        @JSONField(name = "step_content")
        private String step_contentX;
        private String step_flag;
        /**
         * An int, unlike the order's String step_number. A step's number must therefore come in as
         * an integer value, and it reads 0 when absent.
         */
        @JSONField(name = "step_number")
        private int step_numberX;
        @JSONField(name = "step_title")
        private String step_titleX;
        /**
         * Nested one level deeper inside FaultRepairStepsBean, it holds a file id, name and URL
         * for one file attached to a step.
         */
        public static class FileListBean {
            private String file_id;
            private String file_name;
            private String url;
            public String getFile_id() {
                return this.file_id;
            }

            public String getFile_name() {
                return this.file_name;
            }

            public String getUrl() {
                return this.url;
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
            return this.file_id;
        }

        public ArrayList<FileListBean> getFile_list() {
            return this.file_list;
        }
        @JSONField(name = "step_content")
        public String getStep_contentX() {
            return this.step_contentX;
        }

        public String getStep_flag() {
            return this.step_flag;
        }
        /**
         * Annotated like the field, so serializing through the getter also emits step_number
         * rather than a name ending in X.
         */
        @JSONField(name = "step_number")
        public int getStep_numberX() {
            return this.step_numberX;
        }
        @JSONField(name = "step_title")
        public String getStep_titleX() {
            return this.step_titleX;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setFile_list(ArrayList<FileListBean> file_list) {
            this.file_list = file_list;
        }
        /**
         * Annotated so that deserializing through the setter reads the step_content key into
         * step_contentX.
         */
        @JSONField(name = "step_content")
        public void setStep_contentX(String step_contentX) {
            this.step_contentX = step_contentX;
        }

        public void setStep_flag(String step_flag) {
            this.step_flag = step_flag;
        }
        /**
         * Takes an int, and the step_number key maps here, matching the annotation on the field
         * and getter.
         */
        @JSONField(name = "step_number")
        public void setStep_numberX(int step_numberX) {
            this.step_numberX = step_numberX;
        }
        @JSONField(name = "step_title")
        public void setStep_titleX(String step_titleX) {
            this.step_titleX = step_titleX;
        }
    }

    /**
     * Static nested bean filled from the object under the _id key. It holds int counters and
     * identifiers, a date string, a long time and two int time fields, each stored as set with
     * none derived from another.
     */
    public static class IdBean {
        private int counter;
        private String date;
        private int machineIdentifier;
        private int processIdentifier;
        /**
         * time is the only long field here; timeSecond and timestamp are stored as ints.
         */
        private long time;
        private int timeSecond;
        private int timestamp;
        public int getCounter() {
            return this.counter;
        }

        public String getDate() {
            return this.date;
        }

        public int getMachineIdentifier() {
            return this.machineIdentifier;
        }

        public int getProcessIdentifier() {
            return this.processIdentifier;
        }

        public long getTime() {
            return this.time;
        }

        public int getTimeSecond() {
            return this.timeSecond;
        }

        public int getTimestamp() {
            return this.timestamp;
        }

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMachineIdentifier(int machineIdentifier) {
            this.machineIdentifier = machineIdentifier;
        }

        public void setProcessIdentifier(int processIdentifier) {
            this.processIdentifier = processIdentifier;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTimeSecond(int timeSecond) {
            this.timeSecond = timeSecond;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * are seen by this order.
     */
    public void setAttach(List<AttachBean> attach) {
        this.attach = attach;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    /**
     * Writes dealStatus only; deal_status keeps its own value.
     */
    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public void setDeal_opinion(String deal_opinion) {
        this.deal_opinion = deal_opinion;
    }

    public void setDeal_status(String deal_status) {
        this.deal_status = deal_status;
    }

    public void setDev_fault_type_code(String dev_fault_type_code) {
        this.dev_fault_type_code = dev_fault_type_code;
    }

    public void setDevice_area(String device_area) {
        this.device_area = device_area;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * Requires an ArrayList, so a List of another kind must be copied into one before calling.
     */
    public void setFaultRepairSteps(ArrayList<FaultRepairStepsBean> faultRepairSteps) {
        this.faultRepairSteps = faultRepairSteps;
    }

    public void setFault_code(String fault_code) {
        this.fault_code = fault_code;
    }

    public void setFault_desc(String fault_desc) {
        this.fault_desc = fault_desc;
    }

    public void setFault_level(String fault_level) {
        this.fault_level = fault_level;
    }

    public void setFault_name(String fault_name) {
        this.fault_name = fault_name;
    }

    public void setFault_reason(String fault_reason) {
        this.fault_reason = fault_reason;
    }

    public void setFault_src(String fault_src) {
        this.fault_src = fault_src;
    }

    public void setFault_status(String fault_status) {
        this.fault_status = fault_status;
    }

    public void setFault_type(String fault_type) {
        this.fault_type = fault_type;
    }

    public void setFault_type_code(String fault_type_code) {
        this.fault_type_code = fault_type_code;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLstep_status(String lstep_status) {
        this.lstep_status = lstep_status;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public void setOperation_id(String operation_id) {
        this.operation_id = operation_id;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setOrder_current_step(String order_current_step) {
        this.order_current_step = order_current_step;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_repair_time_type(String order_repair_time_type) {
        this.order_repair_time_type = order_repair_time_type;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_step_result(String order_step_result) {
        this.order_step_result = order_step_result;
    }

    public void setOrder_time_remain(String order_time_remain) {
        this.order_time_remain = order_time_remain;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public void setProcess_time(String process_time) {
        this.process_time = process_time;
    }
    /**
     * The parameter is a primitive boolean, so null cannot be stored, and the field keeps false
     * until this runs.
     */
    public void setProcessed(boolean isProcessed) {
        this.isProcessed = isProcessed;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    /**
     * Stores the given installer object as it is, so passing null clears it.
     */
    public void setPs_installer_info(PsInstallerInfo psInstallerInfo) {
        this.ps_installer_info = psInstallerInfo;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setRemind_method(String remind_method) {
        this.remind_method = remind_method;
    }

    /**
     * Also requires an ArrayList, and it keeps the reference without copying.
     */
    public void setRepair_advise(ArrayList<RepairAdviceBean> repair_advise) {
        this.repair_advise = repair_advise;
    }

    public void setRepair_time(String repair_time) {
        this.repair_time = repair_time;
    }

    public void setRepair_time_type(String repair_time_type) {
        this.repair_time_type = repair_time_type;
    }

    public void setRepair_user_name(String repair_user_name) {
        this.repair_user_name = repair_user_name;
    }

    public void setRepairman(String repairman) {
        this.repairman = repairman;
    }

    public void setStep_content(String step_content) {
        this.step_content = step_content;
    }

    /**
     * Takes any string and does not check that it parses as a number, unlike the int step number
     * inside FaultRepairStepsBean.
     */
    public void setStep_number(String step_number) {
        this.step_number = step_number;
    }

    public void setStep_time(String step_time) {
        this.step_time = step_time;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public void setStep_user(String step_user) {
        this.step_user = step_user;
    }

    public void setStep_user_name(String step_user_name) {
        this.step_user_name = step_user_name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWork_tel(String work_tel) {
        this.work_tel = work_tel;
    }
    /**
     * Paired with the annotation on get_id, so writing and reading both use the _id key.
     */
    @JSONField(name = "_id")
    public void set_id(IdBean idBean) {
        this._id = idBean;
    }
}

/*
 * Fault record with one field per JSON key, named in snake_case so fastjson can match getters such
 * as getDevice_sn to keys like device_sn. Only _id and the dev fault type code are mapped
 * explicitly with @JSONField. Attachments arrive as AttachBean entries and the _id object as
 * IdBean. isSupportWiNetParamSet turns the is_support_paramset code into a boolean. Getters and
 * setters only store and return references and values, with no checks or copies.
 */
package com.priberel.operationlib.bean.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.priberel.libbase.bean.RepairAdviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Snake_case names make the getter-derived property names equal the JSON keys; renaming a getter
 * to camelCase would change the key it binds to.
 */
public class FaultInfoVo {
	private String appkey;
	/**
	 * Attachment details as AttachBean objects; attach_ids below is a separate list of strings,
	 * and nothing here keeps the two in step or equal in length.
	 */
	private List<AttachBean> attach;
	private List<String> attach_ids;
	private String channel_id;
	/**
	 * Times such as create_time, fault_time and modify_time are strings, while process_time below
	 * is a long, so each kind needs its own parsing.
	 */
	private String create_time;
	private String creater;
	private String deal_opinion;
	private String device_area;
	private String device_code;
	private String device_model;
	private String device_name;
	private String device_sn;
	private String device_type;
	private String fault_code;
	private String fault_desc;
	private String fault_level;
	private String fault_name;
	private String fault_reason;
	private String fault_src;
	private String fault_status;
	private String fault_time;
	private String fault_type;
	private String fault_type_code;
	/**
	 * Primitive int, so it reads 0 when never set and cannot tell an absent count from a zero one.
	 */
	private int frequency;
	/**
	 * Primitive long id, 0 until set; distinct from the _id object held in the IdBean field.
	 */
	private long id;
	private String is_support_paramset;
	/**
	 * lang and language are two independent fields; setting one leaves the other untouched.
	 */
	private String lang;
	private String language;
	private String modifier;
	private String modify_time;
	private String operation_id;
	private String order_repair_time_type;
	private String process_status;
	/**
	 * A long, unlike the string times above; 0 when never set.
	 */
	private long process_time;
	private String ps_id;
	private String ps_key;
	private String ps_name;
	/**
	 * Declared as the concrete ArrayList, so unlike attach the setter accepts no other List type
	 * at compile time.
	 */
	private ArrayList<RepairAdviceBean> repair_advise;
	private String service;
	private String uuid;
	private IdBean _id;
	/**
	 * The annotation gives this m-prefixed field the JSON key dev_fault_type_code; Java code
	 * reaches it through getDevFaultTypeCode and setDevFaultTypeCode.
	 */
	@JSONField(name = "dev_fault_type_code")
	private String mDevFaultTypeCode;

	/**
	 * True only when is_support_paramset is exactly "1": "1" gives true; "0", "true" or null give
	 * false. The constant-first equals keeps null from throwing.
	 */
	public boolean isSupportWiNetParamSet() {
		return "1".equals(is_support_paramset);
	}

	public String getAppkey() {
		return this.appkey;
	}

	public List<AttachBean> getAttach() {
		return this.attach;
	}

	public List<String> getAttach_ids() {
		return this.attach_ids;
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

	public String getDeal_opinion() {
		return this.deal_opinion;
	}

	public String getDevFaultTypeCode() {
		return this.mDevFaultTypeCode;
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

	public String getDevice_sn() {
		return this.device_sn;
	}

	public String getDevice_type() {
		return this.device_type;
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

	public String getFault_time() {
		return this.fault_time;
	}

	public String getFault_type() {
		return this.fault_type;
	}

	public String getFault_type_code() {
		return this.fault_type_code;
	}

	public int getFrequency() {
		return this.frequency;
	}

	public long getId() {
		return this.id;
	}

	/**
	 * Returns the raw code unchanged; isSupportWiNetParamSet is the boolean view of the same
	 * field.
	 */
	public String getIs_support_paramset() {
		return this.is_support_paramset;
	}

	public String getLang() {
		return this.lang;
	}

	public String getLanguage() {
		return this.language;
	}

	public String getModifier() {
		return this.modifier;
	}

	public String getModify_time() {
		return this.modify_time;
	}

	public String getOperation_id() {
		return this.operation_id;
	}

	public String getOrder_repair_time_type() {
		return this.order_repair_time_type;
	}

	public String getProcess_status() {
		return this.process_status;
	}

	public long getProcess_time() {
		return this.process_time;
	}

	public String getPs_id() {
		return this.ps_id;
	}

	public String getPs_key() {
		return this.ps_key;
	}

	public String getPs_name() {
		return this.ps_name;
	}

	public ArrayList<RepairAdviceBean> getRepair_advise() {
		return this.repair_advise;
	}

	public String getService() {
		return this.service;
	}

	public String getUuid() {
		return this.uuid;
	}

	/**
	 * The annotation names the JSON key _id for this getter, matching the one on set_id so reads
	 * and writes use the same key.
	 */
	@JSONField(name = "_id")
	public IdBean get_id() {
		return this._id;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setAttach(List<AttachBean> attach) {
		this.attach = attach;
	}

	public void setAttach_ids(List<String> attach_ids) {
		this.attach_ids = attach_ids;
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

	public void setDeal_opinion(String deal_opinion) {
		this.deal_opinion = deal_opinion;
	}

	public void setDevFaultTypeCode(String devFaultTypeCode) {
		this.mDevFaultTypeCode = devFaultTypeCode;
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

	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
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

	public void setFault_time(String fault_time) {
		this.fault_time = fault_time;
	}

	public void setFault_type(String fault_type) {
		this.fault_type = fault_type;
	}

	public void setFault_type_code(String fault_type_code) {
		this.fault_type_code = fault_type_code;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIs_support_paramset(String is_support_paramset) {
		this.is_support_paramset = is_support_paramset;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public void setOperation_id(String operation_id) {
		this.operation_id = operation_id;
	}

	public void setOrder_repair_time_type(String order_repair_time_type) {
		this.order_repair_time_type = order_repair_time_type;
	}

	public void setProcess_status(String process_status) {
		this.process_status = process_status;
	}

	public void setProcess_time(long process_time) {
		this.process_time = process_time;
	}

	public void setPs_id(String ps_id) {
		this.ps_id = ps_id;
	}

	public void setPs_key(String ps_key) {
		this.ps_key = ps_key;
	}

	public void setPs_name(String ps_name) {
		this.ps_name = ps_name;
	}

	/**
	 * Stores the caller's list reference as given, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setRepair_advise(ArrayList<RepairAdviceBean> repair_advise) {
		this.repair_advise = repair_advise;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Must keep the same name as the getter's annotation, or parsing and writing would use
	 * different keys.
	 */
	@JSONField(name = "_id")
	public void set_id(IdBean idBean) {
		this._id = idBean;
	}

	/**
	 * One attachment: a name plus two address strings, attach_url and attach_https_url, stored
	 * side by side with no derivation between them.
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

	/**
	 * Holds the parts of the _id object as separate values; time is a long, timestamp and
	 * timeSecond are ints and date is a string, with no conversion between them.
	 */
	public static class IdBean {
		private int counter;
		private String date;
		private int machineIdentifier;
		private int processIdentifier;
		/**
		 * Only long field in IdBean; the int fields here cannot hold values past
		 * Integer.MAX_VALUE.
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
}

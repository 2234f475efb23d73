/*
 * Holds one work order as a mutable record extending Entity: mostly String fields, plus three
 * nested shapes, namely IdBean for _id, a list of FaultRepairStepsBean steps that each carry a
 * list of FileListBean files, and a list of RepairAdviceBean entries. Nothing is computed or
 * validated; every field starts null (or 0 for numbers) and each getter hands back exactly what
 * its setter stored, lists included by reference. Step data appears twice: the flat
 * step_title/step_number/step_content strings on the order itself, and per-step copies inside
 * FaultRepairStepsBean, which @SerializedName maps to the same key names.
 */
package com.priberel.libsungrow.entity.po;

import com.google.gson.annotations.SerializedName;
import com.priberel.libsungrow.entity.RepairAdviceBean;
import com.obsato.plug.bean.Entity;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderPo extends Entity {

	private String deal_opinion;

	private String fault_level;

	/**
	 * _id is the only field typed as a nested object rather than text or a list; it stays null
	 * until set_id is called, so code reading its parts must check for null first.
	 */
	private IdBean _id;
	private String channel_id;

	private String process_time;
	private String process_status;
	private String uuid;
	private String fault_type;
	private String fault_desc;
	private String fault_src;
	/**
	 * attach has an unknown element type, so callers can read elements only as Object and cannot
	 * add anything but null through this reference; a new list has to be built elsewhere and
	 * passed to setAttach.
	 */
	private List<?> attach;
	/**
	 * repair_advise and faultRepairSteps are declared as ArrayList rather than List, so their
	 * setters need an ArrayList (or a subclass of it); passing a LinkedList would not compile.
	 */
	private ArrayList<RepairAdviceBean> repair_advise;
	private String order_id;
	private String ps_id;
	private String ps_key;
	private String order_code;
	private String device_code;
	private String device_area;
	private String device_type;
	private String fault_status;
	private String image_url;
	private String create_time;
	private String ps_name;
	private String order_time_remain;
	private String device_name;
	private String lstep_status;
	private String order_status;
	private String order_current_step;
	private String step_time;
	private String fault_code;
	private String fault_name;
	private String repairman;
	private String approver;
	private String repair_time_type;
	private String order_repair_time_type;
	private String creater;
	private String repair_user_name;
	private String repair_time;
	private String step_user;
	private String step_user_name;
	private String fault_type_code;
	private String operation_id;
	private String step_title;
	/**
	 * step_number here is a String, while the nested FaultRepairStepsBean keeps its step number as
	 * an int under the same key name; moving a value between the two needs an explicit parse or
	 * toString.
	 */
	private String step_number;
	private String step_content;
	private ArrayList<FaultRepairStepsBean> faultRepairSteps;
	/**
	 * dealStatus is the only camelCase field among the snake_case ones; wherever field names
	 * double as keys, its key is dealStatus, not deal_status.
	 */
	private String dealStatus;


	public String getDealStatus() {
		return dealStatus;
	}

	/**
	 * Stores the argument in dealStatus; the parameter name differs from the field, but nothing
	 * else is touched.
	 */
	public void setDealStatus(String repairDealStatus) {
		this.dealStatus = repairDealStatus;
	}

	public String getPs_id() {
		return ps_id;
	}

	public void setPs_id(String ps_id) {
		this.ps_id = ps_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPs_name() {
		return ps_name;
	}

	public void setPs_name(String ps_name) {
		this.ps_name = ps_name;
	}

	public String getOrder_time_remain() {
		return order_time_remain;
	}

	public void setOrder_time_remain(String order_time_remain) {
		this.order_time_remain = order_time_remain;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStep_time() {
		return step_time;
	}

	public void setStep_time(String step_time) {
		this.step_time = step_time;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getLstep_status() {
		return lstep_status;
	}

	public void setLstep_status(String lstep_status) {
		this.lstep_status = lstep_status;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_current_step() {
		return order_current_step;
	}

	public void setOrder_current_step(String order_current_step) {
		this.order_current_step = order_current_step;
	}

	public String getPs_key() {
		return ps_key;
	}

	public void setPs_key(String ps_key) {
		this.ps_key = ps_key;
	}

	public String getFault_code() {
		return fault_code;
	}

	public void setFault_code(String fault_code) {
		this.fault_code = fault_code;
	}

	public String getFault_name() {
		return fault_name;
	}

	public void setFault_name(String fault_name) {
		this.fault_name = fault_name;
	}

	public String getRepairman() {
		return repairman;
	}

	public void setRepairman(String repairman) {
		this.repairman = repairman;
	}

	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public String getRepair_time_type() {
		return repair_time_type;
	}

	public void setRepair_time_type(String repair_time_type) {
		this.repair_time_type = repair_time_type;
	}

	public String getOrder_repair_time_type() {
		return order_repair_time_type;
	}

	public void setOrder_repair_time_type(String order_repair_time_type) {
		this.order_repair_time_type = order_repair_time_type;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getRepair_user_name() {
		return repair_user_name;
	}

	public void setRepair_user_name(String repair_user_name) {
		this.repair_user_name = repair_user_name;
	}

	public String getRepair_time() {
		return repair_time;
	}

	public void setRepair_time(String repair_time) {
		this.repair_time = repair_time;
	}

	public String getStep_user() {
		return step_user;
	}

	public void setStep_user(String step_user) {
		this.step_user = step_user;
	}

	public String getStep_user_name() {
		return step_user_name;
	}

	public void setStep_user_name(String step_user_name) {
		this.step_user_name = step_user_name;
	}

	public String getFault_type_code() {
		return fault_type_code;
	}

	public void setFault_type_code(String fault_type_code) {
		this.fault_type_code = fault_type_code;
	}

	public String getOperation_id() {
		return operation_id;
	}

	public void setOperation_id(String operation_id) {
		this.operation_id = operation_id;
	}

	public String getDevice_code() {
		return device_code;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}

	public String getDevice_area() {
		return device_area;
	}

	public void setDevice_area(String device_area) {
		this.device_area = device_area;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getFault_status() {
		return fault_status;
	}

	public void setFault_status(String fault_status) {
		this.fault_status = fault_status;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	/**
	 * Returns the IdBean object itself, so changes made to it through this reference show up in
	 * this work order.
	 */
	public IdBean get_id() {
		return _id;
	}

	public void set_id(IdBean _id) {
		this._id = _id;
	}

	public String getFault_level() {
		return fault_level;
	}

	public void setFault_level(String fault_level) {
		this.fault_level = fault_level;
	}


	public String getDeal_opinion() {
		return deal_opinion;
	}

	public void setDeal_opinion(String deal_opinion) {
		this.deal_opinion = deal_opinion;
	}

	public String getProcess_time() {
		return process_time;
	}

	public void setProcess_time(String process_time) {
		this.process_time = process_time;
	}

	public String getProcess_status() {
		return process_status;
	}

	public void setProcess_status(String process_status) {
		this.process_status = process_status;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFault_type() {
		return fault_type;
	}

	public void setFault_type(String fault_type) {
		this.fault_type = fault_type;
	}

	public String getFault_desc() {
		return fault_desc;
	}

	public void setFault_desc(String fault_desc) {
		this.fault_desc = fault_desc;
	}

	public String getFault_src() {
		return fault_src;
	}

	public void setFault_src(String fault_src) {
		this.fault_src = fault_src;
	}

	/**
	 * Returns the stored list itself, not a copy: code that clears or edits it changes this work
	 * order, and null comes back if setAttach was never called.
	 */
	public List<?> getAttach() {
		return attach;
	}

	public void setAttach(List<?> attach) {
		this.attach = attach;
	}

	public ArrayList<RepairAdviceBean> getRepair_advise() {
		return repair_advise;
	}

	public void setRepair_advise(ArrayList<RepairAdviceBean> repair_advise) {
		this.repair_advise = repair_advise;
	}


	public String getStep_title() {
		return step_title;
	}

	public void setStep_title(String step_title) {
		this.step_title = step_title;
	}

	public String getStep_number() {
		return step_number;
	}

	public void setStep_number(String step_number) {
		this.step_number = step_number;
	}

	public String getStep_content() {
		return step_content;
	}

	public void setStep_content(String step_content) {
		this.step_content = step_content;
	}

	/**
	 * As with repair_advise, the list is returned as stored; its order is whatever order the
	 * caller or deserializer put the steps in, and nothing here sorts by step_numberX.
	 */
	public ArrayList<FaultRepairStepsBean> getFaultRepairSteps() {
		return faultRepairSteps;
	}

	public void setFaultRepairSteps(ArrayList<FaultRepairStepsBean> faultRepairSteps) {
		this.faultRepairSteps = faultRepairSteps;
	}


	/**
	 * Holds the parts of the order's _id as plain numbers plus a date string; the values are only
	 * stored, never combined or checked against each other here.
	 */
	public static class IdBean {

		private int counter;
		private String date;
		private int machineIdentifier;
		private int processIdentifier;
		/**
		 * time is the only long here; the other numeric parts are int, whose range ends at
		 * 2,147,483,647, so a value such as 3,000,000,000 fits in time but could not be stored in
		 * timestamp or timeSecond.
		 */
		private long time;
		private int timeSecond;
		private int timestamp;

		public int getCounter() {
			return counter;
		}

		public void setCounter(int counter) {
			this.counter = counter;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public int getMachineIdentifier() {
			return machineIdentifier;
		}

		public void setMachineIdentifier(int machineIdentifier) {
			this.machineIdentifier = machineIdentifier;
		}

		public int getProcessIdentifier() {
			return processIdentifier;
		}

		public void setProcessIdentifier(int processIdentifier) {
			this.processIdentifier = processIdentifier;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public int getTimeSecond() {
			return timeSecond;
		}

		public void setTimeSecond(int timeSecond) {
			this.timeSecond = timeSecond;
		}

		public int getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(int timestamp) {
			this.timestamp = timestamp;
		}
	}

	/**
	 * One repair step of the order, holding a title, number and content plus a flag, a file id and
	 * a list of attached files.
	 */
	public static class FaultRepairStepsBean {

		@SerializedName("step_title")
		private String step_titleX;
		@SerializedName("step_number")
		private int step_numberX;
		@SerializedName("step_content")
		private String step_contentX;
		private String step_flag;
		/**
		 * file_id sits both here and in each FileListBean; nothing links or checks the two, so
		 * they may differ.
		 */
		private String file_id;
		private ArrayList<FileListBean> file_list;

		public String getStep_titleX() {
			return step_titleX;
		}

		public void setStep_titleX(String step_titleX) {
			this.step_titleX = step_titleX;
		}

		public int getStep_numberX() {
			return step_numberX;
		}

		public void setStep_numberX(int step_numberX) {
			this.step_numberX = step_numberX;
		}

		public String getStep_contentX() {
			return step_contentX;
		}

		public void setStep_contentX(String step_contentX) {
			this.step_contentX = step_contentX;
		}

		public String getStep_flag() {
			return step_flag;
		}

		public void setStep_flag(String step_flag) {
			this.step_flag = step_flag;
		}

		public String getFile_id() {
			return file_id;
		}

		public void setFile_id(String file_id) {
			this.file_id = file_id;
		}

		/**
		 * Returns the stored list itself; it is null when no files were set, so callers iterating
		 * it need a null check.
		 */
		public ArrayList<FileListBean> getFile_list() {
			return file_list;
		}

		public void setFile_list(ArrayList<FileListBean> file_list) {
			this.file_list = file_list;
		}

		/**
		 * One attached file with id, url and name, all text, stored as given with no check that
		 * url is well formed.
		 */
		public static class FileListBean {
			private String file_id;
			private String url;
			private String file_name;

			public String getFile_id() {
				return file_id;
			}

			public void setFile_id(String file_id) {
				this.file_id = file_id;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getFile_name() {
				return file_name;
			}

			public void setFile_name(String file_name) {
				this.file_name = file_name;
			}
		}
	}
}

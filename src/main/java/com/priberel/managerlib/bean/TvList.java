/*
 * Holds a list of inner tvname records, each made only of String fields with getters and setters.
 * The class is declared Serializable. tvname is a non-static inner class, so each record keeps a
 * hidden reference to the TvList that created it and is built as list.new tvname(). The list is
 * stored and returned by reference.
 */
package com.priberel.managerlib.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class TvList implements Serializable {

	/**
	 * Declared as LinkedList, so the setter accepts only that concrete type. The field is null
	 * until set.
	 */
	private LinkedList<tvname> device_list;
	
	
	
	public LinkedList<tvname> getDevice_list() {
		return device_list;
	}

	public void setDevice_list(LinkedList<tvname> device_list) {
		this.device_list = device_list;
	}



	/**
	 * One entry of device_list. Because it is non-static, it cannot be created without an
	 * enclosing TvList instance.
	 */
	public class tvname{
		
		/**
		 * Every field, modify_time included, is kept as plain text, so any parsing of times or ids
		 * falls to the reader.
		 */
		private String area_id;
		private String logo_https_url;
		private String machine_code;
		private String machine_name;
		private String modify_time;
		/**
		 * Several of these field names also appear in Tvset, but the two classes share no type and
		 * nothing copies values between them.
		 */
		private String ps_show_plan;
		private String scroll_cmd;
		private String show_realstate;
		private String user_id;
		private String welcome_word;
		public String getArea_id() {
			return area_id;
		}
		public String getLogo_https_url() {
			return logo_https_url;
		}
		public String getMachine_code() {
			return machine_code;
		}
		public String getMachine_name() {
			return machine_name;
		}
		public String getModify_time() {
			return modify_time;
		}
		public String getPs_show_plan() {
			return ps_show_plan;
		}
		public String getScroll_cmd() {
			return scroll_cmd;
		}
		public String getShow_realstate() {
			return show_realstate;
		}
		public String getUser_id() {
			return user_id;
		}
		public String getWelcome_word() {
			return welcome_word;
		}
		public void setArea_id(String area_id) {
			this.area_id = area_id;
		}
		public void setLogo_https_url(String logo_https_url) {
			this.logo_https_url = logo_https_url;
		}
		public void setMachine_code(String machine_code) {
			this.machine_code = machine_code;
		}
		public void setMachine_name(String machine_name) {
			this.machine_name = machine_name;
		}
		public void setModify_time(String modify_time) {
			this.modify_time = modify_time;
		}
		public void setPs_show_plan(String ps_show_plan) {
			this.ps_show_plan = ps_show_plan;
		}
		public void setScroll_cmd(String scroll_cmd) {
			this.scroll_cmd = scroll_cmd;
		}
		public void setShow_realstate(String show_realstate) {
			this.show_realstate = show_realstate;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public void setWelcome_word(String welcome_word) {
			this.welcome_word = welcome_word;
		}
		
	}
}

/*
 * Holds an area id and name, a list of TVArea values and four text fields, each behind a plain
 * getter and setter. Every field starts as null. Nothing checks that area_id and area_name match
 * an entry in area_list.
 */
package com.priberel.managerlib.bean;

import java.util.ArrayList;

public class Tvset {

	private String area_id;
	/**
	 * Declared as ArrayList rather than List, so only that concrete type can be set. It is stored
	 * and returned by reference, so changes made through the getter's result show up in this
	 * object.
	 */
	private ArrayList<TVArea> area_list;
	private String area_name;
	/**
	 * These fields share names with fields of TvList.tvname but are separate, and nothing copies
	 * values between the two classes.
	 */
	private String machine_name;
	private String scroll_cmd;
	private String show_realstate;
	private String welcome_word;
	public String getArea_id() {
		return area_id;
	}
	public ArrayList<TVArea> getArea_list() {
		return area_list;
	}
	public String getArea_name() {
		return area_name;
	}
	public String getMachine_name() {
		return machine_name;
	}
	public String getScroll_cmd() {
		return scroll_cmd;
	}
	public String getShow_realstate() {
		return show_realstate;
	}
	public String getWelcome_word() {
		return welcome_word;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public void setArea_list(ArrayList<TVArea> area_list) {
		this.area_list = area_list;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public void setMachine_name(String machine_name) {
		this.machine_name = machine_name;
	}
	public void setScroll_cmd(String scroll_cmd) {
		this.scroll_cmd = scroll_cmd;
	}
	public void setShow_realstate(String show_realstate) {
		this.show_realstate = show_realstate;
	}
	public void setWelcome_word(String welcome_word) {
		this.welcome_word = welcome_word;
	}
	
	
}

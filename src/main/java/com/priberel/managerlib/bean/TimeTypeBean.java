/*
 * Holds a time type both as an int and as a string. The two are set separately and nothing keeps
 * them in step.
 */
package com.priberel.managerlib.bean;

public class TimeTypeBean {

	/**
	 * Defaults to 0 while the string defaults to null, so an unset bean has an int value but no
	 * text.
	 */
	private int timetype_int;
	private String timetype_string;
	public int getTimetype_int() {
		return timetype_int;
	}
	public String getTimetype_string() {
		return timetype_string;
	}
	public void setTimetype_int(int timetype_int) {
		this.timetype_int = timetype_int;
	}
	public void setTimetype_string(String timetype_string) {
		this.timetype_string = timetype_string;
	}
	
}

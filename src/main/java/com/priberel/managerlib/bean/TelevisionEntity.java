/*
 * Holds two strings, a command and a device code, behind plain getters and setters; both start as
 * null.
 */
package com.priberel.managerlib.bean;

public class TelevisionEntity {

	private String cmd;
	private String device_code;

	public String getCmd() {
		return cmd;
	}

	public String getDevice_code() {
		return device_code;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}
	
}

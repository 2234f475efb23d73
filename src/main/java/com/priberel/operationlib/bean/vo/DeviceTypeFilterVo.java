/*
 * Holds one device type option: deviceCode, deviceType and a count kept as a string, plus a
 * checked flag toggled through setChecked.
 */
package com.priberel.operationlib.bean.vo;

public class DeviceTypeFilterVo {
	private String deviceCode;
	private String deviceType;
	private String deviceTypeCount;
	/**
	 * Starts false, so a fresh entry is unchecked; with isChecked and setChecked as accessors, the
	 * bean property is named checked.
	 */
	private boolean isChecked = false;

	public String getDeviceCode() {
		return this.deviceCode;
	}

	public String getDeviceType() {
		return this.deviceType;
	}

	public String getDeviceTypeCount() {
		return this.deviceTypeCount;
	}

	public boolean isChecked() {
		return this.isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceTypeCount(String deviceTypeCount) {
		this.deviceTypeCount = deviceTypeCount;
	}
}

/*
 * Holds one device's installed power in three linked string forms: `propertyValue`,
 * `mUserInstalledPower` and `installed_power`. `setPropertyValue` divides the property value by
 * "1000" with pattern "#.###" and passes the result to `setUserInstalledPower`. That setter
 * multiplies the value by "1000" with the same pattern and writes the product into
 * `installed_power`. Because of this chain, the last setter called decides `installed_power`. A
 * direct `setInstalled_power` is overwritten by a later `setPropertyValue` or
 * `setUserInstalledPower`.
 */
package com.priberel.libhomeplus.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.resource.ResourceUtils;

public class InstallPowerPo {

	private String uuid;
	@JSONField(name = "device_name")
	private String deviceName;
	@JSONField(name = "property_value")
	private String propertyValue = "";
	/**
	 * This value is derived: it stays null until `setPropertyValue` or `setUserInstalledPower`
	 * runs.
	 */
	private String  mUserInstalledPower;
	private String  installed_power;
	/**
	 * Starts as "0", not null, so reading it before it is set gives "0".
	 */
	private String  rated_power = "0";
	private int selfs;
	private boolean validate;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getUuid() {
		return uuid;
	}

	public String getInstalledPowerNum() {
		// Null or "" becomes "0" here, while `getUserInstalledPower` returns the raw value.
		if(TextUtils.isEmpty(mUserInstalledPower)){
			return "0";
		}
		return mUserInstalledPower;
	}

	public String getInstalled_power() {
		return installed_power;
	}

	public void setInstalled_power(String installed_power) {
		this.installed_power = installed_power;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
		// If the division throws, the raw `propertyValue` is used as the user value instead.
		// `setUserInstalledPower` still runs, so `installed_power` is recomputed in both cases.
		try {
			setUserInstalledPower(NumberFormatUtils.divide(propertyValue, "1000", "#.###"));
		}catch (Exception ex){
			setUserInstalledPower(this.propertyValue);
		}
	}

	public String getRated_power() {
		return rated_power;
	}

	public void setRated_power(String rated_power) {
		this.rated_power = rated_power;
	}

	public int getSelfs() {
		return selfs;
	}

	public void setSelfs(int selfs) {
		this.selfs = selfs;
	}

	public String getUserInstalledPower(){
		return mUserInstalledPower;
	}

	public void setUserInstalledPower(String mUserInstalledPower) {
		this.mUserInstalledPower = mUserInstalledPower;
		// The value goes through `ResourceUtils.normalizeNumber` before it is multiplied. If the
		// multiplication throws, the exception is ignored and `installed_power` keeps its previous
		// value.
		try {
			installed_power = NumberFormatUtils.multiply(ResourceUtils.normalizeNumber(mUserInstalledPower), "1000", "#.###");
		}catch (Exception ex){
		}


	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}
}

/*
 * Serializable device record whose fields fastjson binds to snake_case JSON keys, with the nested
 * DataModle carrying a string unit and value for the total figure; isInverter reads the deviceType
 * code.
 */
package com.priberel.operationlib.bean.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DeviceInfoForReplaceVo implements Serializable {
	@JSONField(name = "device_name")
	private String deviceName;
	@JSONField(name = "device_pro_sn")
	private String deviceProSn;
	@JSONField(name = "device_type")
	private String deviceType;
	/**
	 * Unannotated, so fastjson keys this one by its property name deviceTypeName rather than a
	 * snake_case form.
	 */
	private String deviceTypeName;
	@JSONField(name = "factory_name")
	private String factoryName;
	@JSONField(name = "inverter_total_elec")
	private DataModle inverterTotalElec;

	public String getDeviceName() {
		return this.deviceName;
	}

	public String getDeviceProSn() {
		return this.deviceProSn;
	}

	public String getDeviceType() {
		return this.deviceType;
	}

	public String getDeviceTypeName() {
		return this.deviceTypeName;
	}

	public String getFactoryName() {
		return this.factoryName;
	}

	public DataModle getInverterTotalElec() {
		return this.inverterTotalElec;
	}

	/**
	 * True only for the exact string "1": "01", " 1" or null all give false, and the
	 * constant-first equals keeps null from throwing.
	 */
	public boolean isInverter() {
		return "1".equals(this.deviceType);
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceProSn(String deviceProSn) {
		this.deviceProSn = deviceProSn;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public void setInverterTotalElec(DataModle inverterTotalElec) {
		this.inverterTotalElec = inverterTotalElec;
	}

	/**
	 * Static and Serializable so it can sit inside the Serializable outer object; value stays
	 * text, so callers parse it themselves.
	 */
	public static class DataModle implements Serializable {
		private String unit;
		private String value;

		public String getUnit() {
			return this.unit;
		}

		public String getValue() {
			return this.value;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}

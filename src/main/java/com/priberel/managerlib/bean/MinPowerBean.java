package com.priberel.managerlib.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

public class MinPowerBean {

	/**
	 * JSON keys are mapped by fastjson through these annotations, so renaming a field does not
	 * change which key fills it.
	 */
	@JSONField(name = "p83022")
	private String powerData = null;
	
	@JSONField(name = "p83033")
	private String capacity = null;
	
	@JSONField(name = "time_stamp")
	private String timeStamp;
	
	public String getCapacity() {
		return capacity;
	}
	
	/**
	 * 返回转换后的“装机容量”数据，可直接显示。
	 * @return
	 */
	public String getCapacityX() {
		// Null or empty input shows "--". The field keeps the raw value, so every call converts
		// the same data; it falls back to "--" if that fails.
		String capacityX;
		if (!StringUtils.isNotEmpty(this.capacity)) {
			capacityX = "--";
		} else {
			try {
				// Divides by 1000 and keeps at most two decimals, e.g. "12345" becomes "12.35"
				// before ResourceUtils.convert.
				capacityX = ResourceUtils.convert(NumberFormatUtils.divide(capacity, "1000", "#.##"));
			} catch (Exception e) {
				capacityX = "--";
			}
		}
		
		return capacityX;
	}
	
	/**
	 * 返回系统当前数据
	 * @return
	 */
	public String getPowerData() {
		return powerData;
	}
	
	/**
	 * 返回转换后的系统当前数据，可直接显示。
	 * @return
	 */
	public String getPowerDataX() {
		// Same rules as getCapacityX: powerData keeps the raw value, and any exception gives
		// "--".
		String powerDataX;
		if (!StringUtils.isNotEmpty(this.powerData)) {
			powerDataX = "--";
		} else {
			try {
				powerDataX = ResourceUtils.convert(NumberFormatUtils.divide(powerData, "1000", "#.##"));
			} catch (Exception e) {
				powerDataX = "--";
			}
		}
		
		return powerDataX;
	}
	/**
	 * 返回时间戳
	 * @return
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public void setPowerData(String powerData) {
		this.powerData = powerData;
	}
	
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	

}

/*
 * Holds one point of a power trend as strings: a time, an actual power value with its raw form and
 * unit, and a raw theoretical power. Values are kept as given, with no parsing or unit conversion,
 * and the class has no logic beyond getters and setters.
 */
package com.priberel.operationlib.bean.po;

public class PowerTrends {
	private String time;
	private String actul_power;
	private String actul_power_raw;
	private String actul_power_unit;
	/**
	 * theory_power_raw has no display or unit counterpart here, unlike the actul_power group, and
	 * is not compared with it.
	 */
	private String theory_power_raw;

	public String getActul_power(){
		return actul_power;
	}

	public String getActul_power_raw(){
		return actul_power_raw;
	}

	public String getActul_power_unit(){
		return actul_power_unit;
	}

	public String getTheory_power_raw(){
		return theory_power_raw;
	}

	public String getTime(){
		return time;
	}

	public void setActul_power(String actul_power){
		this.actul_power = actul_power;
	}

	public void setActul_power_raw(String actul_power_raw){
		this.actul_power_raw = actul_power_raw;
	}

	public void setActul_power_unit(String actul_power_unit){
		this.actul_power_unit = actul_power_unit;
	}

	public void setTheory_power_raw(String theory_power_raw){
		this.theory_power_raw = theory_power_raw;
	}

	public void setTime(String time){
		this.time = time;
	}

}

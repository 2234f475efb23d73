/*
 * Carries a history of actual and planned energy as parallel string lists with one unit each, plus
 * a list of years, a minimum date id and a time flag, all stored as given.
 */
package com.priberel.managerlib.bean;

import java.util.List;

public class HistoryElecBean {
	
/**
 * The list getters below return these same list objects, so edits through them change this bean;
 * none of the lists is created here, so each stays null until set.
 */
private List<String> actual_energy;
private String actual_energy_unit;
private String min_date_id;
private List<String> plan_energy;
private String plan_energy_unit;
private String time_flag;
private List<String> year_list;
public List<String> getActual_energy() {
	return actual_energy;
}
public String getActual_energy_unit() {
	return actual_energy_unit;
}
public String getMin_date_id() {
	return min_date_id;
}
public List<String> getPlan_energy() {
	return plan_energy;
}
public String getPlan_energy_unit() {
	return plan_energy_unit;
}
public String getTime_flag() {
	return time_flag;
}
public List<String> getYear_list() {
	return year_list;
}
public void setActual_energy(List<String> actual_energy) {
	this.actual_energy = actual_energy;
}
public void setActual_energy_unit(String actual_energy_unit) {
	this.actual_energy_unit = actual_energy_unit;
}
public void setMin_date_id(String min_date_id) {
	this.min_date_id = min_date_id;
}
public void setPlan_energy(List<String> plan_energy) {
	this.plan_energy = plan_energy;
}
public void setPlan_energy_unit(String plan_energy_unit) {
	this.plan_energy_unit = plan_energy_unit;
}
public void setTime_flag(String time_flag) {
	this.time_flag = time_flag;
}
public void setYear_list(List<String> year_list) {
	this.year_list = year_list;
}
}

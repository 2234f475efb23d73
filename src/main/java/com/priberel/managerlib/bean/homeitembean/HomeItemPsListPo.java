/*
 * Describes one plant in a plant list. It covers identity and type, build status, design capacity,
 * energy figures for today, yesterday, this year and in total, yesterday's radiation, and
 * environmental figures such as coal saved, SO2 reduced, trees planted and equivalent mileage.
 * Most measures come as a triple of a plain value, a _unit string and a _virgin string, while the
 * param_* fields hold bare values. Everything is stored as a String behind plain accessors. A set
 * of ForDouble methods at the end turns selected strings into numbers on each call by handing them
 * to StringUtils.stringToDouble.
 */
package com.priberel.managerlib.bean.homeitembean;

import com.priberel.libbase.bean.Entity;
import com.elmelin.util.common.StringUtils;

public class HomeItemPsListPo extends Entity{
	
	private String area_name;
	/**
	 * build_status is the value getBuild_statusForDouble parses as a number, while
	 * build_status_name is separate text; nothing keeps the two in step.
	 */
	private String build_status;
	private String build_status_name;
	/**
	 * design_capacity, its _unit and its _virgin form are set independently; only the _virgin form
	 * is parsed by the ForDouble methods, so numeric code should read that one rather than the
	 * plain value.
	 */
	private String design_capacity;
	private String design_capacity_unit;
	private String design_capacity_virgin;
	private String equivalent_mileage;
	private String equivalent_mileage_unit;
	private String equivalent_mileage_virgin;
	private String gas_mitigation;
	private String gas_mitigation_unit;
	private String gas_mitigation_virgin;
	/**
	 * p83033 has a value and a _unit but no _virgin form and no ForDouble method.
	 */
	private String p83033;
	private String p83033_unit;
	/**
	 * The param_* fields have no unit or _virgin companions; co2, meter, so2 and tree have
	 * ForDouble parsers, while income and water are only available as text.
	 */
	private String param_co2;
	private String param_income;
	private String param_meter;
	private String param_so2;
	private String param_tree;
	private String param_water;
	private String plant_tree;
	private String plant_tree_unit;
	private String plant_tree_virgin;
	/**
	 * pr_month is plain text with no unit field and no parser here.
	 */
	private String pr_month;
	/**
	 * ps_id is held as a String, so sorting plants by it is lexical: "10" sorts before "9".
	 */
	private String ps_id;
	private String ps_name;
	private String ps_type;
	private String ps_type_code;
	/**
	 * safe_start_date is raw text; no date parsing happens in this class.
	 */
	private String safe_start_date;
	private String save_coal;
	private String save_coal_unit;
	private String save_coal_virgin;
	private String so2_reduce;
	private String so2_reduce_unit;
	private String so2_reduce_virgin;
	private String sys_scheme;
	/**
	 * The energy figures for today, yesterday, the year and the total each follow the value,
	 * _unit, _virgin triple; only today_energy_virgin has a ForDouble parser, so callers must
	 * parse the others themselves.
	 */
	private String today_energy;
	private String today_energy_unit;
	private String today_energy_virgin;
	private String total_energy;
	private String total_energy_unit;
	private String total_energy_virgin;
	private String year_energy;
	private String year_energy_unit;
	private String year_energy_virgin;
	/**
	 * The "yestoday" spelling is part of these field and accessor names, so any code that looks
	 * them up by name must use it as written.
	 */
	private String yestoday_energy;
	private String yestoday_energy_unit;
	private String yestoday_energy_virgin;
	/**
	 * Radiation has the same triple shape as the energy fields but no ForDouble parser.
	 */
	private String yestoday_radiation;
	private String yestoday_radiation_unit;
	private String yestoday_radiation_virgin;
	
	
	

	/**
	 * Getters return the stored field as it is; an unset field reads as null.
	 */
	public String getArea_name() {
		return area_name;
	}
	public String getBuild_status() {
		return build_status;
	}
	public String getBuild_status_name() {
		return build_status_name;
	}
	public String getDesign_capacity() {
		return design_capacity;
	}
	public String getDesign_capacity_unit() {
		return design_capacity_unit;
	}
	public String getDesign_capacity_virgin() {
		return design_capacity_virgin;
	}
	public String getEquivalent_mileage() {
		return equivalent_mileage;
	}
	public String getEquivalent_mileage_unit() {
		return equivalent_mileage_unit;
	}
	public String getEquivalent_mileage_virgin() {
		return equivalent_mileage_virgin;
	}
	public String getGas_mitigation() {
		return gas_mitigation;
	}
	public String getGas_mitigation_unit() {
		return gas_mitigation_unit;
	}
	public String getGas_mitigation_virgin() {
		return gas_mitigation_virgin;
	}
	public String getP83033() {
		return p83033;
	}
	public String getP83033_unit() {
		return p83033_unit;
	}
	public String getParam_co2() {
		return param_co2;
	}
	public String getParam_income() {
		return param_income;
	}
	public String getParam_meter() {
		return param_meter;
	}
	public String getParam_so2() {
		return param_so2;
	}
	public String getParam_tree() {
		return param_tree;
	}
	public String getParam_water() {
		return param_water;
	}
	public String getPlant_tree() {
		return plant_tree;
	}
	public String getPlant_tree_unit() {
		return plant_tree_unit;
	}
	public String getPlant_tree_virgin() {
		return plant_tree_virgin;
	}
	
	public String getPr_month() {
		return pr_month;
	}
	public String getPs_id() {
		return ps_id;
	}
	public String getPs_name() {
		return ps_name;
	}
	public String getPs_type() {
		return ps_type;
	}
	public String getPs_type_code() {
		return ps_type_code;
	}
	public String getSafe_start_date() {
		return safe_start_date;
	}
	public String getSave_coal() {
		return save_coal;
	}
	public String getSave_coal_unit() {
		return save_coal_unit;
	}
	public String getSave_coal_virgin() {
		return save_coal_virgin;
	}
	public String getSo2_reduce() {
		return so2_reduce;
	}
	public String getSo2_reduce_unit() {
		return so2_reduce_unit;
	}
	public String getSo2_reduce_virgin() {
		return so2_reduce_virgin;
	}
	public String getSys_scheme() {
		return sys_scheme;
	}
	public String getToday_energy() {
		return today_energy;
	}
	public String getToday_energy_unit() {
		return today_energy_unit;
	}
	public String getToday_energy_virgin() {
		return today_energy_virgin;
	}
	public String getTotal_energy() {
		return total_energy;
	}
	public String getTotal_energy_unit() {
		return total_energy_unit;
	}
	public String getTotal_energy_virgin() {
		return total_energy_virgin;
	}
	public String getYear_energy() {
		return year_energy;
	}
	public String getYear_energy_unit() {
		return year_energy_unit;
	}
	public String getYear_energy_virgin() {
		return year_energy_virgin;
	}
	public String getYestoday_energy() {
		return yestoday_energy;
	}
	public String getYestoday_energy_unit() {
		return yestoday_energy_unit;
	}
	public String getYestoday_energy_virgin() {
		return yestoday_energy_virgin;
	}
	public String getYestoday_radiation() {
		return yestoday_radiation;
	}
	public String getYestoday_radiation_unit() {
		return yestoday_radiation_unit;
	}
	public String getYestoday_radiation_virgin() {
		return yestoday_radiation_virgin;
	}
	/**
	 * Setters store the argument unchanged. The ForDouble methods read the current field on every
	 * call, so a later setter changes their next result.
	 */
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public void setBuild_status(String build_status) {
		this.build_status = build_status;
	}
	public void setBuild_status_name(String build_status_name) {
		this.build_status_name = build_status_name;
	}
	public void setDesign_capacity(String design_capacity) {
		this.design_capacity = design_capacity;
	}
	public void setDesign_capacity_unit(String design_capacity_unit) {
		this.design_capacity_unit = design_capacity_unit;
	}
	public void setDesign_capacity_virgin(String design_capacity_virgin) {
		this.design_capacity_virgin = design_capacity_virgin;
	}
	public void setEquivalent_mileage(String equivalent_mileage) {
		this.equivalent_mileage = equivalent_mileage;
	}
	public void setEquivalent_mileage_unit(String equivalent_mileage_unit) {
		this.equivalent_mileage_unit = equivalent_mileage_unit;
	}
	public void setEquivalent_mileage_virgin(String equivalent_mileage_virgin) {
		this.equivalent_mileage_virgin = equivalent_mileage_virgin;
	}
	public void setGas_mitigation(String gas_mitigation) {
		this.gas_mitigation = gas_mitigation;
	}
	public void setGas_mitigation_unit(String gas_mitigation_unit) {
		this.gas_mitigation_unit = gas_mitigation_unit;
	}
	public void setGas_mitigation_virgin(String gas_mitigation_virgin) {
		this.gas_mitigation_virgin = gas_mitigation_virgin;
	}
	public void setP83033(String p83033) {
		this.p83033 = p83033;
	}
	public void setP83033_unit(String p83033_unit) {
		this.p83033_unit = p83033_unit;
	}
	public void setParam_co2(String param_co2) {
		this.param_co2 = param_co2;
	}
	
	public void setParam_income(String param_income) {
		this.param_income = param_income;
	}
	public void setParam_meter(String param_meter) {
		this.param_meter = param_meter;
	}
	public void setParam_so2(String param_so2) {
		this.param_so2 = param_so2;
	}
	public void setParam_tree(String param_tree) {
		this.param_tree = param_tree;
	}
	public void setParam_water(String param_water) {
		this.param_water = param_water;
	}
	public void setPlant_tree(String plant_tree) {
		this.plant_tree = plant_tree;
	}
	public void setPlant_tree_unit(String plant_tree_unit) {
		this.plant_tree_unit = plant_tree_unit;
	}
	public void setPlant_tree_virgin(String plant_tree_virgin) {
		this.plant_tree_virgin = plant_tree_virgin;
	}
	
	public void setPr_month(String pr_month) {
		this.pr_month = pr_month;
	}
	public void setPs_id(String ps_id) {
		this.ps_id = ps_id;
	}
	public void setPs_name(String ps_name) {
		this.ps_name = ps_name;
	}
	public void setPs_type(String ps_type) {
		this.ps_type = ps_type;
	}
	public void setPs_type_code(String ps_type_code) {
		this.ps_type_code = ps_type_code;
	}
	public void setSafe_start_date(String safe_start_date) {
		this.safe_start_date = safe_start_date;
	}
	public void setSave_coal(String save_coal) {
		this.save_coal = save_coal;
	}
	public void setSave_coal_unit(String save_coal_unit) {
		this.save_coal_unit = save_coal_unit;
	}
	public void setSave_coal_virgin(String save_coal_virgin) {
		this.save_coal_virgin = save_coal_virgin;
	}
	public void setSo2_reduce(String so2_reduce) {
		this.so2_reduce = so2_reduce;
	}
	public void setSo2_reduce_unit(String so2_reduce_unit) {
		this.so2_reduce_unit = so2_reduce_unit;
	}
	public void setSo2_reduce_virgin(String so2_reduce_virgin) {
		this.so2_reduce_virgin = so2_reduce_virgin;
	}
	public void setSys_scheme(String sys_scheme) {
		this.sys_scheme = sys_scheme;
	}
	public void setToday_energy(String today_energy) {
		this.today_energy = today_energy;
	}
	public void setToday_energy_unit(String today_energy_unit) {
		this.today_energy_unit = today_energy_unit;
	}
	public void setToday_energy_virgin(String today_energy_virgin) {
		this.today_energy_virgin = today_energy_virgin;
	}
	public void setTotal_energy(String total_energy) {
		this.total_energy = total_energy;
	}
	public void setTotal_energy_unit(String total_energy_unit) {
		this.total_energy_unit = total_energy_unit;
	}
	public void setTotal_energy_virgin(String total_energy_virgin) {
		this.total_energy_virgin = total_energy_virgin;
	}
	public void setYear_energy(String year_energy) {
		this.year_energy = year_energy;
	}
	public void setYear_energy_unit(String year_energy_unit) {
		this.year_energy_unit = year_energy_unit;
	}
	public void setYear_energy_virgin(String year_energy_virgin) {
		this.year_energy_virgin = year_energy_virgin;
	}
	public void setYestoday_energy(String yestoday_energy) {
		this.yestoday_energy = yestoday_energy;
	}
	public void setYestoday_energy_unit(String yestoday_energy_unit) {
		this.yestoday_energy_unit = yestoday_energy_unit;
	}
	public void setYestoday_energy_virgin(String yestoday_energy_virgin) {
		this.yestoday_energy_virgin = yestoday_energy_virgin;
	}
	public void setYestoday_radiation(String yestoday_radiation) {
		this.yestoday_radiation = yestoday_radiation;
	}
	public void setYestoday_radiation_unit(String yestoday_radiation_unit) {
		this.yestoday_radiation_unit = yestoday_radiation_unit;
	}
	public void setYestoday_radiation_virgin(String yestoday_radiation_virgin) {
		this.yestoday_radiation_virgin = yestoday_radiation_virgin;
	}

	/**
	 * Parses build_status, not build_status_name. Like every ForDouble method below, it passes 0.0
	 * as the second argument to StringUtils.stringToDouble, and that helper decides how null or
	 * non-numeric text is handled.
	 */
	public double getBuild_statusForDouble(){
		return StringUtils.stringToDouble(build_status,0.0);
	}

	/**
	 * Unlike the other parsers, this one is declared to return a boxed Double, so the helper's
	 * result comes back as an object; comparing two results with == compares objects, not values.
	 */
	public Double getDesign_capacity_virginForDouble(){
		return StringUtils.stringToDouble(design_capacity_virgin,0.0);
	}
	/**
	 * Reads equivalent_mileage_virgin; the plain equivalent_mileage and its _unit play no part in
	 * the result.
	 */
	public double getEquivalent_mileage_virginForDouble(){
		return StringUtils.stringToDouble(equivalent_mileage_virgin,0.0);
	}

	public double getGas_mitigation_virginForDouble(){
		return StringUtils.stringToDouble(gas_mitigation_virgin,0.0);
	}

	/**
	 * The param_* parsers read fields that have no _virgin form, so each parses the only value
	 * stored for its field.
	 */
	public double getParam_co2ForDouble(){
		return StringUtils.stringToDouble(param_co2,0.0);

	}
	public double getParam_meterForDouble(){
		return StringUtils.stringToDouble(param_meter,0.0);

	}
	public double getParam_so2ForDouble(){
		return StringUtils.stringToDouble(param_so2,0.0);

	}
	public double getParam_treeForDouble(){
		return StringUtils.stringToDouble(param_tree,0.0);

	}
	/**
	 * plant_tree_virgin is parsed, not plant_tree, so calling the setter for plant_tree alone
	 * leaves this result unchanged.
	 */
	public double getPlant_tree_virginForDouble(){
		return StringUtils.stringToDouble(plant_tree_virgin,0.0);

	}
	/**
	 * Parses save_coal_virgin; save_coal and save_coal_unit do not affect the result.
	 */
	public double getSave_coal_virginForDouble(){
		return StringUtils.stringToDouble(save_coal_virgin,0.0);

	}
	public double getSo2_reduce_virginForDouble(){
		return StringUtils.stringToDouble(so2_reduce_virgin,0.0);

	}
	/**
	 * Reads today_energy_virgin, so today_energy and today_energy_unit have no effect on the
	 * returned number.
	 */
	public double getToday_energy_virginForDouble(){
		return StringUtils.stringToDouble(today_energy_virgin,0.0);

	}
}

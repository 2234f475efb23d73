/*
 * Mutable holder for one entry of figures, each reached only through its own getter and setter,
 * with no logic between them. Most values are Strings paired with a _unit String. Three fields are
 * typed Object, so they accept any value and readers must check and cast the type themselves.
 * SaveEnergyVo gathers these entries into a list. Several field names also appear in
 * PowerstationCreate, but the two classes are unrelated types.
 */
package com.priberel.managerlib.bean;

public class SaveEnergy {

	/**
	 * The status code and its name string are stored separately, and neither is derived from the
	 * other.
	 */
	private String area_name;
	private String build_status;
	private String build_status_name;
	/**
	 * Typed Object, so whatever is set is returned as is. A reader has to test its runtime type,
	 * since it may be a String, some other object or null.
	 */
	private Object safe_start_date;
	private String design_capacity;
	private String design_capacity_unit;
	private String gas_mitigation;
	/**
	 * Along with param_water, declared as Object while param_so2 and param_tree are Strings. Code
	 * that reads the param_ fields cannot handle them all the same way.
	 */
	private Object param_meter;
	private String param_so2;
	private String param_tree;
	private Object param_water;
	/**
	 * The figures from here on are value and _unit pairs, except that gas_mitigation_unit is
	 * declared further down, apart from gas_mitigation.
	 */
	private String plant_tree;
	private String plant_tree_unit;
	private String pr_month;
	private String ps_id;
	private String ps_name;
	private String ps_type;
	private String save_coal;
	private String save_coal_unit;
	private String sys_scheme;
	/**
	 * Today, total and yestoday energy each come as a value and a unit string. Nothing converts
	 * between them or checks that the units match.
	 */
	private String today_energy;
	private String today_energy_unit;
	private String total_energy;
	private String total_energy_unit;
	private String yestoday_energy;
	private String yestoday_energy_unit;
	/**
	 * The only radiation figure here, paired with its own unit string.
	 */
	private String yestoday_radiation;
	private String yestoday_radiation_unit;
	/**
	 * Neither of these two has a matching _unit field.
	 */
	private String param_co2;
	private String param_income;
	private String equivalent_mileage;
	private String equivalent_mileage_unit;
	private String gas_mitigation_unit;
	private String so2_reduce;
	private String so2_reduce_unit;
	/**
	 * Getters return fields unchanged, null if never set. The three Object getters return Object,
	 * so callers must cast.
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
	public String getEquivalent_mileage() {
		return equivalent_mileage;
	}
	public String getEquivalent_mileage_unit() {
		return equivalent_mileage_unit;
	}
	public String getGas_mitigation() {
		return gas_mitigation;
	}
	public String getGas_mitigation_unit() {
		return gas_mitigation_unit;
	}
	public String getParam_co2() {
		return param_co2;
	}
	public String getParam_income() {
		return param_income;
	}
	public Object getParam_meter() {
		return param_meter;
	}
	public String getParam_so2() {
		return param_so2;
	}
	public String getParam_tree() {
		return param_tree;
	}
	public Object getParam_water() {
		return param_water;
	}
	public String getPlant_tree() {
		return plant_tree;
	}
	public String getPlant_tree_unit() {
		return plant_tree_unit;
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
	public Object getSafe_start_date() {
		return safe_start_date;
	}
	public String getSave_coal() {
		return save_coal;
	}
	public String getSave_coal_unit() {
		return save_coal_unit;
	}
	public String getSo2_reduce() {
		return so2_reduce;
	}
	public String getSo2_reduce_unit() {
		return so2_reduce_unit;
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
	public String getTotal_energy() {
		return total_energy;
	}
	public String getTotal_energy_unit() {
		return total_energy_unit;
	}
	public String getYestoday_energy() {
		return yestoday_energy;
	}
	public String getYestoday_energy_unit() {
		return yestoday_energy_unit;
	}
	public String getYestoday_radiation() {
		return yestoday_radiation;
	}
	public String getYestoday_radiation_unit() {
		return yestoday_radiation_unit;
	}
	/**
	 * Setters assign the argument directly with no validation. The Object setters accept any type,
	 * and a later reader that casts to the wrong type fails at that cast.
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
	public void setEquivalent_mileage(String equivalent_mileage) {
		this.equivalent_mileage = equivalent_mileage;
	}
	public void setEquivalent_mileage_unit(String equivalent_mileage_unit) {
		this.equivalent_mileage_unit = equivalent_mileage_unit;
	}
	public void setGas_mitigation(String gas_mitigation) {
		this.gas_mitigation = gas_mitigation;
	}
	public void setGas_mitigation_unit(String gas_mitigation_unit) {
		this.gas_mitigation_unit = gas_mitigation_unit;
	}
	public void setParam_co2(String param_co2) {
		this.param_co2 = param_co2;
	}
	public void setParam_income(String param_income) {
		this.param_income = param_income;
	}
	public void setParam_meter(Object param_meter) {
		this.param_meter = param_meter;
	}
	public void setParam_so2(String param_so2) {
		this.param_so2 = param_so2;
	}
	public void setParam_tree(String param_tree) {
		this.param_tree = param_tree;
	}
	public void setParam_water(Object param_water) {
		this.param_water = param_water;
	}
	public void setPlant_tree(String plant_tree) {
		this.plant_tree = plant_tree;
	}
	public void setPlant_tree_unit(String plant_tree_unit) {
		this.plant_tree_unit = plant_tree_unit;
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
	public void setSafe_start_date(Object safe_start_date) {
		this.safe_start_date = safe_start_date;
	}
	public void setSave_coal(String save_coal) {
		this.save_coal = save_coal;
	}
	public void setSave_coal_unit(String save_coal_unit) {
		this.save_coal_unit = save_coal_unit;
	}
	public void setSo2_reduce(String so2_reduce) {
		this.so2_reduce = so2_reduce;
	}
	public void setSo2_reduce_unit(String so2_reduce_unit) {
		this.so2_reduce_unit = so2_reduce_unit;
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
	public void setTotal_energy(String total_energy) {
		this.total_energy = total_energy;
	}
	public void setTotal_energy_unit(String total_energy_unit) {
		this.total_energy_unit = total_energy_unit;
	}
	public void setYestoday_energy(String yestoday_energy) {
		this.yestoday_energy = yestoday_energy;
	}
	public void setYestoday_energy_unit(String yestoday_energy_unit) {
		this.yestoday_energy_unit = yestoday_energy_unit;
	}
	public void setYestoday_radiation(String yestoday_radiation) {
		this.yestoday_radiation = yestoday_radiation;
	}
	public void setYestoday_radiation_unit(String yestoday_radiation_unit) {
		this.yestoday_radiation_unit = yestoday_radiation_unit;
	}

	
}

/*
 * Mutable holder of text values for a set of counts, capacities and related figures, each read and
 * written only through its own getter and setter, with no checks, defaults or conversions. Every
 * field is a String that starts as null. Numbers and their units are kept as separate strings, so
 * any parsing, arithmetic or unit matching falls to the code that reads them. No field is derived
 * from another, and nothing keeps paired fields consistent.
 */
package com.priberel.managerlib.bean;

public class PowerstationCreate {

	/**
	 * These four strings are stored side by side with nothing summing or checking them, so
	 * ps_total is not computed from ps_exist, ps_plan and ps_just.
	 */
	private String ps_total;
	private String ps_exist;
	private String ps_plan;
	private String ps_just;
	/**
	 * Each capacity group (plan, exist and just) is held as three strings: a value, its _unit and
	 * a _virgin variant. Setting one leaves the other two untouched, so a caller that changes a
	 * value must also update its unit.
	 */
	private String plan_capacity;
	private String plan_capacity_unit;
	private String plan_capacity_virgin;
	private String exist_capacity;
	private String exist_capacity_unit;
	private String exist_capacity_virgin;
	private String just_capacity;
	private String just_capacity_unit;
	private String just_capacity_virgin;
	/**
	 * Four figures follow, each a value string paired with a _unit string in the same pattern as
	 * the capacity groups. SaveEnergy declares fields with the same names, but the two classes
	 * share no type, so a change to these fields has to be made in both.
	 */
	private String gas_mitigation;
	private String gas_mitigation_unit;
	private String so2_reduce;
	private String so2_reduce_unit;
	private String equivalent_mileage;
	private String equivalent_mileage_unit;
	private String plant_tree;
	private String plant_tree_unit;
	/**
	 * The only figure in this class with no matching _unit field.
	 */
	private String safe_operation;
	/**
	 * Getters return the stored reference unchanged, which is null until the matching setter has
	 * been called.
	 */
	public String getEquivalent_mileage() {
		return equivalent_mileage;
	}
	public String getEquivalent_mileage_unit() {
		return equivalent_mileage_unit;
	}
	public String getExist_capacity() {
		return exist_capacity;
	}
	public String getExist_capacity_unit() {
		return exist_capacity_unit;
	}
	public String getExist_capacity_virgin() {
		return exist_capacity_virgin;
	}
	public String getGas_mitigation() {
		return gas_mitigation;
	}
	public String getGas_mitigation_unit() {
		return gas_mitigation_unit;
	}
	public String getJust_capacity() {
		return just_capacity;
	}
	public String getJust_capacity_unit() {
		return just_capacity_unit;
	}
	public String getJust_capacity_virgin() {
		return just_capacity_virgin;
	}
	public String getPlan_capacity() {
		return plan_capacity;
	}
	public String getPlan_capacity_unit() {
		return plan_capacity_unit;
	}
	public String getPlan_capacity_virgin() {
		return plan_capacity_virgin;
	}
	public String getPlant_tree() {
		return plant_tree;
	}
	public String getPlant_tree_unit() {
		return plant_tree_unit;
	}
	public String getPs_exist() {
		return ps_exist;
	}
	public String getPs_just() {
		return ps_just;
	}
	public String getPs_plan() {
		return ps_plan;
	}
	public String getPs_total() {
		return ps_total;
	}
	public String getSafe_operation() {
		return safe_operation;
	}
	public String getSo2_reduce() {
		return so2_reduce;
	}
	public String getSo2_reduce_unit() {
		return so2_reduce_unit;
	}
	/**
	 * Setters store the argument as given, including null or an empty string, with no trimming or
	 * validation.
	 */
	public void setEquivalent_mileage(String equivalent_mileage) {
		this.equivalent_mileage = equivalent_mileage;
	}
	public void setEquivalent_mileage_unit(String equivalent_mileage_unit) {
		this.equivalent_mileage_unit = equivalent_mileage_unit;
	}
	public void setExist_capacity(String exist_capacity) {
		this.exist_capacity = exist_capacity;
	}
	public void setExist_capacity_unit(String exist_capacity_unit) {
		this.exist_capacity_unit = exist_capacity_unit;
	}
	public void setExist_capacity_virgin(String exist_capacity_virgin) {
		this.exist_capacity_virgin = exist_capacity_virgin;
	}
	public void setGas_mitigation(String gas_mitigation) {
		this.gas_mitigation = gas_mitigation;
	}
	public void setGas_mitigation_unit(String gas_mitigation_unit) {
		this.gas_mitigation_unit = gas_mitigation_unit;
	}
	public void setJust_capacity(String just_capacity) {
		this.just_capacity = just_capacity;
	}
	public void setJust_capacity_unit(String just_capacity_unit) {
		this.just_capacity_unit = just_capacity_unit;
	}
	public void setJust_capacity_virgin(String just_capacity_virgin) {
		this.just_capacity_virgin = just_capacity_virgin;
	}
	public void setPlan_capacity(String plan_capacity) {
		this.plan_capacity = plan_capacity;
	}
	public void setPlan_capacity_unit(String plan_capacity_unit) {
		this.plan_capacity_unit = plan_capacity_unit;
	}
	public void setPlan_capacity_virgin(String plan_capacity_virgin) {
		this.plan_capacity_virgin = plan_capacity_virgin;
	}
	public void setPlant_tree(String plant_tree) {
		this.plant_tree = plant_tree;
	}
	public void setPlant_tree_unit(String plant_tree_unit) {
		this.plant_tree_unit = plant_tree_unit;
	}
	public void setPs_exist(String ps_exist) {
		this.ps_exist = ps_exist;
	}
	public void setPs_just(String ps_just) {
		this.ps_just = ps_just;
	}
	public void setPs_plan(String ps_plan) {
		this.ps_plan = ps_plan;
	}
	public void setPs_total(String ps_total) {
		this.ps_total = ps_total;
	}
	public void setSafe_operation(String safe_operation) {
		this.safe_operation = safe_operation;
	}
	public void setSo2_reduce(String so2_reduce) {
		this.so2_reduce = so2_reduce;
	}
	public void setSo2_reduce_unit(String so2_reduce_unit) {
		this.so2_reduce_unit = so2_reduce_unit;
	}
	
}

/*
 * Holds the aggregate income figures carried in HomeItemPowerIncomeVo's total list. These are
 * totals for generation, grid and self-use quantities, profits of several kinds, subsidy charges
 * split by administrative level, and a charge plus three quantities for each of the cusp, peak,
 * flat and valley periods. Fields are declared in alphabetical order, so related values are
 * scattered rather than grouped. Every field is a String with a matching getter and setter and no
 * unit companion, so any unit must be known by the caller; no code here parses, totals or checks
 * the values.
 */
package com.priberel.managerlib.bean.homeitembean;

public class HomeItemPowerIncomeTotalPo {
	/**
	 * Subsidy charges exist for four levels; country_subsidy_charge and county_subsidy_charge
	 * differ by one letter but are separate fields with separate accessors, so mapping code must
	 * not mix them up.
	 */
	private String city_subsidy_charge;
	private String country_subsidy_charge;
	private String county_subsidy_charge;
	/**
	 * Each period (cusp, flat, peak, valley) uses the same four-field shape: a charge, a power
	 * quantity, a net power quantity and a use power quantity. Adding a period means adding all
	 * four fields and their eight accessors.
	 */
	private String cusp_charge;
	private String cusp_net_power_quantity;
	private String cusp_power_quantity;
	private String cusp_use_power_quantity;
	private String flat_charge;
	private String flat_net_power_quantity;
	private String flat_power_quantity;
	private String flat_use_power_quantity;
	/**
	 * The profit fields are independent stored strings; total_profit is not derived from the
	 * others here.
	 */
	private String net_power_profit;
	/**
	 * The three *_quantity_total fields are stored totals; nothing checks that they equal the sum
	 * of the matching per-period quantities.
	 */
	private String net_power_quantity_total;
	private String peak_charge;
	private String peak_net_power_quantity;
	private String peak_power_quantity;
	private String peak_use_power_quantity;
	private String power_quantity_total;
	private String province_subsidy_charge;
	private String subsidy_profit;
	private String total_profit;
	private String use_power_by_discount_profit;
	/**
	 * use_power_profit and use_power_by_discount_profit are two separate fields; only the latter
	 * also appears on the dated rows in HomeItemPowerIncomeLDataPo.
	 */
	private String use_power_profit;
	private String use_power_quantity_total;
	private String valley_charge;
	private String valley_net_power_quantity;
	private String valley_power_quantity;
	private String valley_use_power_quantity;
	
	
	/**
	 * Getters return the stored reference directly, so a field that was never set reads as null
	 * rather than as an empty or zero string.
	 */
	public String getCity_subsidy_charge() {
		return city_subsidy_charge;
	}
	public String getCountry_subsidy_charge() {
		return country_subsidy_charge;
	}
	public String getCounty_subsidy_charge() {
		return county_subsidy_charge;
	}
	public String getCusp_charge() {
		return cusp_charge;
	}
	public String getCusp_net_power_quantity() {
		return cusp_net_power_quantity;
	}
	public String getCusp_power_quantity() {
		return cusp_power_quantity;
	}
	public String getCusp_use_power_quantity() {
		return cusp_use_power_quantity;
	}
	public String getFlat_charge() {
		return flat_charge;
	}
	public String getFlat_net_power_quantity() {
		return flat_net_power_quantity;
	}
	public String getFlat_power_quantity() {
		return flat_power_quantity;
	}
	public String getFlat_use_power_quantity() {
		return flat_use_power_quantity;
	}
	public String getNet_power_profit() {
		return net_power_profit;
	}
	public String getNet_power_quantity_total() {
		return net_power_quantity_total;
	}
	public String getPeak_charge() {
		return peak_charge;
	}
	public String getPeak_net_power_quantity() {
		return peak_net_power_quantity;
	}
	public String getPeak_power_quantity() {
		return peak_power_quantity;
	}
	public String getPeak_use_power_quantity() {
		return peak_use_power_quantity;
	}
	public String getPower_quantity_total() {
		return power_quantity_total;
	}
	public String getProvince_subsidy_charge() {
		return province_subsidy_charge;
	}
	public String getSubsidy_profit() {
		return subsidy_profit;
	}
	public String getTotal_profit() {
		return total_profit;
	}
	public String getUse_power_by_discount_profit() {
		return use_power_by_discount_profit;
	}
	public String getUse_power_profit() {
		return use_power_profit;
	}
	public String getUse_power_quantity_total() {
		return use_power_quantity_total;
	}
	public String getValley_charge() {
		return valley_charge;
	}
	public String getValley_net_power_quantity() {
		return valley_net_power_quantity;
	}
	public String getValley_power_quantity() {
		return valley_power_quantity;
	}
	public String getValley_use_power_quantity() {
		return valley_use_power_quantity;
	}
	/**
	 * Setters assign without trimming or validation; any text, including null or non-numeric
	 * input, is kept as given.
	 */
	public void setCity_subsidy_charge(String city_subsidy_charge) {
		this.city_subsidy_charge = city_subsidy_charge;
	}
	public void setCountry_subsidy_charge(String country_subsidy_charge) {
		this.country_subsidy_charge = country_subsidy_charge;
	}
	public void setCounty_subsidy_charge(String county_subsidy_charge) {
		this.county_subsidy_charge = county_subsidy_charge;
	}
	public void setCusp_charge(String cusp_charge) {
		this.cusp_charge = cusp_charge;
	}
	public void setCusp_net_power_quantity(String cusp_net_power_quantity) {
		this.cusp_net_power_quantity = cusp_net_power_quantity;
	}
	public void setCusp_power_quantity(String cusp_power_quantity) {
		this.cusp_power_quantity = cusp_power_quantity;
	}
	public void setCusp_use_power_quantity(String cusp_use_power_quantity) {
		this.cusp_use_power_quantity = cusp_use_power_quantity;
	}
	public void setFlat_charge(String flat_charge) {
		this.flat_charge = flat_charge;
	}
	public void setFlat_net_power_quantity(String flat_net_power_quantity) {
		this.flat_net_power_quantity = flat_net_power_quantity;
	}
	public void setFlat_power_quantity(String flat_power_quantity) {
		this.flat_power_quantity = flat_power_quantity;
	}
	public void setFlat_use_power_quantity(String flat_use_power_quantity) {
		this.flat_use_power_quantity = flat_use_power_quantity;
	}
	public void setNet_power_profit(String net_power_profit) {
		this.net_power_profit = net_power_profit;
	}
	public void setNet_power_quantity_total(String net_power_quantity_total) {
		this.net_power_quantity_total = net_power_quantity_total;
	}
	public void setPeak_charge(String peak_charge) {
		this.peak_charge = peak_charge;
	}
	public void setPeak_net_power_quantity(String peak_net_power_quantity) {
		this.peak_net_power_quantity = peak_net_power_quantity;
	}
	public void setPeak_power_quantity(String peak_power_quantity) {
		this.peak_power_quantity = peak_power_quantity;
	}
	public void setPeak_use_power_quantity(String peak_use_power_quantity) {
		this.peak_use_power_quantity = peak_use_power_quantity;
	}
	public void setPower_quantity_total(String power_quantity_total) {
		this.power_quantity_total = power_quantity_total;
	}
	public void setProvince_subsidy_charge(String province_subsidy_charge) {
		this.province_subsidy_charge = province_subsidy_charge;
	}
	public void setSubsidy_profit(String subsidy_profit) {
		this.subsidy_profit = subsidy_profit;
	}
	public void setTotal_profit(String total_profit) {
		this.total_profit = total_profit;
	}
	/**
	 * Fields that share a name with HomeItemPowerIncomeLDataPo carry a unit field there but have
	 * none here.
	 */
	public void setUse_power_by_discount_profit(String use_power_by_discount_profit) {
		this.use_power_by_discount_profit = use_power_by_discount_profit;
	}
	public void setUse_power_profit(String use_power_profit) {
		this.use_power_profit = use_power_profit;
	}
	public void setUse_power_quantity_total(String use_power_quantity_total) {
		this.use_power_quantity_total = use_power_quantity_total;
	}
	public void setValley_charge(String valley_charge) {
		this.valley_charge = valley_charge;
	}
	public void setValley_net_power_quantity(String valley_net_power_quantity) {
		this.valley_net_power_quantity = valley_net_power_quantity;
	}
	public void setValley_power_quantity(String valley_power_quantity) {
		this.valley_power_quantity = valley_power_quantity;
	}
	public void setValley_use_power_quantity(String valley_use_power_quantity) {
		this.valley_use_power_quantity = valley_use_power_quantity;
	}
	
	
}

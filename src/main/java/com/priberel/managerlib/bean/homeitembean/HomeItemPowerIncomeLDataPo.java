/*
 * Holds one dated row of an income series: a date_id plus five amounts (total generation, self-use
 * at the discounted price, grid income, subsidy, total), each stored next to the unit string that
 * came with it. Every value stays a String with plain accessors, so nothing here parses the
 * amounts, converts units or checks one amount against another. Fields are null until a setter
 * runs. HomeItemPowerIncomeVo collects these rows in its dataList.
 */
package com.priberel.managerlib.bean.homeitembean;

public class HomeItemPowerIncomeLDataPo {
	/**
	 * date_id is kept as raw text; nothing here checks its format or compares it with
	 * HomeItemPowerIncomeVo's min_date_id.
	 */
	private String date_id; //日期
	private String power_quantity_total; //年收益发电量:总发电量
	/**
	 * Unlike the other unit fields, this one has no "original" infix, so its accessor names break
	 * the pattern used by the four unit fields below.
	 */
	private String power_quantity_total_unit; //年收益发电量:总发电量,上游数据对应的单位
	private String use_power_by_discount_profit; //年收益用电（折算电价）
	private String use_power_by_discount_profit_original_unit; //年收益用电（折算电价）,上游数据对应的单位
	private String net_power_profit; //年收益入网
	private String net_power_profit_original_unit; //年收益入网,上游数据对应的单位
	private String subsidy_profit; //补贴收益
	private String subsidy_profit_original_unit; //补贴收益,上游数据对应的单位
	/**
	 * total_profit is stored, not computed, so it need not equal the sum of the use, grid and
	 * subsidy values; before adding any amounts, a caller has to keep each one paired with its own
	 * unit field.
	 */
	private String total_profit; //总收益
	private String total_profit_original_unit; //总收益,上游数据对应的单位


	public String getDate_id() {
		return date_id;
	}
	public String getNet_power_profit() {
		return net_power_profit;
	}
	public String getNet_power_profit_original_unit() {
		return net_power_profit_original_unit;
	}
	public String getPower_quantity_total() {
		return power_quantity_total;
	}
	public String getPower_quantity_total_unit() {
		return power_quantity_total_unit;
	}

	public String getSubsidy_profit() {
		return subsidy_profit;
	}
	public String getSubsidy_profit_original_unit() {
		return subsidy_profit_original_unit;
	}
	public String getTotal_profit() {
		return total_profit;
	}
	public String getTotal_profit_original_unit() {
		return total_profit_original_unit;
	}
	public String getUse_power_by_discount_profit() {
		return use_power_by_discount_profit;
	}
	public String getUse_power_by_discount_profit_original_unit() {
		return use_power_by_discount_profit_original_unit;
	}
	public void setDate_id(String date_id) {
		this.date_id = date_id;
	}
	public void setNet_power_profit(String net_power_profit) {
		this.net_power_profit = net_power_profit;
	}
	public void setNet_power_profit_original_unit(
			String net_power_profit_original_unit) {
		this.net_power_profit_original_unit = net_power_profit_original_unit;
	}
	public void setPower_quantity_total(String power_quantity_total) {
		this.power_quantity_total = power_quantity_total;
	}
	public void setPower_quantity_total_unit(String power_quantity_total_unit) {
		this.power_quantity_total_unit = power_quantity_total_unit;
	}

	public void setSubsidy_profit(String subsidy_profit) {
		this.subsidy_profit = subsidy_profit;
	}
	public void setSubsidy_profit_original_unit(
			String subsidy_profit_original_unit) {
		this.subsidy_profit_original_unit = subsidy_profit_original_unit;
	}
	public void setTotal_profit(String total_profit) {
		this.total_profit = total_profit;
	}
	public void setTotal_profit_original_unit(String total_profit_original_unit) {
		this.total_profit_original_unit = total_profit_original_unit;
	}
	public void setUse_power_by_discount_profit(String use_power_by_discount_profit) {
		this.use_power_by_discount_profit = use_power_by_discount_profit;
	}
	public void setUse_power_by_discount_profit_original_unit(
			String use_power_by_discount_profit_original_unit) {
		this.use_power_by_discount_profit_original_unit = use_power_by_discount_profit_original_unit;
	}
	
	
}

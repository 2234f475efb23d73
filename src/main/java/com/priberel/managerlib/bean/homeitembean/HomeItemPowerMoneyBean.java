/*
 * Carries a plant name and four income strings (total, self-use, grid, other). Values are stored
 * as given, with no check that the total matches the parts.
 */
package com.priberel.managerlib.bean.homeitembean;

public class HomeItemPowerMoneyBean {

	private String ps_name;
	private String income_total;
	private String income_mine;  //自发自用
	private String income_net;  //上网电量
	private String income_other;  //其他收益
	
	public String getIncome_mine() {
		return income_mine;
	}
	public String getIncome_net() {
		return income_net;
	}
	public String getIncome_other() {
		return income_other;
	}
	public String getIncome_total() {
		return income_total;
	}
	public String getPs_name() {
		return ps_name;
	}
	public void setIncome_mine(String income_mine) {
		this.income_mine = income_mine;
	}
	public void setIncome_net(String income_net) {
		this.income_net = income_net;
	}
	public void setIncome_other(String income_other) {
		this.income_other = income_other;
	}
	public void setIncome_total(String income_total) {
		this.income_total = income_total;
	}
	public void setPs_name(String ps_name) {
		this.ps_name = ps_name;
	}
	/**
	 * All five parameters are Strings, so swapping two arguments still compiles; the order is
	 * name, total, self-use, grid, other. The no-argument constructor below leaves every field
	 * null so that setters can fill it.
	 */
	public HomeItemPowerMoneyBean(String ps_name, String income_total,
			String income_mine, String income_net, String income_other) {
		super();
		this.ps_name = ps_name;
		this.income_total = income_total;
		this.income_mine = income_mine;
		this.income_net = income_net;
		this.income_other = income_other;
	}
	
	public HomeItemPowerMoneyBean(){
		
	}
	
	
}

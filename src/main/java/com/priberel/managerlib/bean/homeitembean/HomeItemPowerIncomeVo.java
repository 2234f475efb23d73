/*
 * Bundles one income response: dated rows in dataList, aggregate rows in total, and min_date_id as
 * text. Getters and setters pass the lists by reference, so a later change to a list is seen by
 * every holder of that list.
 */
package com.priberel.managerlib.bean.homeitembean;

import java.util.List;

public class HomeItemPowerIncomeVo {
	private List<HomeItemPowerIncomeLDataPo> dataList;
	private String min_date_id;
	private List<HomeItemPowerIncomeTotalPo> total;
	
	

	public List<HomeItemPowerIncomeLDataPo> getDataList() {
		return dataList;
	}
	public String getMin_date_id() {
		return min_date_id;
	}
	public List<HomeItemPowerIncomeTotalPo> getTotal() {
		return total;
	}
	public void setDataList(List<HomeItemPowerIncomeLDataPo> dataList) {
		this.dataList = dataList;
	}
	public void setMin_date_id(String min_date_id) {
		this.min_date_id = min_date_id;
	}
	public void setTotal(List<HomeItemPowerIncomeTotalPo> total) {
		this.total = total;
	}
	
	
}

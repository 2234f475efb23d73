/*
 * Pairs one page of DeviceRepairPo entries in a concrete ArrayList with an int rowCount; nothing
 * ties the two, so rowCount can differ from the list size.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.DeviceRepairPo;

import java.util.ArrayList;

public class DeviceRepairVo {
	private ArrayList<DeviceRepairPo> pageList;
	private int rowCount;

	public ArrayList<DeviceRepairPo> getPageList() {
		return this.pageList;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setPageList(ArrayList<DeviceRepairPo> pageList) {
		this.pageList = pageList;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}

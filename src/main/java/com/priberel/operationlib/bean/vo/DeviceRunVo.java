/*
 * Holds DeviceRunPo entries in a field named list, not pageList, beside an int rowCount that is
 * set separately and starts at 0.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.DeviceRunPo;

import java.util.ArrayList;

public class DeviceRunVo {
	private ArrayList<DeviceRunPo> list;
	private int rowCount;

	public ArrayList<DeviceRunPo> getList() {
		return this.list;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setList(ArrayList<DeviceRunPo> list) {
		this.list = list;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}

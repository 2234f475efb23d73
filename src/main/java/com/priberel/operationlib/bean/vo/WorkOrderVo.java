/*
 * Pairs one page of WorkOrderPo entries in a concrete ArrayList with an int rowCount that is set
 * separately and starts at 0.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.WorkOrderPo;

import java.util.ArrayList;

public class WorkOrderVo {
	private ArrayList<WorkOrderPo> pageList;
	private int rowCount;

	public ArrayList<WorkOrderPo> getPageList() {
		return this.pageList;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setPageList(ArrayList<WorkOrderPo> pageList) {
		this.pageList = pageList;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}

/*
 * Pairs a page of StackOrderMapBean entries, typed as any List, with an int rowCount that stays 0
 * until setRowCount is called.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.map.StackOrderMapBean;

import java.util.List;

public class OrderMapVo {
	private List<StackOrderMapBean> pageList;
	private int rowCount;

	public List<StackOrderMapBean> getPageList() {
		return this.pageList;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setPageList(List<StackOrderMapBean> pageList) {
		this.pageList = pageList;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}

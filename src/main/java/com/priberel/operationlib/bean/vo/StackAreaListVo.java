/*
 * Pairs one page of StackAreaListPo entries in a concrete ArrayList with an int rowCount; nothing
 * ties the count to the list size.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.libsungrow.entity.po.StackAreaListPo;

import java.util.ArrayList;

public class StackAreaListVo {
	private ArrayList<StackAreaListPo> pageList;
	private int rowCount;

	public ArrayList<StackAreaListPo> getPageList() {
		return this.pageList;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setPageList(ArrayList<StackAreaListPo> pageList) {
		this.pageList = pageList;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}

/*
 * Pairs a page of InstallPowerPo entries, typed as any List, with an int rowCount that is set
 * separately and starts at 0.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.InstallPowerPo;

import java.util.List;

public class InstallPowerVO {
	private List<InstallPowerPo> pageList;
	private int rowCount;

	public List<InstallPowerPo> getPageList() {
		return this.pageList;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setPageList(List<InstallPowerPo> pageList) {
		this.pageList = pageList;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}

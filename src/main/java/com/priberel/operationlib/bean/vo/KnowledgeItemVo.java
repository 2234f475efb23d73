/*
 * Pairs one page of KnowledgeItemPo entries in a concrete ArrayList with an int rowCount; the
 * count is set separately and may differ from the list size.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.KnowledgeItemPo;

import java.util.ArrayList;

public class KnowledgeItemVo {
	private ArrayList<KnowledgeItemPo> pageList;
	private int rowCount;

	public ArrayList<KnowledgeItemPo> getPageList() {
		return this.pageList;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setPageList(ArrayList<KnowledgeItemPo> pageList) {
		this.pageList = pageList;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}

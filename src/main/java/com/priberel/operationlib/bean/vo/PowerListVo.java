/*
 * Holds the rows of the household plant list together with a rowCount kept alongside them.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.libbase.bean.Entity;
import com.priberel.operationlib.bean.po.PowerListPo;
import java.util.ArrayList;

/**
 * result_data of the household plant list.
 */
public class PowerListVo extends Entity {
    private ArrayList<PowerListPo> list;
    /**
     * rowCount is stored apart from list and is never checked against its size.
     */
    private int rowCount;

    public ArrayList<PowerListPo> getList() {
        return list;
    }

    public void setList(ArrayList<PowerListPo> list) {
        this.list = list;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}

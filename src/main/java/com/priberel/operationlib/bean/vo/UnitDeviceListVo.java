/*
 * Carries a list of unit device records and a list of EsUnitPo records, a row count held as a
 * String, and five unit strings whose field names carry numeric codes; all are plain fields with
 * accessors.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.EsUnitPo;
import com.priberel.operationlib.bean.po.UnitDeviceListPo;

import java.util.ArrayList;

public class UnitDeviceListVo {
    /**
     * Each unit field is stored as given and read back unchanged; none is derived from the lists,
     * so the caller sets each one separately and an unset one reads as null.
     */
    private String p81002_unit;
    private String p81023_unit;
    private String p81032_unit;
    private String p81029_unit;
    private String p81034_unit;
    private ArrayList<EsUnitPo> esUnitList;
    private ArrayList<UnitDeviceListPo> unitList;
    /**
     * Kept as a String, so a caller needing a number must parse it, and nothing here checks that
     * it matches the size of unitList.
     */
    private String rowCount;

    public ArrayList<EsUnitPo> getEsUnitList() {
        return esUnitList;
    }

    public String getP81002_unit() {
        return p81002_unit;
    }

    public String getP81023_unit() {
        return p81023_unit;
    }

    public String getP81029_unit() {
        return p81029_unit;
    }

    public String getP81032_unit() {
        return p81032_unit;
    }

    public String getP81034_unit() {
        return p81034_unit;
    }

    public String getRowCount() {
        return rowCount;
    }

    public ArrayList<UnitDeviceListPo> getUnitList() {
        return unitList;
    }

    public void setEsUnitList(ArrayList<EsUnitPo> esUnitList) {
        this.esUnitList = esUnitList;
    }

    public void setP81002_unit(String p81002_unit) {
        this.p81002_unit = p81002_unit;
    }

    public void setP81023_unit(String p81023_unit) {
        this.p81023_unit = p81023_unit;
    }

    public void setP81029_unit(String p81029_unit) {
        this.p81029_unit = p81029_unit;
    }

    public void setP81032_unit(String p81032_unit) {
        this.p81032_unit = p81032_unit;
    }

    public void setP81034_unit(String p81034_unit) {
        this.p81034_unit = p81034_unit;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }

    public void setUnitList(ArrayList<UnitDeviceListPo> unitList) {
        this.unitList = unitList;
    }
}

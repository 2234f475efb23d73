/*
 * Carries a list of unit device records, a second list of esUnitPo records, a row count and five
 * separate unit strings. Every field is a plain get/set pair with no logic, so nothing in this
 * class ties a unit string to any record in either list.
 */
package com.priberel.libsungrow.entity.vo;

import com.priberel.libsungrow.entity.po.UnitDeviceListPo;
import com.priberel.libsungrow.entity.po.esUnitPo;

import java.util.ArrayList;

public class UnitDeviceListVo {

    /**
     * Each *_unit field is a standalone String; the class does not check or convert it, and any
     * field can be null if it was never set.
     */
    private String p81002_unit;
    private String p81023_unit;
    /**
     * Kept as a String, unlike the int rowCount of DeviceListVo and PowerStationVo, so callers
     * must parse it before using it as a number.
     */
    private String rowCount;
    private String p81032_unit;
    private String p81029_unit;
    private String p81034_unit;

    /**
     * Filled independently of unitList; the two lists need not have the same length or order.
     */
    private ArrayList<esUnitPo> esUnitList;
    private ArrayList<UnitDeviceListPo> unitList;


    public String getP81032_unit() {
        return p81032_unit;
    }

    public void setP81032_unit(String p81032_unit) {
        this.p81032_unit = p81032_unit;
    }

    public String getP81029_unit() {
        return p81029_unit;
    }

    public void setP81029_unit(String p81029_unit) {
        this.p81029_unit = p81029_unit;
    }

    public String getP81034_unit() {
        return p81034_unit;
    }

    public void setP81034_unit(String p81034_unit) {
        this.p81034_unit = p81034_unit;
    }


    public ArrayList<esUnitPo> getEsUnitList() {
        return esUnitList;
    }

    public void setEsUnitList(ArrayList<esUnitPo> esUnitList) {
        this.esUnitList = esUnitList;
    }

    public String getRowCount() {
        return rowCount;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }

    public String getP81002_unit() {
        return p81002_unit;
    }

    public void setP81002_unit(String p81002_unit) {
        this.p81002_unit = p81002_unit;
    }

    public String getP81023_unit() {
        return p81023_unit;
    }

    public void setP81023_unit(String p81023_unit) {
        this.p81023_unit = p81023_unit;
    }

    public ArrayList<UnitDeviceListPo> getUnitList() {
        return unitList;
    }

    public void setUnitList(ArrayList<UnitDeviceListPo> unitList) {
        this.unitList = unitList;
    }
}

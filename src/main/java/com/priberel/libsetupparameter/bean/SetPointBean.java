package com.priberel.libsetupparameter.bean;

/**
 * Plain data holder for a point value to be set; all fields are strings as received.
 */
public class SetPointBean {
    private String group_id;
    private String formula;
    private String order_id;
    private String point_id;
    private String set_value;
    private String address;
    private String unit;
    private String val_type;
    private String set_precision;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSet_precision() {
        return set_precision;
    }

    public void setSet_precision(String set_precision) {
        this.set_precision = set_precision;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getSet_value() {
        return set_value;
    }

    public void setSet_value(String set_value) {
        this.set_value = set_value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVal_type() {
        return val_type;
    }

    public void setVal_type(String val_type) {
        this.val_type = val_type;
    }
}

package com.priberel.libsetupparameter.bean;

/**
 * One value entered on a settings screen, kept on the phone by ParamSaveUtil until it is sent.
 */
public class SaveListBean {
    private String point_id;
    private String val;
    private String val_name;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getVal_name() {
        return val_name;
    }

    public void setVal_name(String val_name) {
        this.val_name = val_name;
    }
}

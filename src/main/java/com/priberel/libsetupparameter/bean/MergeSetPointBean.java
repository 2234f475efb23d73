package com.priberel.libsetupparameter.bean;

/**
 * One point within a merged set command; order_id is an int and defaults to 0 when unset, unlike
 * the string fields, which default to null.
 */
public class MergeSetPointBean {
    private String merge_point_id;
    private String merge_set_value;
    private String merge_address;
    private String merge_val_type;
    private int order_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getMerge_point_id() {
        return merge_point_id;
    }

    public void setMerge_point_id(String merge_point_id) {
        this.merge_point_id = merge_point_id;
    }

    public String getMerge_set_value() {
        return merge_set_value;
    }

    public void setMerge_set_value(String merge_set_value) {
        this.merge_set_value = merge_set_value;
    }

    public String getMerge_address() {
        return merge_address;
    }

    public void setMerge_address(String merge_address) {
        this.merge_address = merge_address;
    }

    public String getMerge_val_type() {
        return merge_val_type;
    }

    public void setMerge_val_type(String merge_val_type) {
        this.merge_val_type = merge_val_type;
    }
}

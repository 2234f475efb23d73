/*
 * Carries one knowledge item as a plain bean with a getter and a setter per field, with no base
 * class, validation or derived values. Every value is stored exactly as given, so ints start at 0
 * and strings and org_id start at null.
 */
package com.priberel.operationlib.bean.po;

public class KnowledgeItemPo {
    private String create_time;
    private String creator;
    private String creator_id;
    /**
     * cycle_num and cycle_unit are separate ints with no checks. Nothing in this class combines
     * them or limits their range.
     */
    private int cycle_num;
    private int cycle_unit;
    private int device_type;
    private String keywords;
    /**
     * number is an int that defaults to 0, so an unset count and a real zero look the same here.
     */
    private int number;
    private String operation_desc;
    /**
     * operation_id and creator_id are held as strings, unlike the int device_type and status. Ids
     * are therefore never parsed or range-checked in this class.
     */
    private String operation_id;
    private String operation_name;
    private String operation_type;
    /**
     * org_id is typed Object, so it keeps whatever value is set, whether a string, a number or
     * anything else. getOrg_id returns that value without a cast, and callers must check its
     * runtime type before using it.
     */
    private Object org_id;
    private int status;
    private String type_name;

    public String getCreate_time() {
        return create_time;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public int getCycle_num() {
        return cycle_num;
    }

    public int getCycle_unit() {
        return cycle_unit;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getNumber() {
        return number;
    }

    public String getOperation_desc() {
        return operation_desc;
    }

    public String getOperation_id() {
        return operation_id;
    }

    public String getOperation_name() {
        return operation_name;
    }

    public String getOperation_type() {
        return operation_type;
    }

    public Object getOrg_id() {
        return org_id;
    }

    public int getStatus() {
        return status;
    }

    public String getType_name() {
        return type_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public void setCycle_num(int cycle_num) {
        this.cycle_num = cycle_num;
    }

    public void setCycle_unit(int cycle_unit) {
        this.cycle_unit = cycle_unit;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOperation_desc(String operation_desc) {
        this.operation_desc = operation_desc;
    }

    public void setOperation_id(String operation_id) {
        this.operation_id = operation_id;
    }

    public void setOperation_name(String operation_name) {
        this.operation_name = operation_name;
    }

    public void setOperation_type(String operation_type) {
        this.operation_type = operation_type;
    }

    /**
     * Accepts any object, including null, and stores it without conversion. A later getOrg_id
     * returns this same reference.
     */
    public void setOrg_id(Object org_id) {
        this.org_id = org_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}

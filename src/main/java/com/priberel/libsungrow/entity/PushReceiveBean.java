/*
 * Mutable data holder for a received push: title and content text, user_id, device_names, ps_name,
 * push_type, task_id, fault_name and fault_type, plus a String-to-String attribute map and a list
 * of fault code strings. Fields are declared in several places between accessor pairs, so every
 * field declaration in the class must be scanned to find them all. All fields start as null, and
 * each setter simply stores the value it is given.
 */
package com.priberel.libsungrow.entity;

import java.util.HashMap;
import java.util.List;

/**
 * <p>实体类</p>
 */
public class PushReceiveBean {

    private String content;
    private String title;
    private String user_id;
    private String device_names;
    private String ps_name;

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    /**
     * These two fields are declared after their accessors; Java allows this because field order
     * does not affect access from methods.
     */
    private String push_type;
    private String task_id;

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getFault_name() {
        return fault_name;
    }

    public void setFault_name(String fault_name) {
        this.fault_name = fault_name;
    }

    private String fault_name;

    public String getDevice_names() {
        return device_names;
    }

    public void setDevice_names(String device_names) {
        this.device_names = device_names;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored HashMap itself, so changes a caller makes to it are seen through this
     * bean and by any other holder of the same map; null until set.
     */
    public HashMap<String, String> getPush_attr_map() {
        return push_attr_map;
    }

    public void setPush_attr_map(HashMap<String, String> push_attr_map) {
        this.push_attr_map = push_attr_map;
    }

    private HashMap<String ,String> push_attr_map;

    public String getFault_type() {
        return fault_type;
    }

    public void setFault_type(String fault_type) {
        this.fault_type = fault_type;
    }

    private String fault_type;

    /**
     * Like the map, the list is stored and returned by reference, so editing it after setting
     * changes what later readers see.
     */
    public List<String> getFault_code_list() {
        return fault_code_list;
    }

    public void setFault_code_list(List<String> fault_code_list) {
        this.fault_code_list = fault_code_list;
    }

    private List<String> fault_code_list;

}

/*
 * Holds one step of a fault-handling procedure: its number, text and one attachment described by
 * URL, name, type and id. The static factories build instances from JSON with Gson. Each factory
 * reads either the whole string or the string stored under a named key of a JSON object. The keyed
 * variants first parse the outer object with org.json and then hand the inner string to Gson.
 */
package com.priberel.libsungrow.entity.po;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障处理步骤java映射实体
 */
public class OperationStepsPo {
    /**
     * step_number : 1
     * step_content : 故障处理部用途---
     * attach_type: 3
     * attach_name : fault-img1.jpg
     */

    private int step_number;
    /**
     * Gson fills fields by matching their names to JSON keys, so renaming a field silently stops
     * that key from being read.
     */
    private String step_content;
    private String attach_url;
    private String attach_name;
    private int attach_type;
    private int attach_id;

    public static OperationStepsPo objectFromData(String str) {

        return new Gson().fromJson(str, OperationStepsPo.class);
    }

    /**
     * If the outer string is not a JSON object or the key is absent, the JSONException is printed
     * and null is returned, so callers must check for null.
     */
    public static OperationStepsPo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), OperationStepsPo.class);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return null;
    }

    public static List<OperationStepsPo> arrayOperationStepsPoFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds OperationStepsPo elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<OperationStepsPo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-object keyed variant, this one returns an empty list instead of null when
     * the outer JSON or the key cannot be read.
     */
    public static List<OperationStepsPo> arrayOperationStepsPoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<OperationStepsPo>>() {
            }.getType();


            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public int getStep_number() {
        return step_number;
    }

    public void setStep_number(int step_number) {
        this.step_number = step_number;
    }

    public String getStep_content() {
        return step_content;
    }

    public void setStep_content(String step_content) {
        this.step_content = step_content;
    }

    public String getAttach_url() {
        return attach_url;
    }

    public void setAttach_url(String attach_url) {
        this.attach_url = attach_url;
    }

    public String getAttach_name() {
        return attach_name;
    }

    public void setAttach_name(String attach_name) {
        this.attach_name = attach_name;
    }

    public int getAttach_type() {
        return attach_type;
    }

    public void setAttach_type(int attach_type) {
        this.attach_type = attach_type;
    }

    public int getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(int attach_id) {
        this.attach_id = attach_id;
    }
}

/*
 * Describes one operation step with an optional attachment and builds steps from JSON text using
 * fastjson. Two methods parse the whole input, as an array or as a single object. The two
 * overloads that take a key first read the input as an object with org.json, take the string
 * stored under that key, and pass that string to fastjson. The keyed versions catch org.json's
 * JSONException, print it, and return null or an empty list. Errors in the unkeyed versions are
 * not caught and reach the caller.
 */
package com.priberel.operationlib.bean.po;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationStepsPo {

    private int attach_id;
    private String attach_name;
    private int attach_type;
    private String attach_url;
    private String step_content;
    private int step_number;
    private String step_title;

    /**
     * Parses str as a JSON array. The anonymous TypeReference subclass keeps the generic element
     * type, so fastjson builds OperationStepsPo elements rather than generic JSON objects.
     */
    public static  ArrayList<OperationStepsPo> arrayOperationStepsPoFromData(String str) {

        return JSON.parseObject(str, new TypeReference<ArrayList<OperationStepsPo>>(){});
    }

    public static  OperationStepsPo objectFromData(String str) {

        return JSON.parseObject(str, OperationStepsPo.class);
    }

    public int getAttach_id() {
        return attach_id;
    }

    public String getAttach_name() {
        return attach_name;
    }

    public int getAttach_type() {
        return attach_type;
    }

    public String getAttach_url() {
        return attach_url;
    }

    public String getStep_content() {
        return step_content;
    }

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public int getStep_number() {
        return step_number;
    }

    public void setAttach_id(int attach_id) {
        this.attach_id = attach_id;
    }

    public void setAttach_name(String attach_name) {
        this.attach_name = attach_name;
    }

    public void setAttach_type(int attach_type) {
        this.attach_type = attach_type;
    }

    public void setAttach_url(String attach_url) {
        this.attach_url = attach_url;
    }

    public void setStep_content(String step_content) {
        this.step_content = step_content;
    }

    public void setStep_number(int step_number) {
        this.step_number = step_number;
    }

    /**
     * Example: with str {"step":{"step_number":2}} and key "step", the result's getStep_number()
     * is 2. If str is malformed or the key is absent, org.json throws JSONException, which is
     * caught below, and the method returns null.
     */
    public static  OperationStepsPo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return JSON.parseObject(jsonObject.getString(key), OperationStepsPo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Does the same key lookup as the keyed objectFromData, but for a list. When JSONException
     * occurs, the caller gets a new empty ArrayList instead of null and can iterate over it
     * without a null check. Exceptions thrown by fastjson itself are not caught here.
     */
    public static List<OperationStepsPo> arrayOperationStepsPoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            TypeReference<ArrayList<OperationStepsPo>> typeReference = new TypeReference<ArrayList<OperationStepsPo>>(){};

            return JSON.parseObject(jsonObject.getString(key), typeReference);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }
}

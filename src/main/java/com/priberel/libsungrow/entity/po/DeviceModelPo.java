/*
 * Holds one device model (id, name, model code) plus static helpers that scan a model list in
 * order. Two helpers project the list into String lists, one returns the first entry with a given
 * id, and one returns that entry's index.
 */
package com.priberel.libsungrow.entity.po;

import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

//设备厂家型号实体
public class DeviceModelPo{
    private String model_id;
    private String device_model;// 设备名称
    private String device_model_code; //设备型号编码

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_model_code() {
        return device_model_code;
    }

    public void setDevice_model_code(String device_model_code) {
        this.device_model_code = device_model_code;
    }

    /**
     * Codes come out in list order, so index i here matches index i from getListModel on the same
     * input; a list that TpzUtils.isEmpty rejects yields a new empty list.
     */
    public static List<String> getListValue(List<DeviceModelPo> pos){
        List<String> valueString = new ArrayList<String>();
        if(!TpzUtils.isEmpty(pos)){
            for(int i=0;i<pos.size();i++){
                valueString.add(pos.get(i).getDevice_model_code());
            }
        }
        return valueString;
    }

    public static List<String> getListModel(List<DeviceModelPo> pos){
        List<String> valueString = new ArrayList<String>();
        if(!TpzUtils.isEmpty(pos)){
            for(int i=0;i<pos.size();i++){
                valueString.add(pos.get(i).getDevice_model());
            }
        }
        return valueString;
    }

    /**
     * Returns the first entry whose id equals model_id, or a new blank instance with all fields
     * null when none matches, so the result is never null; model_id must be non-null.
     */
    public static DeviceModelPo getModelPoByModelId(List<DeviceModelPo> pos,String model_id){
        DeviceModelPo po = new DeviceModelPo();
        if(!TpzUtils.isEmpty(pos)){
            for(int i=0;i<pos.size();i++){
                if(model_id.equals(pos.get(i).getModel_id())){
                    po = pos.get(i);
                    break;
                }
            }
        }
        return po;
    }

    /**
     * Returns 0 both when the first entry matches and when nothing matches, so the result cannot
     * tell those apart; pos must be non-null because it is not checked.
     */
    public static int getIndexFromModelId(List<DeviceModelPo> pos,String model_id){
        int index = 0;
        for(int i=0;i<pos.size();i++){
            if(model_id.equals(pos.get(i).getModel_id())){
                index = i;
                break;
            }
        }
        return index;
    }
}

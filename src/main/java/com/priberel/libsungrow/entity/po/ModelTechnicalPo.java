/*
 * Holds one model technical parameter (factory, model and type ids, code, name, content and value)
 * and static helpers that read or write an entry in a list by tech_code, matching the first entry
 * in list order. The setters do not validate their arguments, and the two helpers share the same
 * matching rule, so an entry written by one is found by the other.
 */
package com.priberel.libsungrow.entity.po;

import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelTechnicalPo {
    private String device_factory_id;//厂家ID
    private String factory_name;// 厂家名称
    private String tech_code;//技术值编码
    /**
     * tech_content and tech_value are separate fields; the static helpers and
     * DeviceParamsPo.setModelTechValueAndCode read and write only tech_content.
     */
    private String tech_content;//技术名称和值
    private String tech_value;//技术值 中文
    private String tech_id; //技术ID
    private String model_id; //型号ID
    private String type_id; //设备类型ID
    private String tech_name; //技术中文名称 中文

    public String getDevice_factory_id() {
        return device_factory_id;
    }

    public void setDevice_factory_id(String device_factory_id) {
        this.device_factory_id = device_factory_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getTech_code() {
        return tech_code;
    }

    public void setTech_code(String tech_code) {
        this.tech_code = tech_code;

    }

    public String getTech_value() {
        return tech_value;
    }

    public void setTech_value(String tech_value) {
        this.tech_value = tech_value;
    }

    public String getTech_id() {
        return tech_id;
    }

    public void setTech_id(String tech_id) {
        this.tech_id = tech_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getTech_name() {
        return tech_name;
    }

    public void setTech_name(String tech_name) {
        this.tech_name = tech_name;
    }

    public String getTech_content() {
        return tech_content;
    }

    public void setTech_content(String tech_content) {
        this.tech_content = tech_content;
    }

    /**
     * Returns the first entry whose tech_code equals the argument, or a new blank instance when
     * none does or the list is empty; tech_code must be non-null because equals is called on it.
     */
    public static ModelTechnicalPo getTechnicalPoByTechCode(List<ModelTechnicalPo> pos , String tech_code){
        ModelTechnicalPo po = new ModelTechnicalPo();
        if(!TpzUtils.isEmpty(pos)){
            for(int i=0;i<pos.size();i++){
                if(tech_code.equals(pos.get(i).getTech_code())){
                    po = pos.get(i);
                    break;
                }
            }
        }
        return po;
    }

    /**
     * Replaces tech_content on the first match and leaves that entry's other fields alone, or else
     * appends a new entry holding just code and content; an empty input is replaced by a new list,
     * so use the returned list.
     */
    public static List<ModelTechnicalPo> setTechnicalPoByTechCode(List<ModelTechnicalPo> pos , String tech_code,String tech_content){
        if(TpzUtils.isEmpty(pos)){
            pos = new ArrayList<ModelTechnicalPo>();
        }
        boolean ifFind = false;
        for(int i=0;i<pos.size();i++){
            if(tech_code.equals(pos.get(i).getTech_code())){
                ifFind = true;
                pos.get(i).setTech_content(tech_content);
                break;
            }
        }
        if(!ifFind){
            ModelTechnicalPo po = new ModelTechnicalPo();
            po.setTech_code(tech_code);
            po.setTech_content(tech_content);
            pos.add(po);
        }
        return pos;
    }
}

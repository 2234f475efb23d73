/*
 * Carries one device's parameters: identity, model and factory fields, coordinates, and nested
 * lists of sub-units, device models, sub-types, property values and model technical entries. The
 * append helpers create the property and technical lists lazily and add each new entry at the end,
 * so repeated calls with the same code leave duplicates, unlike the replace-by-code helpers in
 * DevicePropertyPo and ModelTechnicalPo. Two static methods save a whole instance as JSON under a
 * key through TpzIniUtils and read it back with Gson, so the cached shape follows this class's
 * field names.
 */
package com.priberel.libsungrow.entity.po;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.obsato.plug.utils.TpzIniUtils;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceParamsPo {
    private String uuid;
    private String device_name;//设备名称
    private String device_code;//设备编码
    private String device_type; //设备类型
    private String device_model_id;//设备型号id
    private String device_model;//设备型号
    /**
     * unit_lines and line_blocks are public and also have getters and setters, so other code can
     * change them without going through the setters; both are Strings that are never parsed here.
     */
    public String unit_lines;//单元线路数
    public String line_blocks;//线路组串数

    private String device_pro_sn;//设备序列号

    private String device_factory_id;//厂家id
    private String factory_name;//厂家名称
    private String device_status;//设备状态

    /**
     * subUintList reuses DeviceModelPo for sub-unit entries, and deviceModelList holds the same
     * type, so DeviceModelPo's static helpers work on either list.
     */
    private List<DeviceModelPo> subUintList; //子单元列表
    private List<DevicePropertyPo> devicePropertyValueList; //属性值Po

    private List<DeviceModelPo> deviceModelList; // 串数 模型 列表
    private List<DeviceTypePo> subTypeList; //子设备类型列表

    private List<ModelTechnicalPo> modelTechList; //模型技术参数
    private String rel_state;//是否绑定直流设备
    private String longitude; //经度
    private String latitude;//纬度
    /**
     * newUnitModelName and newDeviceModelName are kept apart from device_model and the sub-unit
     * list; setting them changes no other field.
     */
    private String newUnitModelName;//修改之后的单元名称
    private String newDeviceModelName; //修改之后的设备厂家名称

    public String getNewUnitModelName() {
        return newUnitModelName;
    }

    public void setNewUnitModelName(String newUnitModelName) {
        this.newUnitModelName = newUnitModelName;
    }

    public String getNewDeviceModelName() {
        return newDeviceModelName;
    }

    public void setNewDeviceModelName(String newDeviceModelName) {
        this.newDeviceModelName = newDeviceModelName;
    }

    public String getRel_state() {
        return rel_state;
    }

    public void setRel_state(String rel_state) {
        this.rel_state = rel_state;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Appends, first creating the list when TpzUtils reports it empty; no existing entry with the
     * same code is looked for, so duplicates can build up, and
     * DevicePropertyPo.getPropertyPoByCode then returns the earliest one.
     */
    public void setDevicePropertyValuePo(DevicePropertyPo deviceProperty){
        if(TpzUtils.isEmpty(devicePropertyValueList)){
            devicePropertyValueList = new ArrayList<DevicePropertyPo>();
        }
        devicePropertyValueList.add(deviceProperty);
    }

    /**
     * Builds a property holding only code and value, leaving names, default and type unset, and
     * appends it through setDevicePropertyValuePo.
     */
    public void setDevicePropertyValueAndCode(String code,String value){
        DevicePropertyPo po = new DevicePropertyPo();
        po.setProperty_code(code);
        po.setProperty_value(value);
        setDevicePropertyValuePo(po);
    }
    
    /**
     * Same create-then-append pattern as the property list; duplicate tech codes are possible, and
     * ModelTechnicalPo.getTechnicalPoByTechCode returns the earliest.
     */
    public void setModelTechValuePo(ModelTechnicalPo modelTechnicalPo){
        if(TpzUtils.isEmpty(modelTechList)){
            modelTechList = new ArrayList<ModelTechnicalPo>();
        }
        modelTechList.add(modelTechnicalPo);
    }

    /**
     * The value goes into tech_content, not tech_value, so readers of this entry must use
     * getTech_content.
     */
    public void setModelTechValueAndCode(String code,String value){
        ModelTechnicalPo po = new ModelTechnicalPo();
        po.setTech_code(code);
        po.setTech_content(value);
        setModelTechValuePo(po);
    }

    public List<ModelTechnicalPo> getModelTechList() {
        return modelTechList;
    }

    public void setModelTechList(List<ModelTechnicalPo> modelTechList) {
        this.modelTechList = modelTechList;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_model_id() {
        return device_model_id;
    }

    public void setDevice_model_id(String device_model_id) {
        this.device_model_id = device_model_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_pro_sn() {
        return device_pro_sn;
    }

    public void setDevice_pro_sn(String device_pro_sn) {
        this.device_pro_sn = device_pro_sn;
    }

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

    public String getDevice_status() {
        return device_status;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public List<DeviceModelPo> getSubUintList() {
        return subUintList;
    }

    public void setSubUintList(List<DeviceModelPo> subUintList) {
        this.subUintList = subUintList;
    }

    public List<DevicePropertyPo> getDevicePropertyValueList() {
        return devicePropertyValueList;
    }

    public void setDevicePropertyValueList(List<DevicePropertyPo> devicePropertyValueList) {
        this.devicePropertyValueList = devicePropertyValueList;
    }

    public List<DeviceModelPo> getDeviceModelList() {
        return deviceModelList;
    }

    public void setDeviceModelList(List<DeviceModelPo> deviceModelList) {
        this.deviceModelList = deviceModelList;
    }

    public List<DeviceTypePo> getSubTypeList() {
        return subTypeList;
    }

    public void setSubTypeList(List<DeviceTypePo> subTypeList) {
        this.subTypeList = subTypeList;
    }

    // 新增缓存
    public static void setCacheData(DeviceParamsPo vo, String key) {
        // serializeNulls makes Gson write null fields as JSON null, so every field appears in the
        // stored text; if serialization throws, putString is never reached and the exception is
        // only printed.
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            String cacheJsonData = gson.toJson(vo);
            TpzIniUtils.putString(key, cacheJsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 获取缓存
    public static DeviceParamsPo  getCacheData( String key)  {
        // This fresh instance is returned only when parsing throws JsonSyntaxException; otherwise
        // whatever fromJson yields replaces it. Other exceptions are not caught and reach the
        // caller, and a missing key reads as the default passed to getString.
        DeviceParamsPo vo = new DeviceParamsPo();
        try {
            String jsonStr = TpzIniUtils.getString(key, "");
                    Gson gson = new GsonBuilder().serializeNulls().create();
            vo =  gson.fromJson(jsonStr, DeviceParamsPo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return vo;
    }


    public String getUnit_lines() {
        return unit_lines;
    }

    public void setUnit_lines(String unit_lines) {
        this.unit_lines = unit_lines;
    }

    public String getLine_blocks() {
        return line_blocks;
    }

    public void setLine_blocks(String line_blocks) {
        this.line_blocks = line_blocks;
    }

}

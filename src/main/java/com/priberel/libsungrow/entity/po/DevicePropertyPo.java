/*
 * Represents one device property (code, names, default and current value, device type) and
 * provides static helpers over a property list keyed by code. Lookups scan in order and return the
 * first match or a blank instance. Value reads fall back to the default when the current value
 * counts as empty, and writes update the first match or append a new entry. Two filters keep
 * entries whose numeric code lies in a half-open range, and one of them pads the result in pairs.
 */
package com.priberel.libsungrow.entity.po;

import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

//设备属性值实体
public class DevicePropertyPo {
    private String property_code;//属性编码

    private String uuid;
    private String property_name; //属性名称中文
    private String property_name_en;//属性名称英文

    private String property_def_val; //属性默认值
    private String property_value; //属性值名称
    /**
     * device_type is an int here, while DeviceParamsPo keeps its device type as a String.
     */
    private int device_type; //设备类型

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProperty_code() {
        return property_code;
    }

    public void setProperty_code(String property_code) {
        this.property_code = property_code;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public String getProperty_name_en() {
        return property_name_en;
    }

    public void setProperty_name_en(String property_name_en) {
        this.property_name_en = property_name_en;
    }

    public String getProperty_def_val() {
        return property_def_val;
    }

    public void setProperty_def_val(String property_def_val) {
        this.property_def_val = property_def_val;
    }

    public String getProperty_value() {
        return property_value;
    }

    public void setProperty_value(String property_value) {
        this.property_value = property_value;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }
    // 传值是否为空或者其他返回为true
    public static boolean checkDevicePropertyIsEmpty(String value){
        // Three kinds of input count as empty: whatever TpzUtils.isEmpty rejects, the fixed
        // escaped marker string, and the literal text "null".
        return TpzUtils.isEmpty(value) || "\u672a\u77e5".equals(value) ||"null".equals(value);
    }

    public static boolean checkDevicePropertyIsNotEmpty(String value){
        return !checkDevicePropertyIsEmpty(value);
    }

    /**
     * code must be non-null because equals is called on it; when nothing matches, or the list is
     * empty, the result is a new blank instance that is not added to the list.
     */
    public static DevicePropertyPo getPropertyPoByCode(List<DevicePropertyPo> pos,String code){
        DevicePropertyPo po = new DevicePropertyPo();
        if(!TpzUtils.isEmpty(pos)){
            for(int i=0;i<pos.size();i++){
                if(code.equals(pos.get(i).getProperty_code())){
                    po = pos.get(i);
                    break;
                }
            }
        }
        return po;
    }

    /**
     * Example: an entry with value "null" and default "0" yields "0". For a missing code the blank
     * instance's null value triggers the fallback, which scans again and returns a null default.
     */
    public static String getPropertyValueString(List<DevicePropertyPo> pos,String code){
        String value = getPropertyPoByCode(pos,code).getProperty_value();
        if(!checkDevicePropertyIsNotEmpty(value)){
            value = getDefPropertyValueString(pos,code);
        }
        return value;
    }

    public static String getDefPropertyValueString(List<DevicePropertyPo> pos,String code){
        return getPropertyPoByCode(pos,code).getProperty_def_val();
    }

    /**
     * Only the first entry with this code is updated, otherwise a new entry with code and value is
     * appended; an empty input is replaced by a new list, so callers must keep the returned list
     * rather than rely on their own reference.
     */
    public static List<DevicePropertyPo> setPropertyValueByCode(List<DevicePropertyPo> pos,String code,String value){
        if(TpzUtils.isEmpty(pos)){
            pos = new ArrayList<DevicePropertyPo>();
        }
        boolean ifFind = false;
        for(int i=0;i<pos.size();i++){
            if(code.equals(pos.get(i).getProperty_code())){
                ifFind = true;
                pos.get(i).setProperty_value(value);
                break;
            }
        }
        if(!ifFind){
            DevicePropertyPo po = new DevicePropertyPo();
            po.setProperty_code(code);
            po.setProperty_value(value);
            pos.add(po);
        }
        return pos;

    }

    //根据编码范围[startCode, endCode)进行筛选
    public static  List<DevicePropertyPo> getDoublePropertyPosByStartCodeAndEndCode(List<DevicePropertyPo> dpps,int startCode,int endCode){
        List<DevicePropertyPo> list = new ArrayList<DevicePropertyPo>();
        for (int i = 0; i < dpps.size(); i++) {
            try {
                // Integer.valueOf throws NumberFormatException for null or non-numeric codes, and
                // the empty catch skips those entries.
                int code = Integer.valueOf(dpps.get(i).getProperty_code());
                if(code >= startCode && code < endCode){
                    list.add(dpps.get(i));
                }
            }catch (NumberFormatException e){
            }
        }
        return list;
    }

    //根据编码范围[startCode, endCode)进行筛选,数量不足时成对补齐
    public static  List<DevicePropertyPo> getDoublePropertyPosByStartCodeAndEndCodeWhileNullAdd(List<DevicePropertyPo> dpps,int startCode,int endCode){
        List<DevicePropertyPo> list = new ArrayList<DevicePropertyPo>();
        for (int i = 0; i < dpps.size(); i++) {
            try {
                int code = Integer.valueOf(dpps.get(i).getProperty_code());
                if(code >= startCode && code < endCode){
                    list.add(dpps.get(i));
                }
            }catch (NumberFormatException e){
            }
        }
        // Example: range 10 to 16 with matched codes 10 and 14 gives a shortfall of 4. Padding
        // continues from the last kept entry in input order, not from the highest code, adding 15,
        // 16 and then 17, 18, so padded codes can leave gaps and run past endCode.
        if(endCode - startCode > list.size()){
            int differenceSize = endCode - startCode - list.size();
            // Adds entries in pairs, so an odd shortfall ends one entry past the range size. With
            // no code matching, padding starts at startCode.
            while (differenceSize > 0){
                try {
                    // The first entry of each pair gets default "1" and the second gets no
                    // default; both keep a null value.
                    DevicePropertyPo po1 = new DevicePropertyPo();
                    int code1 = (list.isEmpty() ? startCode - 1 : Integer.valueOf(list.get(list.size() - 1).getProperty_code())) + 1;
                    po1.setProperty_code(code1 + "");
                    po1.setProperty_def_val("1");
                    list.add(po1);

                    DevicePropertyPo po2 = new DevicePropertyPo();
                    int code2 = Integer.valueOf(list.get(list.size() - 1).getProperty_code()) + 1;
                    po2.setProperty_code(code2 + "");
                    list.add(po2);

                    differenceSize = endCode - startCode - list.size();
                }catch (NumberFormatException e){
                }
            }

        }
        return list;
    }
}

package com.priberel.libsungrow.entity.po;

import com.obsato.plug.bean.Entity;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device type with its name, and the code/name pair a device-data screen's type spinner shows (code_name) and
 * saves (code_value).
 */
public class DeviceTypePo extends Entity implements java.io.Serializable {

    private String device_type;
    private String type_name;

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    private String code_name;
    private String code_value;

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getCode_value() {
        return code_value;
    }

    public void setCode_value(String code_value) {
        this.code_value = code_value;
    }

    /** The names of the types, in list order, as the spinner shows them. */
    public static List<String> getListValue(List<? extends DeviceTypePo> pos) {
        List<String> valueString = new ArrayList<String>();
        if (!TpzUtils.isEmpty(pos)) {
            for (int i = 0; i < pos.size(); i++) {
                valueString.add(pos.get(i).getCode_name());
            }
        }
        return valueString;
    }

    /** The position of the type with this code; 0 when no type has it. */
    public static int getIndexFromCodeValue(List<? extends DeviceTypePo> pos, String code_value) {
        int index = 0;
        for (int i = 0; i < pos.size(); i++) {
            if (code_value.equals(pos.get(i).getCode_value())) {
                index = i;
                break;
            }
        }
        return index;
    }
}

package com.priberel.libbase.bean;

import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.DeviceTypePo}, with the code/name pair a
 * type spinner shows (code_name) and saves (code_value).
 */
public class DeviceTypePo extends com.priberel.libsungrow.entity.po.DeviceTypePo {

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

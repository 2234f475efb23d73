/*
 * Maps the integer battery type codes 1 (LI, unit kWh) and 2 (LEAD_ACID, unit Ah) to enum
 * constants, and gives each a unit string and a localized description read from string resources.
 */
package com.priberel.libhomeplus.bean;

import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;

public enum BatteryType {
    LI(1,"kWh"),LEAD_ACID(2,"Ah");
    private final int typeInt;
    private final String typeUnit;
    /**
     * Mutable state shared by every user of a constant; getTypeDesc overwrites it on each call and
     * returns it.
     */
    private String typeDesc = "";

    BatteryType(int typeInt,String typeUnit){
        this.typeInt = typeInt;
        this.typeUnit = typeUnit;
    }

    /**
     * 根据type查找对应type
     *
     */
    public static BatteryType getType(int param){
        // Linear scan over both constants; any code other than 1 or 2 returns null, so callers
        // must null-check.
        for(BatteryType type : values()){
            if(type.getTypeInt() == param){
                return type;
            }
        }
        return null;
    }

    /**
     * 获取单位
     */
    public static String getUnit(int param) {

        // getUnit(1) gives "kWh", getUnit(2) gives "Ah", and any other code gives null.
        for(BatteryType Type : values()){
            if(Type.getTypeInt() == param){
                return Type.typeUnit;
            }
        }
        return null;
    }




    /**
     * Returns the localized name for codes 1 and 2 and null otherwise. For example, getDesc(2)
     * matches LEAD_ACID and then takes the param == 2 branch.
     */
    public static String getDesc(int param)
    {
        for(BatteryType type : values()){
            if(type.getTypeInt() == param){
                if(param == 1){
                    return ResourceUtils.getString(R.string.I18N_COMMON_LITHIUM_BATTERY);
                }else  if(param == 2){
                    return ResourceUtils.getString(R.string.I18N_COMMON_LEAD_ACID_BATTERY);
                }
            }
        }
        return null;
    }
    public int getTypeInt() {
        return typeInt;
    }

    public String getTypeUnit() {
        return typeUnit;
    }

    public String getTypeDesc() {
        // The string is looked up again on every call. A code outside 1 and 2 would leave the
        // stored value, initially empty, unchanged.
        switch (getTypeInt()){
            case 1:
                typeDesc = ResourceUtils.getString(R.string.I18N_COMMON_LITHIUM_BATTERY);
                break;
            case 2:
                typeDesc = ResourceUtils.getString(R.string.I18N_COMMON_LEAD_ACID_BATTERY);
                break;
        }
        return typeDesc;
    }
}

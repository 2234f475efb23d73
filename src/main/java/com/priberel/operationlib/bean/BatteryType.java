/*
 * Maps the integer battery type codes 1 and 2 to an energy unit and a localized description. The
 * static helpers scan values() for a matching code and return null for any other code.
 */
package com.priberel.operationlib.bean;

import com.priberel.operationlib.R;
import com.elmelin.util.res.ResourceUtils;

/**
 * 电池类型
 */

public enum BatteryType {
    /** 锂电池 */
    LI(1, "kWh"),
    /** 铅酸电池 */
    LEAD_ACID(2, "Ah");


    private final int typeInt;
    private final String typeUnit;

    BatteryType(int type, String unit){
        this.typeInt = type;
        this.typeUnit = unit;
    }

    public int getTypeInt() {
        return typeInt;
    }

    public String getTypeUnit() {
        return typeUnit;
    }

    /**
     * Holds the last description computed by getTypeDesc. Each call overwrites it, and it starts
     * as an empty string.
     */
    private String typeDesc = "";

    /**
     * Codes 1 and 2 are the only ones the constants carry, so every constant gets a localized
     * string. The result is stored in typeDesc before it is returned.
     */
    public String getTypeDesc() {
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

    /**
     * Linear search over the constants. For example, getType(2) returns LEAD_ACID, and getType(0)
     * or getType(3) returns null.
     */
    public static BatteryType getType(int batteryType){
        BatteryType batteryTypes[] = BatteryType.values();
        for(BatteryType type : batteryTypes){
            if(type.getTypeInt() == batteryType){
                return type;
            }
        }

        return null;
    }
    /**
     * For example, getUnit(1) gives "kWh" and getUnit(2) gives "Ah". Unknown codes give null.
     */
    public static String getUnit(int batteryType){
        BatteryType batteryTypes[] = BatteryType.values();
        for(BatteryType type : batteryTypes){
            if(type.getTypeInt() == batteryType){
                return type.getTypeUnit();
            }
        }

        return null;
    }
    /**
     * Returns the same localized strings as getTypeDesc, but as a static lookup that gives null
     * for codes other than 1 and 2.
     */
    public static String getDesc(int batteryType){
        BatteryType batteryTypes[] = BatteryType.values();
        for(BatteryType type : batteryTypes){
            if(type.getTypeInt() == batteryType){
                if(batteryType == 1){
                    return ResourceUtils.getString(R.string.I18N_COMMON_LITHIUM_BATTERY);
                }else if(batteryType == 2){
                    return ResourceUtils.getString(R.string.I18N_COMMON_LEAD_ACID_BATTERY);
                }
            }
        }

        return null;
    }
}

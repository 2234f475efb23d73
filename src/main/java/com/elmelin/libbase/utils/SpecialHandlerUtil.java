/*
 * Adjusts inverter model names for display: one method strips a middle part depending on the
 * stored user level, and the other removes 'K' from one specific model name.
 */
package com.elmelin.libbase.utils;

import android.content.Context;

/**
 * Description:<br>
 * 一些特殊处理类
 * <br>
 */
public class SpecialHandlerUtil {

    /**
     * 特殊逻辑，逆变器型号
     */
    public static String subModelName(Context context, String modelName) {
        int level = PreferenceUtils.getInstance(context).getInt(PreferenceUtils.Key.SUNACCESS_USER_LEVEL);
        // The level comes from PreferenceUtils with a default of 0, so a user whose level was
        // never stored always gets the name unchanged.
        if (level > 3) {
            try {
                int indexOfFist = modelName.indexOf("_");
                int indexOfLast = modelName.indexOf("_", indexOfFist + 1);
                int length = modelName.length();
                // "AB_CD_EF" gives "AB" + "_EF" = "AB_EF". With no underscore, or with only one,
                // an index is -1, substring throws, and the original name is returned.
                String fooName = modelName.substring(0, indexOfFist);
                String rearName = modelName.substring(indexOfLast, length);
                return fooName + rearName;
            } catch (Exception e) {
                return modelName;
            }
        }
        return modelName;
    }

    /**
     * 特殊逻辑，逆变器型号
     */
    public static String specialMachineTypeHandle(String modelName) {
        if ("SG125KHV".equals(modelName)) {
            // replaceAll removes every 'K' in the name.
            return modelName.replaceAll("K", "");
        }
        return modelName;
    }
}

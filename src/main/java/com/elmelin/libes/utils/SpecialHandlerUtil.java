/*
 * Rewrites model and machine-type strings: one drops the second underscore segment of a model name
 * for user levels above 3, and the other removes every K from one specific machine type.
 */
package com.elmelin.libes.utils;

import android.content.Context;

import com.elmelin.libbase.utils.PreferenceUtils;

public class SpecialHandlerUtil {

    /**
     * 根据当前用户等级过滤产品类型
     */
    public static String subModelName(Context context, String modelName) {
        if (PreferenceUtils.getInstance(context).getInt("sunaccess_user_level") > 3) {
            try {
                int first = modelName.indexOf("_");
                int second = modelName.indexOf("_", first + 1);
                int last = modelName.length();
                // For "A_B_C", first is 1 and second is 3, giving "A" + "_C" = "A_C"; with no
                // underscore or only one, a substring index is -1, so the call throws and the name
                // is returned unchanged.
                return modelName.substring(0, first) + modelName.substring(second, last);
            } catch (Exception e) {
                return modelName;
            }
        } else {
            return modelName;
        }
    }

    public static String specialMachineTypeHandle(String machineType){
        if("SG125KHV".equals(machineType)){
            // For this single type, "SG125KHV" becomes "SG125HV".
            return machineType.replaceAll("K","");
        }else{
            return machineType;
        }
    }
}

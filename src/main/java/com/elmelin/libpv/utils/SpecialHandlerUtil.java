/*
 * Helpers that shorten model names for display. Whether a name is shortened depends on the user
 * level stored in PreferenceUtils.
 */
package com.elmelin.libpv.utils;

import android.content.Context;

import com.elmelin.libbase.utils.PreferenceUtils;

/**
 * @description:  特殊处理工具类
 */
public class SpecialHandlerUtil {

    /**
     * 精简机型名称,去掉一部分
     */
    public static String subModelName(Context context , String model) {

        // Only users whose stored level is above 3 get the shortened name. Everyone else sees the
        // model unchanged.
        if (PreferenceUtils.getInstance(context).getInt("sunaccess_user_level") > 3) {
            try {
                // This cuts out the segment between the first two underscores but keeps the second
                // underscore. For example, "A_B_C" gives firstin 1 and secondin 3, so the result
                // is "A" + "_C" = "A_C".
                int firstin = model.indexOf("_");
                int secondin = model.indexOf("_", firstin + 1);

                int length = model.length();
                String startStr = model.substring(0, firstin);
                String endStr = model.substring(secondin,length);
                return startStr + endStr;
            } catch (Exception e) {
                return model;
            }
        } else {
            return model;
        }
    }

    /**
     * 转变一部分机型型号显示问题
     */
    public static String specialMachineTypeHandle(String machineType){
//如果是SG125KHV这款机型， 需要把名称中的K去掉， 显示出来
        return "SG125KHV".equals(machineType) ? machineType.replaceAll("K", "") : machineType ;
    }
}

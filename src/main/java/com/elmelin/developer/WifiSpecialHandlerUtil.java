/*
 * Rewrites Wi-Fi device model and machine-type strings for display.
 */
package com.elmelin.developer;

import android.content.Context;

import com.elmelin.util.common.SPUtils;

/**
 * Wifi 机型的转换工具
 */

public class WifiSpecialHandlerUtil {

    public static String subModelName(Context context, String model) {
        int level = SPUtils.getInstance().getInt("user_level");
        // Above level 3 the text between the first two underscores is dropped, so "A_B_C" gives
        // "A_C"; with fewer than two underscores substring throws and the model is returned
        // unchanged.
        if (level > 3) {
            try {
                int indexStart = model.indexOf("_");
                int indexEnd = model.indexOf("_", indexStart + 1);
                int length = model.length();
                return model.substring(0, indexStart) + model.substring(indexEnd, length);
            } catch (Exception e) {
                return model;
            }
        } else {
            return model;
        }
    }

    public static String specialMachineTypeHandle(String type) {
        // Only this exact type loses its K.
        if ("SG125KHV".equals(type)) {
            return type.replaceAll("K","");
        }
        return type;
    }

}

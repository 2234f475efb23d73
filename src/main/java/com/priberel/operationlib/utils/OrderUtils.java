/*
 * Turns a comma-separated list of reminder codes into display names taken from the remind_method
 * string array, joined with commas.
 */
package com.priberel.operationlib.utils;

import com.priberel.libbase.BaseApplication;
import com.priberel.operationlib.R;
import com.elmelin.util.common.StringUtils;

/**
 * <p>Description: OrderUtils </p>.
 *
 */
public class OrderUtils {

    /**
     * 获取工单提醒方式
     */
    public static String getOrderRemindMethod(String orderRemindMethod) {
        String methodStr = "";

        if (StringUtils.isEmpty(orderRemindMethod)) {
            methodStr = "---";
        } else {
            // Codes are matched as strings against 1-based positions in the array. Output follows
            // input order, and unknown codes are dropped. Example: "1,3" with entries A, B, C
            // builds ",A,C".
            String[] split = orderRemindMethod.split(",");
            String[] stringArray = BaseApplication.getApplication().getResources().getStringArray(R.array.remind_method);
            for (int i = 0; i < split.length; i++) {
                for (int j = 0; j < stringArray.length; j++) {
                    if (split[i].equals("" + (j + 1))) {
                        methodStr += "," + stringArray[j];
                    }
                }
            }
        }

        // Drops the leading comma. If no code matched, the result is an empty string, while an
        // empty input gives "---".
        return methodStr.isEmpty() ? methodStr : methodStr.substring(1);
    }

}

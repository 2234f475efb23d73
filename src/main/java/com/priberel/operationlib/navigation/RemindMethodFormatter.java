package com.priberel.operationlib.navigation;

import com.priberel.operationlib.utils.OrderUtils;

/**
 * An order's reminder methods as text (the codes "1,3" as their names), as {@link OrderUtils} writes them.
 */
public class RemindMethodFormatter {

    public static String format(String remindMethod) {
        return OrderUtils.getOrderRemindMethod(remindMethod);
    }
}

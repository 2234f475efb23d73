package com.priberel.operationlib.navigation;

import android.content.Context;

import com.elmelin.libbase.utils.UIUtil;
import com.elmelin.util.common.StringUtils;

/**
 * Pixels of a dp size, and whether a value is empty.
 */
public class DimenUtil {

    public static int dpToPx(Context context, float dp) {
        return UIUtil.dip2px(context, dp);
    }

    public static boolean isEmpty(String value) {
        return StringUtils.isEmpty(value);
    }
}

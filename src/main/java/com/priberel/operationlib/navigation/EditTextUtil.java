package com.priberel.operationlib.navigation;

import android.widget.TextView;

import com.priberel.operationlib.utils.ViewUtils;

/**
 * Whether a multi-line input can scroll, so that its parent leaves the touch to it.
 */
public class EditTextUtil {

    public static boolean canVerticalScroll(TextView textView) {
        return ViewUtils.canVerticalScroll(textView);
    }

    public static boolean canScroll(TextView textView) {
        return ViewUtils.canVerticalScroll(textView);
    }

    public static boolean canScrollVertically(TextView textView) {
        return ViewUtils.canVerticalScroll(textView);
    }
}

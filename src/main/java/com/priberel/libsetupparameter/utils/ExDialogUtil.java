/*
 * Creates ExDialog builders that follow the stored "isSettingThemeBlue" preference: when it is
 * true the positive button color is set to access_color, otherwise the builder keeps its defaults.
 * The Activity and Context overloads behave the same, and callers chain further options on the
 * returned builder.
 */
package com.priberel.libsetupparameter.utils;

import android.app.Activity;
import android.content.Context;

import com.sg.libsetupparameter.R;
import com.elmelin.util.common.SPUtils;
import com.elmelin.widget.ExDialog;

public class ExDialogUtil {
    public static ExDialog.Builder init(Activity activity) {
        if (SPUtils.getInstance().getBoolean("isSettingThemeBlue")) {
            return new ExDialog.Builder(activity).positiveColor(activity.getResources().getColor(R.color.access_color));
        }
        return new ExDialog.Builder(activity);
    }

    public static ExDialog.Builder init(Context context) {
        if (SPUtils.getInstance().getBoolean("isSettingThemeBlue")) {
            return new ExDialog.Builder(context).positiveColor(context.getResources().getColor(R.color.access_color));
        }
        return new ExDialog.Builder(context);
    }
}

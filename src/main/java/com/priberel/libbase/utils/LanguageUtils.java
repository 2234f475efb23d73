package com.priberel.libbase.utils;

import android.text.TextUtils;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import com.priberel.libbase.BaseApplication;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The UI language and locale as the screens read them.
 */
public class LanguageUtils {

    /** The UI language is Chinese. */
    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** The UI language is written right to left. */
    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRightToLeft() {
        return isRtl();
    }

    /** The device's time zone id (e.g. "Asia/Shanghai"). */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getString(int resId) {
        return BaseApplication.getApplication().getString(resId);
    }

    /** A number in the UI locale's notation; text that is no number comes back as it is. */
    public static String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        try {
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            format.setMaximumFractionDigits(3);
            return format.format(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}

// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public abstract class Utils {
    private static DisplayMetrics sMetrics;

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        if (sMetrics == null) {
            return dp;
        }
        return dp * sMetrics.density;
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        // Null text is measured as empty, giving 0; the library's method would throw on null.
        String t = text == null ? "" : text;
        paint.getTextBounds(t, 0, t.length(), r);
        return r.height();
    }

    /** Formats a number with the given decimals, grouping thousands when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        java.text.DecimalFormat format = new java.text.DecimalFormat(separateThousands ? "#,##0" : "0");
        format.setMaximumFractionDigits(Math.max(0, digitCount));
        format.setMinimumFractionDigits(Math.max(0, digitCount));
        return format.format(number);
    }

    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}

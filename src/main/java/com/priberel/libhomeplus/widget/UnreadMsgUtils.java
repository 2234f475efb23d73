/*
 * Static helpers that size and fill a MsgView badge. Each one returns silently on a null view and
 * casts the layout params to RelativeLayout params, so the badge must sit in a RelativeLayout.
 * Sizes are dp values multiplied by the screen density.
 */
package com.priberel.libhomeplus.widget;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {


    /**
     * The value is applied directly as both width and height, in pixels, with no density
     * conversion.
     */
    public static void setSize(MsgView rtv, int mCircleRadius) {
        if (rtv == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        lp.width = mCircleRadius;
        lp.height = mCircleRadius;
        rtv.setLayoutParams(lp);

    }

    /**
     * 显示MsgView
     *
     * @param tipNum 小于等于0显示红点，否则显示根据文字长度显示圆形、椭圆、和双JIAO矩形背景
     */
    public static void show(MsgView rtv, int tipNum, boolean showLittleDot) {
        if (rtv == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics metrics = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);

        // Zero or a negative count gives a plain 5dp dot with no stroke and no text; at density 3
        // that is 15 px.
        if (tipNum <= 0) {
            rtv.setStrokeWidth(0);
            rtv.setText("");
            lp.width = (int) (metrics.density * 5);
            lp.height = (int) (metrics.density * 5);
            rtv.setLayoutParams(lp);

        } else {
            // Every positive count uses an 18dp height.
            lp.height = (int) (18 * metrics.density);
            // Counts 1 to 9 get a fixed 18dp square, and showLittleDot replaces the digit with
            // "!".
            if (tipNum > 0 && tipNum < 10) {
                lp.width = (int) (18 * metrics.density);
                if (showLittleDot) {
                    rtv.setText("!");
                } else {
                    rtv.setText(tipNum + "");
                }
            } else if (tipNum > 9 && tipNum < 100) {
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                rtv.setPadding((int) (metrics.density * 6), 0, (int) (metrics.density * 6), 0);
                if (showLittleDot) {
                    rtv.setText("！");
                } else {
                    rtv.setText(tipNum + "");
                }
            } else {
                // Counts of 100 and above always show "99+", whatever showLittleDot says.
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                rtv.setPadding((int) (metrics.density * 6), 0, (int) (metrics.density * 6), 0);
                rtv.setText("99+");
            }
            rtv.setLayoutParams(lp);
        }
    }
    /**
     * 显示MsgView
     *
     * 根据文字长度显示圆形、椭圆、和双JIAO矩形背景
     */
    public static void show(MsgView rtv, String tipText) {
        // Always draws a wrap-content badge 18dp high with 6dp side padding and text size 9.5 in
        // the default unit of setTextSize.
        if (rtv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics metrics = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);
        lp.height = (int) (18 * metrics.density);
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rtv.setPadding((int) (metrics.density * 6), 0, (int) (metrics.density * 6), 0);
        rtv.setText(tipText);
        rtv.setTextSize(9.5f);
        rtv.setLayoutParams(lp);

    }

}

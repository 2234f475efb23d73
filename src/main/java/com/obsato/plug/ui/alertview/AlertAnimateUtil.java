/*
 * Maps a dialog gravity to the resource id of its enter or exit animation.
 */
package com.obsato.plug.ui.alertview;

import android.view.Gravity;

import com.obsato.plug.R;

/**
 * 动画工具类
 */
public class AlertAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Only exact Gravity.CENTER (fade) and Gravity.BOTTOM (slide) match, so any other gravity,
     * including combined flags such as BOTTOM|CENTER_HORIZONTAL, yields INVALID (-1).
     */
    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int res = INVALID;
        switch (gravity) {
            case Gravity.CENTER:
                res = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;
            case Gravity.BOTTOM:
                res = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return res;
    }
}

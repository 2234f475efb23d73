/*
 * Builds and shows PopupWindows, and fades the activity window's alpha in steps. Each showPopup
 * variant creates a new window and stores it in the shared pWindow field. It sets the size from
 * either an explicit width and height or a size code, then calls setPopup, which applies focus,
 * keyboard and background settings. setPopup then shows the window below the parent or at a
 * gravity. getPopupWithOutSideTouch builds a window without showing it, for a later call to show.
 * Because the class is a singleton, every builder call replaces the one pWindow reference.
 */
package com.priberel.libbase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.priberel.libbase.R;

import java.math.BigDecimal;

/**
 * popup window统一工具类
 */
public class PopupWindowUtils {
    private static PopupWindowUtils instance;
    /**
     * Multiplier in the alpha range checks: num must stay below max * 1, which means |b| must stay
     * below 1.
     */
    private static final int NOT_ALPHA = 1;

    /**
     * Window most recently built by a showPopup variant or getPopupWithOutSideTouch; setPopup
     * always works on this one.
     */
    private PopupWindow pWindow;

    private PopupWindowUtils() {
    }

    public static PopupWindowUtils getInstance() {
        // Created on the first call and kept for the process.
        if (instance == null) {
            instance = new PopupWindowUtils();
        }
        return instance;
    }

    /**
     * @param mContext
     * @param contentView 刚被创建的contentView
     * @param parent
     * @param width
     * @param height
     * @return
     */
    public PopupWindow showPopup(Context mContext, View contentView, View parent, int width, int height, int gravity) {
        // The Context constructor leaves the size unset, so the explicit width and height are
        // applied before setPopup shows the window.
        pWindow = new PopupWindow(mContext);
        pWindow.setWidth(width);
        pWindow.setHeight(height);
        pWindow.setContentView(contentView);
        // A null drawable with the flag true gives the transparent default background.
        setPopup(mContext, parent, gravity, null, true);
        return pWindow;
    }

    /**
     * @param mContext
     * @param contentView
     * @param parent
     * @param width
     * @param height
     * @param gravity
     * @param isBackAplha 是否设置背景
     * @return
     */
    public PopupWindow showPopup(Context mContext, View contentView, View parent, int width, int height, int gravity, boolean isBackAplha) {
        pWindow = new PopupWindow(mContext);
        pWindow.setWidth(width);
        pWindow.setHeight(height);
        pWindow.setContentView(contentView);
        // Same as the variant above, except that the caller decides whether a background is set at
        // all.
        setPopup(mContext, parent, gravity, null, isBackAplha);
        return pWindow;
    }

    /**
     * @param mContext
     * @param contentView
     * @param parent
     * @param gravity
     * @param i
     * @return
     */
    public PopupWindow showPopup(Context mContext, View contentView, View parent, int gravity, int i) {
        // The View constructor takes the content view directly; the size then comes from the code
        // i.
        pWindow = new PopupWindow(contentView);

        // Size codes: 1 fills both axes, 2 fills the width and wraps the height, 3 wraps the width
        // and fills the height, and 4 wraps both. Any other value leaves the size the constructor
        // gave.
        switch (i) {
            case 1:
                pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case 2:
                pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case 3:
                pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case 4:
                pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }
        setPopup(mContext, parent, gravity, null, true);
        return pWindow;
    }

    /**
     * @param mContext
     * @param contentView
     * @param parent
     * @param gravity
     * @param i           1:match_parent,match_parent
     *                    2：match_parent,wrap_content
     *                    3：wrap_content,mach_parent
     *                    4：wrap_content,wrap_content
     * @param bgDrawable  设置背景
     * @return
     */
    public PopupWindow showPopup(Context mContext, View contentView, View parent, int gravity, int i, Drawable bgDrawable) {
        pWindow = new PopupWindow(contentView);
        switch (i) {
            case 1:
                pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case 2:
                pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case 3:
                pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case 4:
                pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }

        // A non-null bgDrawable replaces the transparent default background.
        setPopup(mContext, parent, gravity, bgDrawable, true);
        return pWindow;
    }


    /**
     * @param mContext
     * @param contentView
     * @param parent
     * @param gravity
     * @param i
     * @param isBackAplha 是否设置背景
     * @return
     */
    public PopupWindow showPopup(Context mContext, View contentView, View parent, int gravity, int i, boolean isBackAplha) {
        pWindow = new PopupWindow(contentView);
        switch (i) {
            case 1:
                pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case 2:
                pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case 3:
                pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case 4:
                pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }
        // Size comes from i as above, and isBackAplha decides whether a background is set.
        setPopup(mContext, parent, gravity, null, isBackAplha);
        return pWindow;
    }

    /**
     * @param gravity     参照UI控件中心位置gravity,表示显示在哪个位置,该值不为0，则按该值显示，否则显示在parent下方
     */
    private void setPopup(Context mContext, View parent, int gravity, Drawable drawable, boolean isBackAplha) {
        // Focusable and outside-touchable, so the popup can take keyboard input and receive
        // touches outside its bounds.
        pWindow.setFocusable(true);
        pWindow.setOutsideTouchable(true);
        pWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The popup needs the input method and resizes when the soft keyboard opens, so text
        // fields inside it stay usable.
        pWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With the flag false, no background is set and the window keeps whatever it had.
        if (isBackAplha) {
            if (drawable == null) {
                pWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_transparent));
            } else {
                pWindow.setBackgroundDrawable(drawable);
            }
        }
        // Toggle: a window that is already showing is dismissed instead of being shown again.
        if (pWindow.isShowing()) {
            pWindow.dismiss();
        } else {
            // Gravity 0 anchors the popup below parent. Any other value places it in parent's
            // window at that gravity, with zero offsets.
            if (gravity == 0) {
                pWindow.showAsDropDown(parent);
            } else {
                pWindow.showAtLocation(parent, gravity, 0, 0);
            }
        }
        // update() applies the settings to a window that is already on screen.
        pWindow.update();
    }

    /**
     * Only dismisses; a window that is not showing is left as it is.
     */
    public void togglePopup(PopupWindow mPwd) {
        if (mPwd.isShowing()) {
            mPwd.dismiss();
        }
    }

    /**
     * 渐变，背景透明度由1逐步降到|b|
     *
     * @param mActivity
     * @param b         目标透明度，绝对值须小于1
     * @param max       渐变的步数
     */
    public void changeBackgroundAlpha(Activity mActivity,
                                      final float b, final int max) {
        double d = max;
        // num is |b| scaled to steps: for example, b = 0.5 and max = 10 give 5.
        float num = BigDecimal.valueOf(Math.abs(b) * d).floatValue();
        WindowManager.LayoutParams lp = mActivity.getWindow()
                .getAttributes();
        // Throws when |b| is 1 or more, and also when max is 0, since num is then 0 and cannot be
        // below 0.
        if (!(num < max * NOT_ALPHA)) {
            throw new RuntimeException("changeBackgroundAlpha(),lastAlphaValue mast be < 1");
        }
        // Steps alpha down from max/max to num/max, for example 1.0, 0.9 ... 0.5 for the values
        // above. Each setAttributes call runs straight after the previous one on the calling
        // thread.
        for (int a = max; a >= (int) num; a--) {
            lp.alpha = BigDecimal.valueOf(a / d).floatValue();
            mActivity.getWindow().setAttributes(lp);
        }

    }

    /**
     * 渐变，背景透明度由|b|逐步恢复到1
     *
     * @param mActivity
     * @param b         起始透明度，绝对值须小于1
     * @param max       渐变的步数
     */
    public void renewBackgroundAlpha(Activity mActivity,
                                     final float b, final int max) {
        double d = max;
        float num = BigDecimal.valueOf(Math.abs(b) * d).floatValue();
        WindowManager.LayoutParams lp = mActivity.getWindow()
                .getAttributes();
        // Same range check as changeBackgroundAlpha, with the same message.
        if (!(num < max * NOT_ALPHA)) {
            throw new RuntimeException("changeBackgroundAlpha(),lastAlphaValue mast be < 1");
        }
        // Reverse walk from num/max up to 1.0: for example, 0.5, 0.6 ... 1.0 for b = 0.5 and max =
        // 10.
        for (int a = (int) num; a <= max; a++) {
            lp.alpha = BigDecimal.valueOf(a / d).floatValue();
            mActivity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Builds, but does not show, a popup that takes no focus, ignores outside touches and has a
     * transparent background. It also replaces pWindow.
     */
    public PopupWindow getPopupWithOutSideTouch(View contentView, int width, int height) {
        pWindow = new PopupWindow(contentView, width, height);
        pWindow.setFocusable(false);
        pWindow.setOutsideTouchable(false);
        pWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return pWindow;
    }

    /**
     * Same toggle and placement rules as setPopup, applied to the passed window rather than to
     * pWindow.
     */
    public void show(PopupWindow pWindow, View parent, int gravity) {
        if (pWindow.isShowing()) {
            pWindow.dismiss();
        } else {
            if (gravity == 0) {
                pWindow.showAsDropDown(parent);
            } else {
                pWindow.showAtLocation(parent, gravity, 0, 0);
            }
        }
        pWindow.update();
    }
}

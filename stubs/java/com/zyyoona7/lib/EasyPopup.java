// Stand-in for the EasyPopup library (com.zyyoona7.lib), written from the app's calls.
package com.zyyoona7.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up by chained setters: content, size, focus and outside touch, and a dimmed
 * window behind it while it shows.
 */
public class EasyPopup {
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private int mAnimationStyle;

    public EasyPopup(Context context) {
        this.mContext = context;
    }

    public EasyPopup setContentView(View contentView) {
        this.mContentView = contentView;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.mBackgroundDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        this.mDimValue = dimValue;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.mAnimationStyle = animationStyle;
        return this;
    }

    /** Builds the window from the settings. */
    public EasyPopup createPopup() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setOnDismissListener(() -> setDim(1f));
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    public <T extends View> T getView(int viewId) {
        return mContentView == null ? null : mContentView.findViewById(viewId);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        if (mBackgroundDimEnable) {
            setDim(1f - mDimValue);
        }
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        if (mPopupWindow == null) {
            createPopup();
        }
        if (mBackgroundDimEnable) {
            setDim(1f - mDimValue);
        }
        mPopupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * In this stub, dimming lowers the alpha of the whole Activity window, and does nothing for a
     * non-Activity context, unlike EasyPopup, which adds a dim colour drawable to the overlay of
     * the activity's root view.
     */
    private void setDim(float alpha) {
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }
}

/*
 * Shows a content view inside a bubble whose leg points at an anchor view, as a popup.
 * setBubbleView must run before show or the measuring methods, since they read the content view
 * and the bubble container. show toggles: a call while the popup is showing dismisses it instead.
 * The requested side maps to the opposite leg side, and the position comes from the anchor's
 * screen location and the popup's measured size.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.priberel.libhomeplus.widget.BubbleRelativeLayout.BubbleLegOrientation;

public class BubblePopupWindow extends PopupWindow {
    /**
     * 气泡显示的容器
     */
    private BubbleRelativeLayout bubbleView;

    private Context context;

    public BubblePopupWindow(Context context) {
        this.context = context;
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // With clipping off the popup may extend past the screen edges when placed beside the
        // anchor.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 获取Popwindow的高度
     */
    public int getMeasureHeight() {
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its own preferred size,
        // measured afresh on each call.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    /**
     * 获取PopWindow的宽度
     */
    public int getMeasuredWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }


    /**
     * 设置气泡显示的内容
     */
    public void setBubbleView(View contentView) {
        bubbleView = new BubbleRelativeLayout(context);
        bubbleView.setBackgroundColor(Color.TRANSPARENT);
        bubbleView.addView(contentView);
        setContentView(bubbleView);
    }

    /**
     * 设置PopWindow宽高
     */
    public void setParam(int w, int h) {

        setWidth(w);
        setHeight(h);
    }

    /**
     * 显示气泡,默认显示在anchor view上方，箭头居中
     */
    public void show(View view) {
        // A leg offset of half the measured width puts the leg at the bubble's centre.
        show(view, Gravity.TOP, getMeasuredWidth() / 2);
    }

    /**
     * 显示气泡，默认箭头居中
     */
    public void show(View view, int srcGravity) {
        show(view, srcGravity, getMeasuredWidth() / 2);
    }

    /**
     * 显示气泡
     *
     * @param srcGravity 气泡显示的位置
     * @param legOffset  箭头偏移量 以content -left为准
     */
    public void show(View view, int srcGravity, float legOffset) {
        // RIGHT keeps this LEFT default, so the leg faces back toward the anchor on every handled
        // side.
        BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
        if (!isShowing()) {
            switch (srcGravity) {
                case Gravity.LEFT:
                    orientation = BubbleLegOrientation.RIGHT;
                    break;
                case Gravity.RIGHT:
                    break;
                case Gravity.TOP:
                    orientation = BubbleLegOrientation.BOTTOM;
                    break;
                case Gravity.BOTTOM:
                    orientation = BubbleLegOrientation.TOP;
                    break;
            }
            bubbleView.setBubbleParams(orientation, legOffset);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Gravity 0 makes x and y plain screen coordinates; for TOP with an anchor at (100,
            // 400) and a popup 80 pixels tall, the bubble opens at (100, 320), directly above.
            // LEFT and RIGHT place it beside the anchor, raised by half the anchor's height.
            switch (srcGravity) {
                case Gravity.LEFT:
                    showAtLocation(view, 0, location[0] - getMeasuredWidth(), location[1] - view.getHeight() / 2);
                    break;
                case Gravity.RIGHT:
                    showAtLocation(view, 0, location[0] + view.getWidth(), location[1] - view.getHeight() / 2);
                    break;
                case Gravity.TOP:
                    showAtLocation(view, 0, location[0], location[1] - getMeasureHeight());
                    break;
                case Gravity.BOTTOM:
                    // BOTTOM uses the standard drop-down placement below the anchor.
                    showAsDropDown(view);
                    break;

            }
        } else {
            dismiss();
        }
    }
}

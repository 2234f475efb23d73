package com.obsato.plug.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Opens a content view as a drop-down under an anchor, and opens or closes it again.
 */
public class PopupWindowUtils {

    private static PopupWindowUtils instance;

    public static synchronized PopupWindowUtils getInstance() {
        if (instance == null) {
            instance = new PopupWindowUtils();
        }
        return instance;
    }

    /**
     * Shows contentView below anchor, moved down by yOffset; a touch outside closes it.
     */
    public PopupWindow showPopup(Context context, View contentView, View anchor, int width, int height, int yOffset) {
        PopupWindow popup = new PopupWindow(contentView, width, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor, 0, yOffset);
        return popup;
    }

    /**
     * Closes an open popup; null is ignored.
     */
    public void togglePopup(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}

/*
 * Turns dark status-bar icons on or off by reflecting into WindowManager.LayoutParams for a vendor
 * flag constant and a vendor flags field. It then sets or clears that bit in the window's params
 * and applies them again. The result is true only when every reflective step runs without
 * throwing. A missing field, an access failure or a null window leaves it false.
 */
package com.elmelin.wifixmlparam.utils.statusbar.impl;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.elmelin.wifixmlparam.utils.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Field;

public class FlymeHelper implements IStatusBarFontHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static constant, so it is read with a null receiver, while the
                // flags field belongs to the params instance and is read from lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Handing lp back through setAttributes is what lets the window act on the changed
                // flags field.
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignore) {
            }
        }
        return result;
    }
}

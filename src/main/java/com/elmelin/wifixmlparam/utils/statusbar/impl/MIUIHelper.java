/*
 * Turns dark status-bar icons on or off by loading a vendor LayoutParams class by name and reading
 * its dark-mode flag constant. It then calls a setExtraFlags(int, int) method found by reflection
 * on the window's runtime class. The result is true only if the whole chain runs without throwing;
 * a missing class, field or method leaves it false.
 */
package com.elmelin.wifixmlparam.utils.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import com.elmelin.wifixmlparam.utils.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MIUIHelper implements IStatusBarFontHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams =
                        Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // The second argument is the flag in both branches; the first is the flag
                    // itself to turn dark icons on, and 0 to turn them off.
                    method.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    method.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception ignore) {

            }
        }
        return result;
    }
}

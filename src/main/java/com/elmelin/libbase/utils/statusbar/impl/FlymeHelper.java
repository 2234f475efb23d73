/*
 * Switches dark status bar icons on Flyme by reflectively setting or clearing one vendor bit in
 * the window's layout params and applying them again. It returns false when the window is null or
 * any reflective step fails.
 */
package com.elmelin.libbase.utils.statusbar.impl;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.elmelin.libbase.utils.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Field;

/**
 * 修改状态栏字体样式
 */
public class FlymeHelper implements IStatusBarFontHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit constant is static, so it is read with a null instance, while the flags
                // field belongs to this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // Clearing through the inverted mask keeps every other vendor flag bit
                    // unchanged.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The modified params take effect only once set back on the window.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}

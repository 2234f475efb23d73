/*
 * Switches dark status bar icons on MIUI by reading the vendor dark-mode flag through reflection
 * and calling the window's setExtraFlags. It returns true only when every reflective step
 * succeeds, and false for a null window or any exception.
 */
package com.elmelin.libbase.utils.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import com.elmelin.libbase.utils.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 修改状态栏字体样式
 */
public class MIUIHelper implements IStatusBarFontHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            // The method is looked up on the runtime window class, so a window class without
            // setExtraFlags throws and yields false.
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {//开启
                    // Passing the flag as both arguments turns the dark-mode bit on.
                    extraFlagField.invoke(window,darkModeFlag,darkModeFlag);
                }else{//关闭
                    // Zero as the value with the flag as the second argument turns only that bit
                    // off.
                    extraFlagField.invoke(window,0,darkModeFlag);
                }
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }
}

/*
 * Contract for vendor helpers that switch status bar icons dark or light, reporting success.
 */
package com.elmelin.libbase.utils.statusbar;

import android.app.Activity;

public interface IStatusBarFontHelper {
    boolean setStatusBarLightMode(Activity activity, boolean dark);
}

/*
 * Defines the contract for switching an activity's status-bar icons between dark and light.
 */
package com.elmelin.wifixmlparam.utils.statusbar;

import android.app.Activity;

public interface IStatusBarFontHelper {
    boolean setStatusBarLightMode(Activity activity, boolean dark);
}

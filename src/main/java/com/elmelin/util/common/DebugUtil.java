package com.elmelin.util.common;

import android.content.pm.ApplicationInfo;

import com.elmelin.util.BaseUtil;

/**
 * Whether the app is a debuggable build.
 */
public class DebugUtil {
    public static boolean isDebug() {
        return (BaseUtil.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

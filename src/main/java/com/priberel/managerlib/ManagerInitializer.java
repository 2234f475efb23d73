package com.priberel.managerlib;

import android.app.Activity;

import com.priberel.libbase.utils.AppConfig;

/**
 * Start state of the manager home: the first tab (home) is the selected one.
 */
public final class ManagerInitializer {

    private ManagerInitializer() {
    }

    public static void init(Activity activity) {
        AppConfig.getInstance().putInt("fragment_tag", 1);
    }
}

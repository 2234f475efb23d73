package com.priberel.libbase.net;

import android.text.TextUtils;

import com.priberel.libbase.constants.URLConstant;

/**
 * The API generation of the cloud in use (api_version of the access check). Version 1, or none
 * reported, is the first generation.
 */
public class ApiVersion {
    private static final ApiVersion INSTANCE = new ApiVersion();

    public static ApiVersion getInstance() {
        return INSTANCE;
    }

    public boolean isFirstVersion() {
        String version = URLConstant.getApiVersion();
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        try {
            return Long.parseLong(version.trim()) <= 1;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}

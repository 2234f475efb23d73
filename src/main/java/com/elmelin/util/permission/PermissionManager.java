package com.elmelin.util.permission;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runtime permission requests from an activity or fragment, answered with a
 * {@link PermissionResult}; the work is {@link OkPermission}'s.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public PermissionManager with(FragmentActivity activity) {
        OkPermission.getInstance().with(activity);
        return this;
    }

    public PermissionManager with(Fragment fragment) {
        OkPermission.getInstance().with(fragment);
        return this;
    }

    public PermissionManager from(FragmentActivity activity) {
        return with(activity);
    }

    public PermissionManager from(Fragment fragment) {
        return with(fragment);
    }

    public void request(String[] permissions, PermissionCallBack callBack) {
        OkPermission.getInstance().request(permissions, callBack);
    }

    public void requestPermissions(String[] permissions, PermissionCallBack callBack) {
        request(permissions, callBack);
    }

    /**
     * The location permissions (the maps ask without naming them).
     */
    public void request(PermissionCallBack callBack) {
        OkPermission.getInstance().requestLocation(callBack);
    }
}

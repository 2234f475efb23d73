/*
 * Receives the PermissionResult when OkPermission answers a request, whether it asked the user or
 * answered at once.
 */
package com.elmelin.util.permission;

public interface PermissionCallBack {

    void callBack(PermissionResult result);
}

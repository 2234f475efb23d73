package com.elmelin.util.common;

/**
 * Same as {@link NetworkUtils#checkNetWork()}.
 */
public class NetUtil {
    public static boolean isNetworkAvailable() {
        return NetworkUtils.checkNetWork();
    }
}

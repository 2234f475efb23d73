/*
 * Debounces clicks with one static timestamp shared by both click kinds, so an item click 300 ms
 * after a button click also counts as fast.
 */
package com.elmelin.libbase.utils.aspect;

/**
 * 功能描述: 防抖动
 */


public class ViewUtils {

    private static long lastClickTimeMillis;

    public static boolean isFastOnClick() {
        return isFastClick();
    }

    public static boolean isFastOnItemClick() {
        return isFastClick();
    }

    private static boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isFastClick = currentTimeMillis - lastClickTimeMillis < 500;
        // Updating even on fast clicks keeps taps every 300 ms blocked indefinitely.
        lastClickTimeMillis = currentTimeMillis;
        return isFastClick;
    }
}

package com.elmelin.util.common;

/**
 * Same as {@link ToastUtil#showShort(String)}.
 */
public class ToastUtils {
    public static void show(String text) {
        ToastUtil.showShort(text);
    }
}

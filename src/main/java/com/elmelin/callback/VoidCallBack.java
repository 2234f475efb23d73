/*
 * Callback that takes no argument and returns nothing.
 */
package com.elmelin.callback;

public interface VoidCallBack {
    void callBack();
}

/*
 * Has no fields or behaviour, so only its type tells one instance apart from other objects.
 */
package com.priberel.chinahome.launcher.bean.chart;

public class CloseRefreshLayout {

    public CloseRefreshLayout() {
    }
}

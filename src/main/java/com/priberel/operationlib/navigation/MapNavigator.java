package com.priberel.operationlib.navigation;

import android.content.Context;

/**
 * Navigation to the plant of the device list: longitude first, as that screen passes it.
 */
public class MapNavigator extends com.priberel.operationlib.helper.MapNavigator {

    public void navigate(double longitude, double latitude, Context context) {
        openMap(longitude, latitude, context);
    }
}

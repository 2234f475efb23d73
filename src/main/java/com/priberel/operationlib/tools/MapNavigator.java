package com.priberel.operationlib.tools;

import android.content.Context;

/**
 * Navigation to a storage plant: latitude first, as that screen passes it.
 */
public class MapNavigator extends com.priberel.operationlib.helper.MapNavigator {

    public void navigate(double latitude, double longitude, Context context) {
        openMap(longitude, latitude, context);
    }
}

package com.priberel.operationlib.helper;

import android.content.Context;

import com.priberel.libbase.utils.MapNaviUtil;

/**
 * Navigation to a plant: offers the map apps on the phone for the given position.
 */
public class MapNavigator {

    public void openMap(double longitude, double latitude, Context context) {
        MapNaviUtil.toNavi(context, new String[]{String.valueOf(latitude), String.valueOf(longitude)}, false);
    }
}

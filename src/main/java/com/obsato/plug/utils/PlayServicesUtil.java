/*
 * Reports whether Google Play services can back the Maps API, by initialising MapsInitializer.
 */
package com.obsato.plug.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;

/**
 * Google play services相关
 */

public class PlayServicesUtil {

    //检查google playservice 服务
    public static boolean checkGooglePlayServices(Context context) {
        int result = MapsInitializer.initialize(context);
        // Any result code other than SUCCESS, such as missing or outdated services, gives false.
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }
}

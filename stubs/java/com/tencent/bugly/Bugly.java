/*
 * Stand-in for the Tencent Bugly SDK (crash reporting and in-app upgrade), written from the app's calls. It reports
 * nothing; init keeps the application for the upgrade (com.tencent.bugly.beta.Beta).
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean debug) {
        applicationContext = context.getApplicationContext();
    }
}

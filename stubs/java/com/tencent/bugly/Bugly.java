/*
 * Stand-in for the Tencent Bugly SDK (crash reporting and in-app upgrade), written from the app's calls. It reports
 * nothing and reaches no server; the app's code runs as with an SDK that is switched off.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}

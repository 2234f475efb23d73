/* Stand-in for the Tencent Bugly SDK's crash report: nothing is collected or sent. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void putUserData(Context context, String key, String value) {
    }

    public static void setUserId(String id) {
    }
}

/* Stand-in for the Tencent Bugly SDK's log: it writes to Android's log only. */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

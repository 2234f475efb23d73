// Stand-in for the Tencent MTA analytics SDK, written from the app's calls: nothing is recorded or sent.
package com.tencent.stat;

import android.content.Context;

public final class StatConfig {
    private static String customUserId;

    private StatConfig() {
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }

}

// Stand-in for the Tencent MTA analytics SDK, written from the app's calls: nothing is recorded or sent.
package com.tencent.stat;

import android.content.Context;

/** Page and start-up statistics; the stand-in records nothing. */
public final class StatService {
    private StatService() {
    }

    public static boolean startStatService(Context context, String appKey, String requiredSdkVersion) throws MtaSDkException {
        if (context == null) {
            throw new MtaSDkException("context is null");
        }
        return true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

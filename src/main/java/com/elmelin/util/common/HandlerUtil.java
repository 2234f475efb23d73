package com.elmelin.util.common;

import android.os.Handler;

/**
 * Same as {@link HandlerUtils#sendEmptyMessage}.
 */
public class HandlerUtil {
    public static void sendMessage(Handler handler, int what) {
        HandlerUtils.sendEmptyMessage(handler, what);
    }
}

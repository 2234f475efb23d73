package com.elmelin.util.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a job on the main thread after a delay.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}

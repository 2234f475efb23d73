package com.elmelin.util.common;

/**
 * Same as {@link ThreadUtils#runDelayed(Runnable, long)}.
 */
public class ThreadUtil {
    public static void runDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.runDelayed(runnable, delayMillis);
    }
}

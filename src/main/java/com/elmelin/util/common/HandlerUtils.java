package com.elmelin.util.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A shared background thread for small jobs, and main-thread message helpers.
 */
public class HandlerUtils {
    private static Handler handler;

    private HandlerUtils() {
    }

    /**
     * The handler of the shared worker thread, started on first use.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("HandlerUtils");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Sends the message id to the handler; no handler, nothing sent.
     */
    public static void sendEmptyMessage(Handler target, int what) {
        if (target != null) {
            target.sendEmptyMessage(what);
        }
    }
}

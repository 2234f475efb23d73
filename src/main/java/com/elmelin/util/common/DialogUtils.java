package com.elmelin.util.common;

/**
 * Whether one of the app's standard dialogs is on screen; the dialogs report their showing and
 * dismissing here.
 */
public class DialogUtils {
    private static int showing;

    public static synchronized void onDialogShown() {
        showing++;
    }

    public static synchronized void onDialogDismissed() {
        showing = Math.max(0, showing - 1);
    }

    public static synchronized boolean isDialogShowing() {
        return showing > 0;
    }
}

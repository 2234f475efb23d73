/*
 * Shows a centered, short toast built from an inflated layout, and returns it so the caller can
 * cancel it. The toast uses the application context, while the layout is inflated with the
 * caller's context.
 */
package com.obsato.plug.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Short toast whose content is the given layout.
 */
public class MyToast {

    public static Toast showShort(Context context, int layoutId) {
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(LayoutInflater.from(context).inflate(layoutId, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}

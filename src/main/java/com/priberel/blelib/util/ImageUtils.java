package com.priberel.blelib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Icons of the layout views drawn into bitmaps of a given size, in one colour. */
public class ImageUtils {

    /** The drawable drawn {@code width} pixels wide (height in its own proportion), tinted. */
    public static Bitmap loadBitmap(Context context, int resId, float width, int color) {
        Drawable drawable = tintDrawable(ContextCompat.getDrawable(context, resId).mutate(), color);
        int w = Math.max(1, (int) width);
        int intrinsicW = drawable.getIntrinsicWidth();
        int intrinsicH = drawable.getIntrinsicHeight();
        int h = intrinsicW > 0 && intrinsicH > 0 ? Math.max(1, w * intrinsicH / intrinsicW) : w;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The drawable at {@code scale} times its size in dp, tinted. */
    public static Bitmap decodeSampledBitmapFromResource(Context context, int resId, float scale, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int intrinsicW = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
        return loadBitmap(context, resId, (int) (intrinsicW * scale / context.getResources().getDisplayMetrics().density * 1f), color);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        return wrapped;
    }
}

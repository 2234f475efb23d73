/*
 * Turns vector drawable resources into ARGB_8888 bitmaps, optionally tinted and scaled. Each
 * bitmap method loads the drawable, creates a bitmap of the target size, sets the drawable's
 * bounds to fill that bitmap's canvas and draws into it. The first three methods load through
 * VectorDrawableCompat, while getBitmapFromVectorDrawable2 loads through ContextCompat and tints
 * with tintDrawable.
 */
package com.priberel.blelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class SvgUtil {
    /**
     * Draws at the drawable's intrinsic size in its own colors, with no tint.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int vectorDrawableId) {
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), vectorDrawableId, context.getTheme());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; a drawable's bounds start empty, so without this nothing
        // would be painted onto the bitmap.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
    /**
     * 获取 VectorDrawableCompat 的有色的位图
     *
     * @param context:         上下文环境
     * @param vectorDrawableId:矢量图形的id
     * @param tintColor:       矢量图的填充色记得传递color而不是资源id
     * @return 返回 VectorDrawableCompat 的有色位图
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int vectorDrawableId, int tintColor) {
        // Delegates with a scale of 1, so the bitmap keeps the drawable's intrinsic size.
        return getBitmapFromVectorDrawable(context, vectorDrawableId, 1f, tintColor);
    }
    public static Bitmap getBitmapFromVectorDrawable(Context context, int vectorDrawableId, float resizePercent, int tintColor) {
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), vectorDrawableId, context.getTheme());
        vectorDrawable.setTint(tintColor);
        // Adding 0.5 before the int cast rounds to the nearest pixel. An intrinsic width of 24 at
        // resizePercent 1.5 gives 36.5, which casts to 36, and at 0.9 gives 22.1, which casts to
        // 22. If either side rounds to 0, Bitmap.createBitmap throws IllegalArgumentException.
        final int width = (int) (1.0f * vectorDrawable.getIntrinsicWidth() * resizePercent + 0.5f);
        final int height = (int) (1.0f * vectorDrawable.getIntrinsicHeight() * resizePercent + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
    /**
     * The tint is set on the wrapped drawable, so callers must use the returned object rather than
     * the argument.
     */
    public static Drawable tintDrawable(Drawable drawable, int colors) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, colors);
        return wrappedDrawable;
    }
    public static Bitmap getBitmapFromVectorDrawable2(Context context, int vectorDrawableId, int tintColor) {
        Drawable drawable = ContextCompat.getDrawable(context, vectorDrawableId);
        // Below Lollipop the drawable is wrapped and mutated so the later tint changes only this
        // instance, not state shared with other drawables loaded from the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            drawable = DrawableCompat.wrap(drawable).mutate();
        // Any non-zero color is applied as a tint, including colors with alpha 0x80 or higher,
        // which are negative as an int. A value of 0 leaves the drawable untinted.
        if (tintColor != 0) {
            drawable = tintDrawable(drawable, tintColor);
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

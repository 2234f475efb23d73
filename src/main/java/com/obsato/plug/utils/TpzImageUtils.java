/*
 * Loads drawable resources as bitmaps and makes grey copies of bitmaps by drawing them through a
 * colour filter.
 */
package com.obsato.plug.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具类
 */
public class TpzImageUtils {

    /**
     * Decodes a drawable resource with RGB_565 to save memory; a drawable that is no bitmap (a
     * shape or vector) is drawn into a bitmap of its intrinsic size.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opt);
        // decodeResource returns null for resources it cannot decode, such as XML drawables, so
        // those go through the Drawable path.
        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(resId, null);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Drawables without a size report -1, so at least 1 px is used; such a drawable
            // becomes a 1 by 1 bitmap.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            // ARGB_8888 here keeps transparency, unlike the RGB_565 decode above.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 置灰
     */
    public static Bitmap getGrayImage(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its grey level while keeping alpha; the source bitmap is
        // left unchanged.
        matrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}

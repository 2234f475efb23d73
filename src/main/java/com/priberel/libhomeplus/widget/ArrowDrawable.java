package com.priberel.libhomeplus.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * The pointer of a {@link PopMenu} bubble: a triangle in the bubble's colour that fills its bounds and
 * points at the anchor, down when the bubble sits above it ({@link Gravity#TOP}), up otherwise.
 */
public class ArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gravity;

    public ArrowDrawable(int color, int gravity) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.gravity = gravity;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Path path = new Path();
        if (gravity == Gravity.TOP) {
            path.moveTo(b.left, b.top);
            path.lineTo(b.right, b.top);
            path.lineTo(b.exactCenterX(), b.bottom);
        } else {
            path.moveTo(b.left, b.bottom);
            path.lineTo(b.right, b.bottom);
            path.lineTo(b.exactCenterX(), b.top);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Paints its own background as one path: a rounded rectangle inset by LEG on every side, plus a
 * triangular leg in that margin. The padding keeps the children inside the rectangle.
 * setBubbleParams picks the side and position of the leg and then redraws. The leg position is
 * clamped so the leg always meets the rectangle's straight edge.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * The container of {@link BubblePopupWindow}: draws a rounded dark bubble behind its content with a
 * leg on the side the orientation names, the leg's tip at legOffset pixels from the bubble's
 * left (or top) edge.
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    /**
     * LEG is both the inset of the body on every side and the leg's height and half-width, in
     * pixels.
     */
    private static final int LEG = 16;
    private static final int RADIUS = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
    private float legOffset;

    public BubbleRelativeLayout(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#CC000000"));
        // A ViewGroup skips onDraw unless this flag is cleared, and without it the bubble would
        // not be painted.
        setWillNotDraw(false);
        // Padding equal to the inset keeps children out of the leg's margin.
        setPadding(LEG, LEG, LEG, LEG);
    }

    public void setBubbleParams(BubbleLegOrientation orientation, float legOffset) {
        this.orientation = orientation;
        this.legOffset = legOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        RectF body = new RectF(LEG, LEG, w - LEG, h - LEG);
        path.reset();
        path.addRoundRect(body, RADIUS, RADIUS, Path.Direction.CW);
        // Clamps the tip to the range from 2*LEG to the side's length minus 2*LEG, so the leg's
        // base (tip ± LEG) stays between LEG and length - LEG. For example, with a width of 200, a
        // TOP leg with legOffset 10 is drawn at 32, and one with legOffset 500 is drawn at 168.
        float along = Math.max(LEG * 2, Math.min(legOffset, (orientation == BubbleLegOrientation.LEFT
                || orientation == BubbleLegOrientation.RIGHT ? h : w) - LEG * 2));
        switch (orientation) {
            case TOP:
                path.moveTo(along - LEG, LEG);
                path.lineTo(along, 0);
                path.lineTo(along + LEG, LEG);
                break;
            case BOTTOM:
                path.moveTo(along - LEG, h - LEG);
                path.lineTo(along, h);
                path.lineTo(along + LEG, h - LEG);
                break;
            case LEFT:
                path.moveTo(LEG, along - LEG);
                path.lineTo(0, along);
                path.lineTo(LEG, along + LEG);
                break;
            case RIGHT:
                path.moveTo(w - LEG, along - LEG);
                path.lineTo(w, along);
                path.lineTo(w - LEG, along + LEG);
                break;
            // NONE draws only the rounded body.
            default:
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}

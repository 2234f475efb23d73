/*
 * Draws a circular progress ring at fixed pixel coordinates: a gray circle, a blue arc swept
 * clockwise from the top in proportion to progress over max, and the progress number with a
 * percent sign. setProgress stores the value and requests a redraw, while setMax does not redraw,
 * so max should be set before progress.
 */
package com.priberel.managerlib.diyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBarView extends View {
    private Paint paint = new Paint();
    private RectF oval = new RectF();

    private int max;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    private int progress;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // draw background circle
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        // The circle centred at (100,100) with radius 90 lies on the same path as the 10..190 oval
        // used for the arc, so the arc traces over the gray ring; none of these sizes follow the
        // view's measured size.
        canvas.drawCircle(100, 100, 90, paint);

        // draw arc
        paint.setColor(Color.parseColor("#21AAD3"));
        oval.set(10, 10, 190, 190);
        // The start angle of -90 is the top of the circle, and the sweep is 360 times the float
        // ratio progress/max; with progress 25 and max 100 the arc covers 90 degrees, a quarter
        // ring clockwise.
        canvas.drawArc(oval, -90, 360 * ((float)progress / max), false, paint);

        // draw text
        paint.reset();
        paint.setStrokeWidth(3);
        paint.setTextSize(40);
        paint.setColor(Color.parseColor("#21AAD3"));
        // The label prints the raw progress value and not the ratio to max, so it matches the arc
        // as a percentage only when max is 100.
        canvas.drawText((progress) + "%", 70, 110, paint);
    }
}

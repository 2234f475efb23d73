/*
 * Renders a fixed-size ring gauge on the canvas: a gray circle outline, a blue arc starting at the
 * top whose angle is the share of progress in max, and the progress value printed with a percent
 * sign. Calling setProgress triggers invalidate and so a new onDraw, but setMax only stores the
 * value.
 */
package com.priberel.managerlib.diyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleXiangqing extends View {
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

    public CircleXiangqing(Context context, AttributeSet attrs) {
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
        canvas.drawCircle(100, 100, 90, paint);

        // draw arc
        paint.setColor(Color.parseColor("#21AAD3"));
        oval.set(10, 10, 190, 190);
        // Casting progress to float before dividing keeps the fraction; progress 50 with max 200
        // gives 0.25 and a 90 degree arc, where integer division would give 0.
        canvas.drawArc(oval, -90, 360 * ((float)progress / max), false, paint);

        // draw text
        paint.reset();
        paint.setStrokeWidth(3);
        paint.setTextSize(40);
        paint.setColor(Color.parseColor("#21AAD3"));
        canvas.drawText((progress) + "%", 70, 110, paint);
    }
}

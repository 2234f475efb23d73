/*
 * Draws three filled circles in one blue anti-aliased paint, sized from the smaller side of the
 * view. startAnimation turns the whole view with a view animation that repeats until it is
 * cleared.
 */
package com.obsato.cloudview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Loading indicator: a cloud of three circles that turns while startAnimation is in effect.
 */
public class CloudView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloudView(Context context) {
        this(context, null);
    }

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4A90E2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // r is a fifth of the smaller side. A 100x100 view gives r=20: the top circle has radius
        // 24 and its centre is 10 above the middle. The two side circles have radius 20, sit 24
        // left and right of the middle, and are about 6.7 lower.
        float r = Math.min(w, h) / 5f;
        canvas.drawCircle(w / 2f, h / 2f - r / 2f, r * 1.2f, paint);
        canvas.drawCircle(w / 2f - r * 1.2f, h / 2f + r / 3f, r, paint);
        canvas.drawCircle(w / 2f + r * 1.2f, h / 2f + r / 3f, r, paint);
    }

    public void startAnimation() {
        // The pivot is half the view's own width and height, so it spins about its centre; the
        // linear interpolator keeps each 1.2 s turn at an even speed.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1200);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // This calls View's startAnimation(Animation); the no-argument method here only builds the
        // rotation and passes it on.
        startAnimation(rotate);
    }
}

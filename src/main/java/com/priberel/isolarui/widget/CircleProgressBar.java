/*
 * Every setter stores its value and calls invalidate. onDraw then rebuilds the whole picture from
 * the fields each time: a centred square oval, a fresh gradient shader across it, the ring or its
 * ticks, then the formatter's text. Progress is clamped to 0..MAX, arc size to at least 1 and
 * spacing to at least 0. Colours and the formatter are taken as given.
 */
package com.priberel.isolarui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage (0-100), its text in the middle. Style 1 draws a solid arc; style 2
 * draws the ring as short ticks (arcs of the given size and spacing). The progress part is a
 * gradient from the start to the end colour.
 */
public class CircleProgressBar extends View {
    /**
     * Builds the centre text from the clamped progress and MAX; a null formatter leaves the centre
     * empty.
     */
    public interface ProgressFormatter {
        CharSequence format(float progress, int max);
    }

    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    /**
     * Any value other than 2 draws the solid ring; only 2 draws ticks.
     */
    private int style = 1;
    /**
     * Tick length and gap in pixels along the ring, turned into degrees in onDraw.
     */
    private int arcSize = 6;
    private int arcSpacing = 2;
    private int startColor = Color.parseColor("#1E88E5");
    private int endColor = Color.parseColor("#1E88E5");
    private ProgressFormatter formatter = (p, max) -> Math.round(p) + "%";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        ringPaint.setStrokeWidth(6);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Out-of-range input is pinned, e.g. 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    /**
     * The stroke width of the ring and the colour of its empty part.
     */
    public void setRingWidthAndColor(int width, int color) {
        // Both paints take the width so that progress covers the empty ring exactly. Only the
        // empty part takes the colour; progress keeps its gradient.
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(color);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setArcSize(int arcSize) {
        // At least 1 keeps the tick step above zero, so the loop in onDraw ends.
        this.arcSize = Math.max(1, arcSize);
        invalidate();
    }

    public void setArcSpacing(int arcSpacing) {
        this.arcSpacing = Math.max(0, arcSpacing);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The ring fits the shorter side, centred and inset by one stroke width on every side.
        // E.g. a 200 by 100 view with stroke 6 gets an oval from (56,6) to (144,94).
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        // Rebuilt on each draw because the oval and colours may have changed; the gradient runs
        // diagonally across the oval's bounds.
        progressPaint.setShader(new LinearGradient(oval.left, oval.top, oval.right, oval.bottom,
                startColor, endColor, Shader.TileMode.CLAMP));
        // Degrees covered by progress, e.g. 25 gives 90.
        float sweep = 360f * progress / MAX;
        if (style == 2) {
            // Pixels become degrees through the circumference. An 88 px oval is about 276.5 px
            // round, so size 6 and spacing 2 give a step of about 10.42° and a tick of about
            // 7.81°: 35 ticks, 18 of them coloured at progress 50. Math.max keeps a zero-size view
            // from dividing by zero.
            double circumference = Math.PI * oval.width();
            float step = (float) (360.0 * (arcSize + arcSpacing) / Math.max(1.0, circumference));
            float tick = (float) (360.0 * arcSize / Math.max(1.0, circumference));
            for (float angle = 0; angle < 360f; angle += step) {
                // Ticks start at the top (angle minus 90) and run clockwise; a tick takes the
                // progress paint when its start angle is below the sweep.
                canvas.drawArc(oval, angle - 90f, tick, false, angle < sweep ? progressPaint : ringPaint);
            }
        } else {
            // The full empty ring goes down first, then the progress arc over it from twelve
            // o'clock.
            canvas.drawArc(oval, 0, 360, false, ringPaint);
            canvas.drawArc(oval, -90f, sweep, false, progressPaint);
        }
        CharSequence text = formatter == null ? "" : formatter.format(progress, MAX);
        // ascent is negative, so this moves the baseline down by half the text height and centres
        // the glyphs vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(text), getWidth() / 2f, y, textPaint);
    }
}

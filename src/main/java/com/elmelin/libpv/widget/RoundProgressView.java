/*
 * Draws a circular progress ring: a full background circle, an arc in the progress color starting
 * at the top and sweeping clockwise in proportion to progress over max, and the percentage as
 * centered text. Colors, stroke width, text size, max and starting progress come from XML
 * attributes, with defaults applied in the constructor. onMeasure records the measured width as
 * the side length, and onDraw lays everything out in a square of that size, so the height is not
 * used.
 */
package com.elmelin.libpv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.elmelin.util.common.DensityUtil;
import com.elmelin.libpv.R;
import com.elmelin.util.text.ResourceUtils;

/**
 * 自定義圓型進度條
 *
 */
public class RoundProgressView extends View {
    private Paint paint = new Paint();
    private float max ;
    private float progress;
    private float textSize;
    private float roundProgressWidth;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    /**
     * Side length taken from the measured width in onMeasure; all drawing coordinates derive from
     * it.
     */
    private int size;

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public RoundProgressView(Context context) {
        this(context,null,0);
    }

    public RoundProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors land here. Missing attributes default to a gray ring, red
     * progress, black text, a 10dp stroke, 20dp text, max 100 and progress 20; max and progress
     * are read as integers though stored as floats.
     */
    public RoundProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView);
        roundColor = typedArray.getColor(R.styleable.RoundProgressView_roundColor,Color.GRAY);
        roundProgressColor = typedArray.getColor(R.styleable.RoundProgressView_roundProgressColor,Color.RED);
        textColor = typedArray.getColor(R.styleable.RoundProgressView_textColor,Color.BLACK);
        roundProgressWidth = typedArray.getDimension(R.styleable.RoundProgressView_roundProgressWidth,DensityUtil.dp2px(10));
        textSize = typedArray.getDimension(R.styleable.RoundProgressView_textSize,DensityUtil.dp2px(20));
        max = typedArray.getInteger(R.styleable.RoundProgressView_max,100);
        progress = typedArray.getInteger(R.styleable.RoundProgressView_roundProgress,20);
        typedArray.recycle();

    }

    /**
     * 設定最大進度
     * @param max
     */
    public void setMax(float max) {
        this.max = max;
    }

    /**
     * 設定進度
     * @param progress
     */
    public void setProgress(float progress) {
        // The new value is used at the next draw of the view.
        this.progress = progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        size = this.getMeasuredWidth();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = size /2;
        int centerY = size /2;
        // The radius is pulled in by half the stroke so the ring's outer edge touches the view
        // edge: with size 200 and stroke 20 the radius is 90 and the stroke spans 80 to 100 from
        // the center.
        float radius = size /2f-roundProgressWidth/2;

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundProgressWidth);
        canvas.drawCircle(centerX, centerY,radius,paint);

        // The arc's bounding box is inset by the same half stroke, so the arc lies exactly on the
        // background circle.
        RectF rectF = new RectF(roundProgressWidth/2,roundProgressWidth/2,
                size -roundProgressWidth/2,size -roundProgressWidth/2);
        paint.setColor(roundProgressColor);
        // The sweep starts at -90 degrees, the top; progress 20 of max 100 gives 360 × 0.2 = 72
        // degrees. A max of 0 makes the float division yield Infinity or NaN rather than throw.
        canvas.drawArc(rectF,-90,360*(progress /max),false,paint);

        String percent = ResourceUtils.format((progress * 100 / max) + "");
        String str = percent + "%";

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Style and stroke width are reset so text is filled, not outlined with the ring's stroke.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);

        // Text is centered by its measured bounds: x is the center minus half the text width, and
        // the baseline is the center plus half the text height.
        canvas.drawText(str,size /2-bounds.width()/2,size /2+bounds.height()/2,paint);
    }
}

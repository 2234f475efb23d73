/*
 * Draws a ring progress indicator: a stroked circle split into two colored arcs by a percent from
 * 0 to 100, or a plain grey circle when the percent is negative. onMeasure sets the size, center
 * and radius, and onLayout sets the arc bounds in mRectF. onDraw reads both, so the arcs can only
 * be drawn after a layout pass has set mRectF. Stroke width, colors, radius and starting percent
 * come from XML attributes, and setPercent changes the value later and triggers a redraw.
 */
package com.priberel.librobot.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.priberel.libhomeplus.R
import com.elmelin.util.common.DensityUtil

class CirclePercentView : View {

    private var width = 0
    private var height = 0
    private val smallColor: Int
    private val bigColor: Int
    private var radius = 0f
    private var paint: Paint
    private lateinit var mRectF: RectF
    private var centerX = 0f
    private var centerY = 0f

    // a negative value draws only the grey background circle
    private var percent = -1

    /**
     * Both are in degrees; startAngle is never changed here, so the arcs begin at 0, which is the
     * three o'clock position on an Android canvas.
     */
    private var sweepAngle = 0
    private var startAngle = 0
    private val stripeWidth: Float

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyleAttr, 0)
        stripeWidth = ta.getDimension(R.styleable.CirclePercentView_stripeWidth, DensityUtil.dpToPx(5f).toFloat())
        percent = ta.getInteger(R.styleable.CirclePercentView_percent, -1)
        smallColor = ta.getColor(R.styleable.CirclePercentView_smallColor, resources.getColor(R.color.alarm_color))
        bigColor = ta.getColor(R.styleable.CirclePercentView_bigColor, resources.getColor(R.color.error_color))
        radius = ta.getDimensionPixelSize(R.styleable.CirclePercentView_radius, DensityUtil.dpToPx(40f)).toFloat()
        ta.recycle()
        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stripeWidth
    }

    override fun onDraw(canvas: Canvas) {
        if (percent < 0) {
            paint.color = resources.getColor(R.color.color_cccccc)
            canvas.drawCircle(centerX, centerY, radius, paint)
            return
        }
        // Each percent point is 3.6 degrees. For example, 25 gives 90: the bigColor arc covers 0
        // to 90, and the smallColor arc then sweeps the remaining 270 starting from 90.
        sweepAngle = (percent * 3.6).toInt()
        sweepAngle += startAngle
        paint.color = bigColor
        canvas.drawArc(mRectF, startAngle.toFloat(), sweepAngle.toFloat(), false, paint)
        paint.color = smallColor
        canvas.drawArc(mRectF, sweepAngle.toFloat(), (360 - sweepAngle).toFloat(), false, paint)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Insetting by half the stroke width keeps the stroke, which is centered on the oval
            // edge, inside the view bounds.
            mRectF = RectF(0.0f + stripeWidth / 2, 0.0f + stripeWidth / 2, right - left - stripeWidth / 2, bottom - top - stripeWidth / 2)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // AT_MOST on both axes (the usual wrap_content case) sizes the view to the radius
        // diameter. Any other spec takes the given size and derives the radius from the width:
        // width 200 with a 10px stripe gives radius 90, centered at 100.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            width = (radius * 2).toInt()
            height = (radius * 2).toInt()
            centerX = radius
            centerY = radius
        } else {
            radius = widthSize / 2f - stripeWidth
            centerX = widthSize / 2f
            centerY = heightSize / 2f
            width = widthSize
            height = heightSize
        }

        setMeasuredDimension(width, height)
    }

    /**
     * Values above 100 throw, while 100 itself and negative values are accepted; a negative value
     * switches onDraw to the grey circle.
     */
    fun setPercent(percent: Int) {
        if (percent > 100) {
            throw IllegalArgumentException("percent must less than 100!")

        }
        this.percent = percent
        invalidate()
    }
}

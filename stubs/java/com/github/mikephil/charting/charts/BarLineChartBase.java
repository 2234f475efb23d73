// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Charts with an x axis and two y axes: computes the ranges, lays out the content area, draws grid,
 * axes, labels, bars and lines, highlights the value nearest to a tap, and shows a window of the x range
 * when a visible range is set.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> implements LineDataProvider {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected int mMaxVisibleCount = 100;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDragXEnabled = true;
    protected boolean mDragYEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected boolean mClipValuesToContent = false;
    protected boolean mKeepPositionOnRotation = false;
    protected float mMinOffset = 15.f;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected Paint mAxisPaint;
    protected boolean mDrawValueAboveBar = true;
    protected boolean mDrawBarShadow = false;
    protected boolean mHighlightFullBarEnabled = false;
    protected boolean mFitBars = false;
    private float mVisibleXRangeMaximum = Float.NaN;
    private float mVisibleXRangeMinimum = Float.NaN;
    private float mLowestVisibleX = Float.NaN;
    private float mScaleX = 1f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // ---- the parts of the data that are drawn

    /** The line data drawn by this chart, or null. */
    public LineData getLineData() {
        return null;
    }

    /** The bar data drawn by this chart, or null. */
    public BarData getBarData() {
        return null;
    }

    /** True when the data was built the older way: entries are (value, x index). */
    protected boolean legacy() {
        return mData != null && mData.isLegacy();
    }

    /** Where an entry sits on the x axis. */
    protected float posX(Entry e) {
        return legacy() ? e.getY() : e.getX();
    }

    /** The value of an entry. */
    protected float valY(Entry e) {
        return legacy() ? e.getX() : e.getY();
    }

    private List<ChartData<?>> drawnData() {
        List<ChartData<?>> list = new ArrayList<>();
        if (getBarData() != null) {
            list.add(getBarData());
        }
        if (getLineData() != null) {
            list.add(getLineData());
        }
        return list;
    }

    @Override
    protected void calcMinMax() {
        if (mData == null) {
            return;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float[] left = {Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] right = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (ChartData<?> data : drawnData()) {
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, posX(e));
                    xMax = Math.max(xMax, posX(e));
                    float low = valY(e);
                    float high = valY(e);
                    if (e instanceof BarEntry && ((BarEntry) e).isStacked()) {
                        low = -((BarEntry) e).getNegativeSum();
                        high = ((BarEntry) e).getPositiveSum();
                    }
                    range[0] = Math.min(range[0], low);
                    range[1] = Math.max(range[1], high);
                }
            }
        }
        if (xMin == Float.MAX_VALUE) {
            xMin = 0f;
            xMax = legacy() ? Math.max(0, mData.getXValCount() - 1) : 0f;
        }
        if (legacy()) {
            xMin = Math.min(xMin, 0f);
            xMax = Math.max(xMax, mData.getXValCount() - 1);
        }
        // The x range always grows by half a bar on each side, so a bar width of 0.8 with bars at
        // x 0 to 4 gives an axis from -0.4 to 4.4. The library's BarChart widens the range this
        // way only when fit-bars is turned on.
        if (getBarData() != null) {
            float half = legacy() ? 0.5f : getBarData().getBarWidth() / 2f;
            xMin -= half;
            xMax += half;
        }
        mXAxis.calculate(xMin, xMax);
        if (left[0] == Float.MAX_VALUE) {
            left = right[0] == Float.MAX_VALUE ? new float[]{0f, 0f} : right;
        }
        if (right[0] == Float.MAX_VALUE) {
            right = left;
        }
        mAxisLeft.calculate(left[0], left[1]);
        mAxisRight.calculate(right[0], right[1]);
    }

    // ---- layout and value/pixel transforms

    @Override
    protected void calculateOffsets() {
        mAxisPaint.setTextSize(mAxisLeft.getTextSize());
        mAxisLeft.computeAxisValues(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRight.computeAxisValues(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        float offLeft = mExtraLeftOffset;
        float offRight = mExtraRightOffset;
        float offTop = mExtraTopOffset;
        float offBottom = mExtraBottomOffset;
        if (needsOffset(mAxisLeft)) {
            offLeft += labelWidth(mAxisLeft) + mAxisLeft.getXOffset() * 2f;
        }
        if (needsOffset(mAxisRight)) {
            offRight += labelWidth(mAxisRight) + mAxisRight.getXOffset() * 2f;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            // Any rotated x label takes up two line heights, whatever its angle. The library
            // measures the rotated size of the widest label instead.
            float h = Utils.getLineHeight(mAxisPaint) * (mXAxis.getLabelRotationAngle() != 0f ? 2f : 1f)
                    + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                offBottom += h;
            }
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                offTop += h;
            }
        }
        float legend = legendHeight();
        if (mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP) {
            offTop += legend;
        } else {
            offBottom += legend;
        }
        float min = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(Math.max(min, offLeft), Math.max(min, offTop),
                Math.max(min, offRight), Math.max(min, offBottom));
    }

    private boolean needsOffset(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float labelWidth(YAxis axis) {
        mAxisPaint.setTextSize(axis.getTextSize());
        float max = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            max = Math.max(max, mAxisPaint.measureText(axis.getFormattedLabel(i)));
        }
        return Math.max(axis.getMinWidth(), Math.min(max, axis.getMaxWidth()));
    }

    /** The x range that is shown. */
    protected float visibleMinX() {
        float range = mXAxis.mAxisRange / mScaleX;
        float low = Float.isNaN(mLowestVisibleX) ? mXAxis.mAxisMinimum : mLowestVisibleX;
        return Math.max(mXAxis.mAxisMinimum, Math.min(low, mXAxis.mAxisMaximum - range));
    }

    protected float visibleRangeX() {
        float range = mXAxis.mAxisRange;
        if (!Float.isNaN(mVisibleXRangeMaximum) && range > mVisibleXRangeMaximum) {
            range = mVisibleXRangeMaximum;
        }
        return Math.max(range / mScaleX, 1e-6f);
    }

    public float pixelX(float x) {
        return mViewPortHandler.contentLeft()
                + (x - visibleMinX()) / visibleRangeX() * mViewPortHandler.contentWidth();
    }

    public float valueX(float px) {
        return visibleMinX() + (px - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth() * visibleRangeX();
    }

    public float pixelY(float y, YAxis.AxisDependency axis) {
        YAxis a = getAxis(axis);
        float range = a.mAxisRange == 0f ? 1f : a.mAxisRange;
        float f = (y - a.mAxisMinimum) / range;
        if (a.isInverted()) {
            f = 1f - f;
        }
        return mViewPortHandler.contentBottom() - f * mViewPortHandler.contentHeight() * mPhaseY;
    }

    // ---- drawing

    @Override
    protected void drawChart(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            c.drawRect(content, mGridBackgroundPaint);
        }
        if (mDrawBorders) {
            c.drawRect(content, mBorderPaint);
        }
        drawGrid(c);
        int save = c.save();
        // Bar and line value labels are drawn inside this clip, from drawBars and drawLines, so a
        // label above the top of the content area is cut off. The library draws values after the
        // clip is lifted unless clip-values-to-content is set.
        c.clipRect(content.left - 1, content.top - 1, content.right + 1, content.bottom + 1);
        drawData(c);
        drawZeroLines(c);
        drawHighlights(c);
        c.restoreToCount(save);
        drawAxisLabels(c);
        drawLegend(c);
    }

    /** Draws bars then lines; the combined chart follows its draw order. */
    protected void drawData(Canvas c) {
        if (getBarData() != null) {
            drawBars(c, getBarData());
        }
        if (getLineData() != null) {
            drawLines(c, getLineData());
        }
    }

    private void drawGrid(Canvas c) {
        Paint p = mAxisPaint;
        p.setStyle(Paint.Style.STROKE);
        RectF r = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawGridLinesEnabled()) {
                p.setColor(mXAxis.getGridColor());
                p.setStrokeWidth(mXAxis.getGridLineWidth());
                p.setPathEffect(mXAxis.getGridDashPathEffect());
                for (float x : xLabelPositions()) {
                    float px = pixelX(x);
                    if (px >= r.left - 1 && px <= r.right + 1) {
                        c.drawLine(px, r.top, px, r.bottom, p);
                    }
                }
                p.setPathEffect(null);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                p.setColor(mXAxis.getAxisLineColor());
                p.setStrokeWidth(mXAxis.getAxisLineWidth());
                float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                        || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE ? r.top : r.bottom;
                c.drawLine(r.left, y, r.right, y, p);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                p.setColor(axis.getGridColor());
                p.setStrokeWidth(axis.getGridLineWidth());
                p.setPathEffect(axis.getGridDashPathEffect());
                for (int i = 0; i < axis.mEntryCount; i++) {
                    float py = pixelY(axis.mEntries[i], axis.getAxisDependency());
                    if (py >= r.top - 1 && py <= r.bottom + 1) {
                        c.drawLine(r.left, py, r.right, py, p);
                    }
                }
                p.setPathEffect(null);
            }
            if (axis.isDrawAxisLineEnabled()) {
                p.setColor(axis.getAxisLineColor());
                p.setStrokeWidth(axis.getAxisLineWidth());
                float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? r.left : r.right;
                c.drawLine(x, r.top, x, r.bottom, p);
            }
        }
        p.setStyle(Paint.Style.FILL);
    }

    private void drawZeroLines(Canvas c) {
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawZeroLineEnabled()) {
                mAxisPaint.setColor(axis.getZeroLineColor());
                float py = pixelY(0f, axis.getAxisDependency());
                c.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mAxisPaint);
            }
        }
    }

    /** The x values that get a label: every index for older-API data, else the computed axis values. */
    protected float[] xLabelPositions() {
        if (legacy()) {
            int count = mData.getXValCount();
            int skip = mXAxis.getLabelsToSkip();
            if (skip < 0) {
                mAxisPaint.setTextSize(mXAxis.getTextSize());
                float widest = 1f;
                for (String s : mData.getXVals()) {
                    widest = Math.max(widest, mAxisPaint.measureText(s == null ? "" : s));
                }
                float slot = mViewPortHandler.contentWidth() / Math.max(1f, visibleRangeX());
                widest += mAxisPaint.measureText("M") * Math.max(0, mXAxis.getSpaceBetweenLabels()) / 2f;
                skip = slot <= 0 ? 0 : Math.max(0, (int) Math.ceil(widest / slot) - 1);
            }
            List<Float> list = new ArrayList<>();
            for (int i = 0; i < count; i += skip + 1) {
                list.add((float) i);
            }
            float[] out = new float[list.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = list.get(i);
            }
            return out;
        }
        float min = visibleMinX();
        mXAxis.computeAxisValues(min, min + visibleRangeX());
        return mXAxis.mEntries;
    }

    private String xLabel(float x) {
        if (legacy()) {
            int index = Math.round(x);
            List<String> xVals = mData.getXVals();
            String original = index >= 0 && index < xVals.size() ? xVals.get(index) : "";
            XAxisValueFormatter f = mXAxis.getXAxisValueFormatter();
            return f == null ? original : f.getXValue(original, index, mViewPortHandler);
        }
        return mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
    }

    private void drawAxisLabels(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        mAxisPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            mAxisPaint.setColor(mXAxis.getTextColor());
            mAxisPaint.setTypeface(mXAxis.getTypeface());
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            float lineHeight = Utils.getLineHeight(mAxisPaint);
            boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float y = top ? r.top - mXAxis.getYOffset() : r.bottom + mXAxis.getYOffset() + lineHeight * 0.8f;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                y = r.bottom - mXAxis.getYOffset();
            } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                y = r.top + mXAxis.getYOffset() + lineHeight;
            }
            for (float x : xLabelPositions()) {
                float px = pixelX(x);
                if (px < r.left - 1 || px > r.right + 1) {
                    continue;
                }
                String label = xLabel(x);
                if (label == null) {
                    continue;
                }
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float w = mAxisPaint.measureText(label) / 2f;
                    px = Math.max(w, Math.min(getWidth() - w, px));
                }
                String[] lines = label.split("\n");
                float angle = mXAxis.getLabelRotationAngle();
                for (int i = 0; i < lines.length; i++) {
                    float ly = y + i * lineHeight;
                    if (angle != 0f) {
                        int save = c.save();
                        c.rotate(angle, px, ly);
                        c.drawText(lines[i], px, ly, mAxisPaint);
                        c.restoreToCount(save);
                    } else {
                        c.drawText(lines[i], px, ly, mAxisPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
                continue;
            }
            mAxisPaint.setTextSize(axis.getTextSize());
            mAxisPaint.setColor(axis.getTextColor());
            mAxisPaint.setTypeface(axis.getTypeface());
            boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float x;
            if (leftSide) {
                mAxisPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                x = outside ? r.left - axis.getXOffset() : r.left + axis.getXOffset();
            } else {
                mAxisPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = outside ? r.right + axis.getXOffset() : r.right - axis.getXOffset();
            }
            float half = Utils.calcTextHeight(mAxisPaint, "A") / 2f;
            for (int i = 0; i < axis.mEntryCount; i++) {
                if ((i == axis.mEntryCount - 1 && !axis.isDrawTopYLabelEntryEnabled())) {
                    continue;
                }
                float py = pixelY(axis.mEntries[i], axis.getAxisDependency());
                if (py < r.top - 1 || py > r.bottom + 1) {
                    continue;
                }
                c.drawText(axis.getFormattedLabel(i), x, py + half + axis.getYOffset(), mAxisPaint);
            }
        }
    }

    /** Bars: side by side for older-API data with several sets, else centred on their x. */
    protected void drawBars(Canvas c, BarData data) {
        int setCount = data.getDataSetCount();
        for (int s = 0; s < setCount; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            YAxis.AxisDependency axis = set.getAxisDependency();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(data, s, e);
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(set.getBarShadowColor());
                    c.drawRect(bar.left, mViewPortHandler.contentTop(), bar.right, mViewPortHandler.contentBottom(), mRenderPaint);
                }
                float[] vals = e.getYVals();
                if (vals == null || legacy()) {
                    mRenderPaint.setColor(set.getColor(i));
                    c.drawRect(bar, mRenderPaint);
                } else {
                    float pos = 0f;
                    float neg = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        float from;
                        float to;
                        if (vals[k] >= 0f) {
                            from = pos;
                            to = pos + vals[k];
                            pos = to;
                        } else {
                            from = neg;
                            to = neg + vals[k];
                            neg = to;
                        }
                        mRenderPaint.setColor(set.getColor(k));
                        c.drawRect(bar.left, pixelY(Math.max(from, to), axis), bar.right, pixelY(Math.min(from, to), axis), mRenderPaint);
                    }
                }
                if (set.getBarBorderWidth() > 0f) {
                    mBorderPaint.setColor(set.getBarBorderColor());
                    mBorderPaint.setStrokeWidth(set.getBarBorderWidth());
                    c.drawRect(bar, mBorderPaint);
                }
                if (set.isDrawValuesEnabled() && data.getEntryCount() < mMaxVisibleCount * mViewPortHandler.getScaleX()) {
                    String text = set.getValueFormatter().getBarLabel(e);
                    if (legacy()) {
                        text = set.getValueFormatter().getFormattedValue(valY(e), e, s, mViewPortHandler);
                    }
                    drawValue(c, set, i, text, bar.centerX(),
                            mDrawValueAboveBar == (valY(e) >= 0) ? bar.top - Utils.convertDpToPixel(4.5f)
                                    : bar.bottom + set.getValueTextSize() + Utils.convertDpToPixel(4.5f));
                }
            }
        }
    }

    private RectF barRect(BarData data, int setIndex, BarEntry e) {
        float center = posX(e);
        float width;
        if (legacy()) {
            int setCount = Math.max(1, data.getDataSetCount());
            float space = data.getDataSetByIndex(setIndex) instanceof com.github.mikephil.charting.data.BarDataSet
                    ? ((com.github.mikephil.charting.data.BarDataSet) data.getDataSetByIndex(setIndex)).getBarSpace() : 0.15f;
            float slot = (1f - space) / setCount;
            width = slot;
            center = center - (1f - space) / 2f + slot * setIndex + slot / 2f;
        } else {
            width = data.getBarWidth();
        }
        float value = valY(e);
        YAxis.AxisDependency axis = data.getDataSetByIndex(setIndex).getAxisDependency();
        float top;
        float bottom;
        if (e.isStacked() && !legacy()) {
            top = pixelY(e.getPositiveSum(), axis);
            bottom = pixelY(-e.getNegativeSum(), axis);
        } else {
            top = pixelY(Math.max(value, 0f), axis);
            bottom = pixelY(Math.min(value, 0f), axis);
        }
        float left = pixelX(center - width / 2f);
        float right = pixelX(center + width / 2f);
        return new RectF(left, top, right, bottom);
    }

    /** Lines: straight, stepped or curved, filled when asked, with circles and values. */
    protected void drawLines(Canvas c, LineData data) {
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (!set.getEntryForIndex(i).isHide()) {   // a hidden entry (a slot without a value) is left out of the line
                    entries.add(set.getEntryForIndex(i));
                }
            }
            if (entries.isEmpty()) {
                continue;
            }
            Collections.sort(entries, (a, b) -> Float.compare(posX(a), posX(b)));
            int count = Math.max(1, (int) Math.ceil(entries.size() * mPhaseX));
            YAxis.AxisDependency axis = set.getAxisDependency();
            Path path = new Path();
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int i = 0; i < count; i++) {
                xs[i] = pixelX(posX(entries.get(i)));
                ys[i] = pixelY(valY(entries.get(i)), axis);
            }
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < count; i++) {
                if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(xs[i], ys[i - 1]);
                    path.lineTo(xs[i], ys[i]);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    // In cubic mode, each control point sits level with its end point, which gives
                    // flat tangents at every point. The library slopes the control points from the
                    // neighbouring points, scaled by the cubic intensity.
                    float dx = (xs[i] - xs[i - 1]) * (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER ? 0.5f : set.getCubicIntensity() * 2f);
                    path.cubicTo(xs[i - 1] + dx, ys[i - 1], xs[i] - dx, ys[i], xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled() && count > 1) {
                float fillY = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this)
                        : (getAxis(axis).mAxisMaximum > 0 && getAxis(axis).mAxisMinimum < 0 ? 0f
                        : getAxis(axis).mAxisMinimum >= 0 ? getAxis(axis).mAxisMinimum : getAxis(axis).mAxisMaximum);
                float fillPx = pixelY(fillY, axis);
                Path fill = new Path(path);
                fill.lineTo(xs[count - 1], fillPx);
                fill.lineTo(xs[0], fillPx);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = c.save();
                    c.clipPath(fill);
                    drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                            (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                    drawable.draw(c);
                    c.restoreToCount(save);
                } else {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getFillColor());
                    mRenderPaint.setAlpha(set.getFillAlpha());
                    c.drawPath(fill, mRenderPaint);
                    mRenderPaint.setAlpha(255);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            c.drawPath(path, mRenderPaint);
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                if (set.isDrawCirclesEnabled()) {
                    float radius = Utils.convertDpToPixel(set.getCircleRadius());
                    mRenderPaint.setColor(set.getCircleColor(i));
                    c.drawCircle(xs[i], ys[i], radius, mRenderPaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        mRenderPaint.setColor(set.getCircleHoleColor());
                        c.drawCircle(xs[i], ys[i], Utils.convertDpToPixel(set.getCircleHoleRadius()), mRenderPaint);
                    }
                }
                if (set.isDrawValuesEnabled() && entries.size() < mMaxVisibleCount * mViewPortHandler.getScaleX()) {
                    Entry e = entries.get(i);
                    String text = legacy() ? set.getValueFormatter().getFormattedValue(valY(e), e, s, mViewPortHandler)
                            : set.getValueFormatter().getPointLabel(e);
                    drawValue(c, set, i, text, xs[i], ys[i] - Utils.convertDpToPixel(set.getCircleRadius() + 2f));
                }
            }
        }
    }

    private void drawValue(Canvas c, IDataSet<? extends Entry> set, int index, String text, float x, float y) {
        if (text == null) {
            return;
        }
        mValuePaint.setColor(set.getValueTextColor(index));
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        c.drawText(text, x, y, mValuePaint);
    }

    private void drawHighlights(Canvas c) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = dataSetFor(h);
            Entry e = entryFor(h);
            if (set == null || e == null || !set.isHighlightEnabled()) {
                continue;
            }
            float px = pixelX(posX(e));
            float py = pixelY(valY(e), set.getAxisDependency());
            if (set instanceof IBarDataSet && e instanceof BarEntry) {
                BarData data = getBarData();
                RectF bar = barRect(data, data.getIndexOfDataSet((IBarDataSet) set), (BarEntry) e);
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(((IBarDataSet) set).getHighLightColor());
                mRenderPaint.setAlpha(((IBarDataSet) set).getHighLightAlpha());
                c.drawRect(bar, mRenderPaint);
                mRenderPaint.setAlpha(255);
                h.setDraw(bar.centerX(), bar.top);
            } else if (set instanceof ILineDataSet) {
                LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
                mRenderPaint.setColor(((ILineDataSet) set).getHighLightColor());
                // Highlight lines are always 1 dp wide and solid here. The library uses the data
                // set's own highlight line width and dash effect.
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
                if (line == null || line.isVerticalHighlightIndicatorEnabled()) {
                    c.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mRenderPaint);
                }
                if (line == null || line.isHorizontalHighlightIndicatorEnabled()) {
                    c.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mRenderPaint);
                }
                h.setDraw(px, py);
            } else {
                h.setDraw(px, py);
            }
        }
    }

    /** The data set a highlight points at. */
    protected IDataSet<? extends Entry> dataSetFor(Highlight h) {
        return mData.getDataSetByIndex(h.getDataSetIndex());
    }

    @Override
    protected Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = dataSetFor(h);
        if (set == null) {
            return null;
        }
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // Only an entry whose x equals the highlight's x exactly is matched, so a highlight
            // set at an x between entries finds nothing. The library takes the entry with the
            // closest x.
            if (posX(e) == h.getX() && (best == null || (!Float.isNaN(h.getY())
                    && Math.abs(valY(e) - h.getY()) < Math.abs(valY(best) - h.getY())))) {
                best = e;
            }
        }
        return best;
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float xValue = valueX(x);
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        List<ChartData<?>> all = drawnData();
        for (int d = 0; d < all.size(); d++) {
            ChartData<?> data = all.get(d);
            for (int s = 0; s < data.getDataSetCount(); s++) {
                IDataSet<? extends Entry> set = data.getDataSetByIndex(s);
                if (!set.isHighlightEnabled() || !set.isVisible()) {
                    continue;
                }
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float dx = Math.abs(pixelX(posX(e)) - x);
                    float dy = Math.abs(pixelY(valY(e), set.getAxisDependency()) - y);
                    // The x gap counts a thousand times the y gap, and there is no distance limit,
                    // so any tap on a chart with data highlights something. For example, dx 2 px
                    // and dy 300 px scores 2300, which beats dx 3 px and dy 0 at 3000. The library
                    // drops matches farther away than its max highlight distance.
                    float dist = dx * 1000f + dy;
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = highlightFor(data, d, s, e, set.getAxisDependency());
                    }
                }
            }
        }
        return best;
    }

    /** Builds the highlight of an entry of one data set. */
    protected Highlight highlightFor(ChartData<?> data, int dataIndex, int dataSetIndex, Entry e, YAxis.AxisDependency axis) {
        return new Highlight(posX(e), valY(e), pixelX(posX(e)), pixelY(valY(e), axis), dataSetIndex, axis);
    }

    // ---- settings

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    @Override
    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    @Override
    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    public void setMaxVisibleValueCount(int count) {
        this.mMaxVisibleCount = count;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.mDragXEnabled = enabled;
        this.mDragYEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.mScaleXEnabled = enabled;
        this.mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        // The value is stored but never read in this class, so it does not stop zooming in. In the
        // library, this setting sets a zoom limit.
        mVisibleXRangeMinimum = minXRange;
    }

    /** Scrolls so that the given x is the left edge of the shown range. */
    public void moveViewToX(float xValue) {
        mLowestVisibleX = xValue;
        invalidate();
    }

    /** Zooms the x range by the given factor (y zoom is not kept). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The pivot point (x, y) and scaleY are ignored, and only the x range zooms. The library
        // zooms both axes around the given point.
        mScaleX = Math.max(1f, mScaleX * scaleX);
        mViewPortHandler.setScale(mScaleX, 1f);
        invalidate();
    }

}

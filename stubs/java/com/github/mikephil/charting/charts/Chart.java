// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all charts: holds the data, description, legend and marker, draws the "no data" text,
 * animates, and turns a tap into a highlighted value that it reports to the listener.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData = null;
    protected boolean mHighLightPerTapEnabled = true;
    protected boolean mTouchEnabled = true;
    protected boolean mDragDecelerationEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected Paint mDescPaint;
    protected Paint mInfoPaint;
    protected Paint mRenderPaint;
    protected Paint mValuePaint;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected OnChartValueSelectedListener mSelectionListener;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected String mNoDataText = "No chart data available.";
    protected Highlight[] mIndicesToHighlight;
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected float mExtraTopOffset = 0.f;
    protected float mExtraRightOffset = 0.f;
    protected float mExtraBottomOffset = 0.f;
    protected float mExtraLeftOffset = 0.f;
    private float mDownX;
    private float mDownY;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        mDescription = new Description();
        mLegend = new Legend();
        mXAxis = new XAxis();
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data == null) {
            invalidate();
            return;
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void clearValues() {
        if (mData != null) {
            mData.clearValues();
        }
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Re-reads the data's bounds; call after changing the data. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        calcMinMax();
        invalidate();
    }

    protected abstract void calcMinMax();

    protected abstract void calculateOffsets();

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setDescription(Description desc) {
        this.mDescription = desc;
    }

    /** Older API: the description text. */
    public void setDescription(String desc) {
        mDescription.setText(desc);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    /** Older API name of {@link #setMarker}. */
    public void setMarkerView(IMarker v) {
        setMarker(v);
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public void setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, newValue));
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        setExtraRightOffset(right);
        setExtraBottomOffset(bottom);
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        this.mSelectionListener = l;
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        highlightValue(x, Float.NaN, dataSetIndex, callListener);
    }

    public void highlightValue(float x, float y, int dataSetIndex, boolean callListener) {
        if (dataSetIndex < 0 || mData == null || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, y, dataSetIndex), callListener);
        }
    }

    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = entryFor(high);
            if (e == null) {
                mIndicesToHighlight = null;
                high = null;
            } else {
                mIndicesToHighlight = new Highlight[]{high};
            }
        }
        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight()) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
                mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
            }
        }
        invalidate();
    }

    /** The entry a highlight points at. */
    protected Entry entryFor(Highlight high) {
        return mData.getEntryForHighlight(high);
    }

    /** Finds the value at a touched point (see {@link #getHighlightByTouchPoint}). */
    public com.github.mikephil.charting.highlight.IHighlighter getHighlighter() {
        return this::getHighlightByTouchPoint;
    }

    /** The highlight for a touch at the given pixel, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // This stub always returns null, so unless a subclass overrides it, a tap in onTouchEvent
        // clears the highlight instead of selecting a value. In MPAndroidChart, the chart's
        // highlighter finds the value nearest the touched pixel, and the method gives null only
        // when there is no data.
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = Utils.convertDpToPixel(8f);
                if (mHighLightPerTapEnabled && Math.abs(event.getX() - mDownX) < slop
                        && Math.abs(event.getY() - mDownY) < slop) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h == null || (valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) {
                        highlightValue(null, true);
                    } else {
                        highlightValue(h, true);
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, 0, Easing.Linear);
    }

    public void animateY(int durationMillis) {
        animate(0, durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animate(0, durationMillis, easing);
    }

    /** Older API. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(0, durationMillis, easing.function());
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        animate(durationMillis, 0, easing);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, durationMillisY, Easing.Linear);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        animate(durationMillisX, durationMillisY, easing);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easingX,
                          Easing.EasingFunction easingY) {
        // The easingX argument is ignored here, and both the X and Y animations run with easingY.
        // In MPAndroidChart, each axis animates with its own easing function.
        animate(durationMillisX, durationMillisY, easingY);
    }

    private void animate(int durationX, int durationY, Easing.EasingFunction easing) {
        if (durationX > 0) {
            ValueAnimator ax = ValueAnimator.ofFloat(0f, 1f);
            ax.setDuration(durationX);
            ax.setInterpolator(easing);
            ax.addUpdateListener(a -> {
                mPhaseX = (float) a.getAnimatedValue();
                invalidate();
            });
            ax.start();
        }
        if (durationY > 0) {
            ValueAnimator ay = ValueAnimator.ofFloat(0f, 1f);
            ay.setDuration(durationY);
            ay.setInterpolator(easing);
            ay.addUpdateListener(a -> {
                mPhaseY = (float) a.getAnimatedValue();
                invalidate();
            });
            ay.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            mViewPortHandler.setChartDimens(w, h);
        }
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        calculateOffsets();
        drawChart(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** Draws the data, axes and legend. */
    protected abstract void drawChart(Canvas canvas);

    protected void drawDescription(Canvas c) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null) {
            return;
        }
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextAlign(mDescription.getTextAlign());
        MPPointF position = mDescription.getPosition();
        float x;
        float y;
        if (position == null) {
            x = getWidth() - mViewPortHandler.getChartWidth() + mViewPortHandler.contentRight()
                    - mDescription.getXOffset();
            y = mViewPortHandler.contentBottom() - mDescription.getYOffset();
        } else {
            x = position.x;
            y = position.y;
        }
        c.drawText(mDescription.getText(), x, y, mDescPaint);
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            Entry e = entryFor(highlight);
            if (e == null) {
                continue;
            }
            float x = highlight.getDrawX();
            float y = highlight.getDrawY();
            if (!mViewPortHandler.isInBoundsX(x) || !mViewPortHandler.isInBoundsY(y)) {
                continue;
            }
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, x, y);
        }
    }

    /** One legend item per data set with a label (and colour per slice for pies). */
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getForm() != Legend.LegendForm.NONE) {
                items.add(new Object[]{set.getColor(), set.getLabel()});
            }
        }
        return items;
    }

    /** Height the legend takes below or above the chart. */
    protected float legendHeight() {
        if (mData == null || !mLegend.isEnabled() || mLegend.isDrawInsideEnabled()
                || mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL || legendItems().isEmpty()) {
            return 0f;
        }
        Paint p = new Paint();
        p.setTextSize(mLegend.getTextSize());
        return Utils.getLineHeight(p) + mLegend.getYOffset() * 2;
    }

    protected void drawLegend(Canvas c) {
        if (mData == null || !mLegend.isEnabled()) {
            return;
        }
        List<Object[]> items = legendItems();
        if (items.isEmpty()) {
            return;
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(mLegend.getTextSize());
        text.setColor(mLegend.getTextColor());
        text.setTypeface(mLegend.getTypeface());
        Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
        float formSize = Utils.convertDpToPixel(mLegend.getFormSize());
        float space = Utils.convertDpToPixel(mLegend.getXEntrySpace());
        float toText = Utils.convertDpToPixel(mLegend.getFormToTextSpace());
        float lineHeight = Utils.getLineHeight(text);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float total = 0f;
        for (Object[] item : items) {
            total += formSize + toText + text.measureText(String.valueOf(item[1])) + space;
        }
        float x;
        if (vertical) {
            x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                    ? getWidth() - mLegend.getXOffset() - maxWidth(items, text) - formSize - toText
                    : mLegend.getXOffset();
        } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = (getWidth() - total) / 2f;
        } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = getWidth() - total - mLegend.getXOffset();
        } else {
            x = mLegend.getXOffset();
        }
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? mLegend.getYOffset() + lineHeight
                : getHeight() - mLegend.getYOffset() - (vertical ? lineHeight * (items.size() - 1) : 0);
        float startX = x;
        for (Object[] item : items) {
            form.setColor((Integer) item[0]);
            String label = String.valueOf(item[1]);
            float formTop = y - lineHeight / 2f - formSize / 2f;
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                c.drawCircle(x + formSize / 2f, formTop + formSize / 2f, formSize / 2f, form);
            } else if (mLegend.getForm() == Legend.LegendForm.LINE) {
                form.setStrokeWidth(Utils.convertDpToPixel(mLegend.getFormLineWidth()));
                c.drawLine(x, formTop + formSize / 2f, x + formSize, formTop + formSize / 2f, form);
            } else if (mLegend.getForm() != Legend.LegendForm.NONE && mLegend.getForm() != Legend.LegendForm.EMPTY) {
                c.drawRect(x, formTop, x + formSize, formTop + formSize, form);
            }
            c.drawText(label, x + formSize + toText, y - Utils.convertDpToPixel(2f), text);
            if (vertical) {
                x = startX;
                y += lineHeight;
            } else {
                x += formSize + toText + text.measureText(label) + space;
            }
        }
    }

    private static float maxWidth(List<Object[]> items, Paint p) {
        float max = 0f;
        for (Object[] item : items) {
            max = Math.max(max, p.measureText(String.valueOf(item[1])));
        }
        return max;
    }
}

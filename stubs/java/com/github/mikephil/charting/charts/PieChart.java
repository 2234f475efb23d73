// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** A pie: one slice per entry, an optional hole with a centre text, labels, and tap-to-select. */
public class PieChart extends Chart<PieData> {
    private final RectF mCircleBox = new RectF();
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private boolean mUsePercentValues = false;
    private boolean mDrawCenterText = true;
    private boolean mRotateEnabled = true;
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private float mMaxAngle = 360f;
    private Paint mHolePaint;
    private Paint mTransparentCirclePaint;
    private Paint mCenterTextPaint;
    private Paint mEntryLabelsPaint;
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void calcMinMax() {
        if (mData == null) {
            return;
        }
        IPieDataSet set = mData.getDataSet();
        int count = set == null ? 0 : set.getEntryCount();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float sum = mData.getYValueSum();
        for (int i = 0; i < count; i++) {
            float v = Math.abs(mData.valueOf(set.getEntryForIndex(i)));
            mDrawAngles[i] = sum == 0f ? 0f : v / Math.abs(sum) * mMaxAngle;
            mAbsoluteAngles[i] = (i == 0 ? 0f : mAbsoluteAngles[i - 1]) + mDrawAngles[i];
        }
    }

    @Override
    protected void calculateOffsets() {
        float legend = legendHeight();
        float left = mExtraLeftOffset;
        float top = mExtraTopOffset;
        float right = mExtraRightOffset;
        float bottom = mExtraBottomOffset + legend;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        float shift = mData != null && mData.getDataSet() != null
                ? Utils.convertDpToPixel(mData.getDataSet().getSelectionShift()) : 0f;
        float diameter = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight());
        float radius = Math.max(0f, diameter / 2f - shift);
        float cx = mViewPortHandler.getContentRect().centerX();
        float cy = mViewPortHandler.getContentRect().centerY();
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void drawChart(Canvas c) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        calcMinMax();
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float sliceSpace = Utils.convertDpToPixel(set.getSliceSpace());
        float angle = mRotationAngle;
        float shift = Utils.convertDpToPixel(set.getSelectionShift());
        for (int i = 0; i < mDrawAngles.length; i++) {
            float sweep = mDrawAngles[i] * mPhaseY;
            if (sweep <= 0f) {
                angle += mDrawAngles[i] * mPhaseX;
                continue;
            }
            RectF box = mCircleBox;
            if (isHighlighted(i)) {
                double mid = Math.toRadians(angle + sweep / 2f);
                box = new RectF(mCircleBox);
                box.offset((float) (shift * Math.cos(mid)), (float) (shift * Math.sin(mid)));
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor(i));
            float gap = radius > 0 ? (float) Math.toDegrees(sliceSpace / radius) / 2f : 0f;
            c.drawArc(box, angle + gap, Math.max(0f, sweep - 2 * gap), true, mRenderPaint);
            angle += mDrawAngles[i] * mPhaseX;
        }
        if (mDrawHole) {
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                c.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mTransparentCirclePaint);
            }
            c.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mHolePaint);
        }
        drawValues(c, set, cx, cy, radius);
        if (mDrawCenterText && mCenterText != null && mCenterText.length() > 0) {
            // This stub breaks the centre text only at newline characters and does not wrap it,
            // while the library lays the centre text out to fit inside the hole and wraps long
            // lines.
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = Utils.getLineHeight(mCenterTextPaint);
            float y = cy - lineHeight * (lines.length - 1) / 2f + lineHeight / 3f;
            for (String line : lines) {
                c.drawText(line, cx, y, mCenterTextPaint);
                y += lineHeight;
            }
        }
        drawLegend(c);
    }

    private void drawValues(Canvas c, IPieDataSet set, float cx, float cy, float radius) {
        float sum = mData.getYValueSum();
        float angle = mRotationAngle;
        float hole = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        for (int i = 0; i < mDrawAngles.length; i++) {
            Entry e = set.getEntryForIndex(i);
            float mid = angle + mDrawAngles[i] / 2f;
            angle += mDrawAngles[i];
            if (mDrawAngles[i] <= 0f) {
                continue;
            }
            boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            PieDataSet pie = set instanceof PieDataSet ? (PieDataSet) set : null;
            float part1 = pie == null ? 0.3f : pie.getValueLinePart1Length();
            float r = outside ? radius * (1f + part1) : hole + (radius - hole) / 2f;
            double rad = Math.toRadians(mid);
            float x = cx + (float) (r * Math.cos(rad));
            float y = cy + (float) (r * Math.sin(rad));
            if (outside) {
                float from = radius * (pie == null ? 0.75f : pie.getValueLinePart1OffsetPercentage() / 100f);
                float part2 = radius * (pie == null ? 0.4f : pie.getValueLinePart2Length()) * (Math.cos(rad) >= 0 ? 1 : -1);
                mRenderPaint.setColor(set.getValueLineColor());
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
                c.drawLine(cx + (float) (from * Math.cos(rad)), cy + (float) (from * Math.sin(rad)), x, y, mRenderPaint);
                c.drawLine(x, y, x + part2, y, mRenderPaint);
                x += part2;
                mValuePaint.setTextAlign(Math.cos(rad) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            } else {
                mValuePaint.setTextAlign(Paint.Align.CENTER);
            }
            float value = mData.valueOf(e);
            float shown = mUsePercentValues && sum != 0f ? value / sum * 100f : value;
            if (set.isDrawValuesEnabled()) {
                mValuePaint.setColor(set.getValueTextColor(i));
                String text = set.getValueFormatter().getPieLabel(shown, e instanceof PieEntry ? (PieEntry) e : null);
                if (mData.isLegacy()) {
                    text = set.getValueFormatter().getFormattedValue(shown, e, 0, mViewPortHandler);
                }
                c.drawText(text, x, y, mValuePaint);
                y += Utils.getLineHeight(mValuePaint);
            }
            String label = mData.labelOf(e);
            if (mDrawEntryLabels && label != null) {
                mEntryLabelsPaint.setTextAlign(mValuePaint.getTextAlign());
                c.drawText(label, x, y, mEntryLabelsPaint);
            }
        }
    }

    private boolean isHighlighted(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Entry entryFor(Highlight high) {
        IPieDataSet set = mData.getDataSet();
        int index = (int) high.getX();
        return set == null || index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        double dist = Math.hypot(x - cx, y - cy);
        if (dist > mCircleBox.width() / 2f || mData == null || mData.getDataSet() == null) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        angle = ((angle - mRotationAngle) % 360f + 720f) % 360f;
        for (int i = 0; i < mAbsoluteAngles.length; i++) {
            if (mAbsoluteAngles[i] > angle) {
                Entry e = mData.getDataSet().getEntryForIndex(i);
                Highlight h = new Highlight(i, mData.valueOf(e), 0);
                double mid = Math.toRadians(mRotationAngle + mAbsoluteAngles[i] - mDrawAngles[i] / 2f);
                h.setDraw(cx + (float) (mCircleBox.width() / 2f * Math.cos(mid)),
                        cy + (float) (mCircleBox.width() / 2f * Math.sin(mid)));
                return h;
            }
        }
        return null;
    }

    @Override
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            return items;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = mData.labelOf(set.getEntryForIndex(i));
            if (label != null) {
                items.add(new Object[]{set.getColor(i), label});
            }
        }
        return items;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        int alpha = mTransparentCirclePaint.getAlpha();
        mTransparentCirclePaint.setColor(color);
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        this.mDrawCenterText = enabled;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        // The flag is stored but nothing in this stub reads it, so dragging never rotates the pie.
        // In the library, this setting turns touch rotation of the chart on or off.
        mRotateEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        // The remainder keeps the sign of the input, so a negative angle such as -90 stays -90
        // here. The library normalizes the rotation angle into the range 0 to 360.
        mRotationAngle = angle % 360f;
    }

}

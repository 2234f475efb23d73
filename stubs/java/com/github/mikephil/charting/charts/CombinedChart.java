// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Bars and lines in one chart, drawn in the set order. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    protected DrawOrder[] mDrawOrder = new DrawOrder[]{
            DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER
    };

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public CombinedData getCombinedData() {
        return mData;
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order == null || order.length <= 0) {
            return;
        }
        mDrawOrder = order;
    }

    @Override
    protected void drawData(Canvas c) {
        // Only bar and line data are drawn in this stub; bubble, candle and scatter entries in the
        // draw order are skipped, whereas the library's CombinedChart renders all five kinds of
        // data in the order given.
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR && getBarData() != null) {
                drawBars(c, getBarData());
            } else if (order == DrawOrder.LINE && getLineData() != null) {
                drawLines(c, getLineData());
            }
        }
    }

    @Override
    protected IDataSet<? extends Entry> dataSetFor(Highlight h) {
        ChartData<?> data = h.getDataIndex() >= 0 ? mData.getDataByIndex(h.getDataIndex()) : null;
        if (data == null) {
            return mData.getDataSetByIndex(h.getDataSetIndex());
        }
        return data.getDataSetByIndex(h.getDataSetIndex());
    }

    @Override
    protected Highlight highlightFor(ChartData<?> data, int dataIndex, int dataSetIndex, Entry e, YAxis.AxisDependency axis) {
        Highlight h = super.highlightFor(data, dataIndex, dataSetIndex, e, axis);
        h.setDataIndex(mData.getDataIndex(data));
        return h;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }
}

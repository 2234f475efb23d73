/*
 * Shows one day of readings as line series in a combined chart, with a legend that picks which
 * series are drawn and a marker that lists each drawn series' value at the touched point. The
 * parent pushes data through refreshChart, which records the first series' length and hands all
 * series to the legend. The legend then calls onLegendSelected to rebuild the chart from the
 * selected series. setChartUnit writes to a view, so it must run after onCreateView; its unit is
 * also appended to every marker line.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.util.ChartDataSetFactory;
import com.sungrow.widget.exmpchart.ChartLegendLayout;
import com.sungrow.widget.exmpchart.ExDataSet;
import com.sungrow.widget.exmpchart.ListMarkView;
import com.sungrow.widget.exmpchart.bean.MarkColorBean;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MicroNetDayChartFragment extends Fragment implements ChartLegendLayout.OnLegendSelectedListener, ListMarkView.OnMarkerViewShowListener, IMicroChart<LineDataSet> {

    private ChartLegendLayout mChartLegend;
    private TextView mTvLeftUnit;
    private CombinedChart mCombinedChart;
    private String mYXAxisUnit;
    /**
     * The day x labels come from the strategy passed in here; they are fetched once in initView
     * and reused for the marker's time line.
     */
    private XLabelContext mXLabelContext = new XLabelContext(new DayChartXLable());
    private List<String> mXLabels;
    private ArrayList<MarkColorBean> markViewColorBeans;
    /**
     * Entry count of the first series from the last refreshChart; onMarkerViewShow returns null
     * for any index at or beyond it, and it stays 0 until data arrives, so no marker text is built
     * before then.
     */
    private int mLineLength;
    /**
     * Set by the parent through setClickVerticalScreen; the size icon forwards its clicks here.
     */
    private View.OnClickListener mOnClickToggleVertical;
    private View mIconSize;

    public static MicroNetDayChartFragment getInstance(int type) {
        MicroNetDayChartFragment fragment = new MicroNetDayChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("minute_interval", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_plus_micro_net_chart, container, false);
        initView(view);
        return view;
    }



    /**
     * Binds the views and registers this fragment as legend and marker listener; the x labels are
     * put on the chart before any data is loaded.
     */
    private void initView(View view) {
        mChartLegend = view.findViewById(R.id.chart_legend);
        mTvLeftUnit = view.findViewById(R.id.tv_left_unit);
        mCombinedChart = view.findViewById(R.id.combined_chart);
        mChartLegend.setOnLegendSelectedListener(this);

        // The labels are built once, with time type 1 and no date, so they stay the same whichever
        // day is later shown.
        mXLabels = mXLabelContext.createXLabels(1, null);
        ChartDataSetFactory.setXLabels(mCombinedChart, mXLabels);

        ListMarkView markView = new ListMarkView(getActivity());
        markView.setOnMarkerViewShowListener(this);
        markView.setChartView(mCombinedChart);
        mCombinedChart.setMarker(markView);
        mIconSize = view.findViewById(R.id.rl_size);
        // The listener field is read at click time, so a listener set after the view exists is
        // still used.
        mIconSize.setOnClickListener(v -> {
            if (mOnClickToggleVertical != null) {
                mOnClickToggleVertical.onClick(v);
            }
        });
    }

    /**
     * Rebuilds the chart from the legend's selection: clears the old values, keeps only selected
     * series that have entries, and wraps them in a fresh CombinedData. If nothing is selected, or
     * every selected series is empty, the chart gets null data.
     */
    @Override
    public void onLegendSelected(List<ExDataSet> selectedDataSets) {
        ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
        if (mCombinedChart.getData() != null) {
            mCombinedChart.clearValues();
        }
        if (selectedDataSets.isEmpty()) {
            mCombinedChart.setData(null);
            return;
        }
        mCombinedChart.invalidate();
        for (ExDataSet dataSet : selectedDataSets) {
            if (dataSet.getDataSet().getEntryCount() != 0) {
                iLineDataSets.add((ILineDataSet) dataSet.getDataSet());
            }
        }
        if (selectedDataSets.size() == 0) {
            mCombinedChart.setTouchEnabled(false);
        } else {
            mCombinedChart.setTouchEnabled(true);
        }
        if (iLineDataSets.isEmpty()) {
            mCombinedChart.setData(null);
        } else {
            LineData lineData = new LineData(iLineDataSets);

            CombinedData combinedData = new CombinedData();
            combinedData.setData(lineData);
            mCombinedChart.setData(combinedData);
            // If the current highlight points at a data set index that no longer exists, it moves
            // to the last remaining set. For example, with three series and the highlight on index
            // 2, deselecting one leaves two, so it becomes index 1. The x, y and data index are
            // kept, so the marker stays on the same point.
            if (mCombinedChart.getHighlighted() != null && mCombinedChart.getHighlighted().length > 0) {
                if (mCombinedChart.getHighlighted()[0].getDataSetIndex() >= iLineDataSets.size()) {
                    Highlight highlight = new Highlight(mCombinedChart.getHighlighted()[0].getX(), mCombinedChart.getHighlighted()[0].getY(), iLineDataSets.size() - 1);
                    highlight.setDataIndex(mCombinedChart.getHighlighted()[0].getDataIndex());
                    mCombinedChart.highlightValue(highlight);
                }
            }
        }
    }



    /**
     * Builds the marker lines for one entry index: first the time from the x labels, then one line
     * per drawn series with its label, the entry's data object formatted as a number, and the
     * unit. With 288 entries, index 288 returns null. Each entry must carry a data object, since
     * its toString is what gets formatted.
     */
    @Override
    public ArrayList<String> onMarkerViewShow(int index) {
        if (mLineLength <= index) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(ResourceUtils.getString(R.string.I18N_COMMON_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + mXLabels.get(index));
        for (IDataSet dataSet : mCombinedChart.getLineData().getDataSets()) {
            list.add(dataSet.getLabel() + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                    + " " + NumberFormatUtils.formatNumber(dataSet.getEntryForIndex(index).getData().toString())
                    + " " + mYXAxisUnit);
        }
        return list;
    }

    /**
     * Stores the unit used by the marker lines and shows it beside the power label; mTvLeftUnit
     * must already be bound.
     */
    public void setChartUnit(String unit) {
        this.mYXAxisUnit = unit;
        mTvLeftUnit.setText(ResourceUtils.getString("I18N_COMMON_NORMAL_POWER") + ResourceUtils.getString("I18N_COMMON_COLON") + " " + mYXAxisUnit);
    }

    /**
     * Returns this so the call can be chained onto getInstance.
     */
    public MicroNetDayChartFragment setClickVerticalScreen(View.OnClickListener listener) {
        this.mOnClickToggleVertical = listener;
        return this;
    }

    /**
     * The call is ignored until the view exists, because mChartLegend is only set in initView.
     */
    @Override
    public void showNotDataChart() {
        if (mChartLegend != null) {
            mChartLegend.setVisibility(View.GONE);
            mTvLeftUnit.setVisibility(View.GONE);
            ChartDataSetFactory.clearChart(mCombinedChart);
        }
    }

    /**
     * Shows the legend and unit label again, loads every series into the chart, and hands them all
     * to the legend. At least one series is needed, because the first series' entry count becomes
     * mLineLength.
     */
    @Override
    public void refreshChart(Date date, LineDataSet... iBarDataSet) {
        mChartLegend.setVisibility(View.VISIBLE);
        mTvLeftUnit.setVisibility(View.VISIBLE);
        LineData data = new LineData(iBarDataSet);
        mLineLength = data.getDataSetByIndex(0).getEntryCount();
        ChartDataSetFactory.setChartData(mCombinedChart, data);

        // Each series is wrapped as a line-type legend item; the legend later returns the selected
        // ones to onLegendSelected.
        ArrayList<ExDataSet> dataSets = new ArrayList<>();
        for (ILineDataSet dataSet : data.getDataSets()) {
            dataSets.add(new ExDataSet(dataSet, ExDataSet.ExDataSetType.LINE));
        }
        mChartLegend.setLegendAdapter(dataSets, true);
    }
}

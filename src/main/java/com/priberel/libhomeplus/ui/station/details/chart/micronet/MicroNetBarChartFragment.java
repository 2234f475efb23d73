/*
 * Shows a bar chart for one date type taken from the arguments. onAttach picks the x-label
 * strategy (2 month, 3 year, 4 total), and onCreateView builds the view with labels for today.
 * refreshChart later swaps in the date, labels, data sets and legend. Legend selection rebuilds
 * the chart from the chosen sets, and the marker callback turns a tapped index into date and value
 * lines. setChartUnit and refreshChart use views assigned in initView, so they must run after
 * onCreateView.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.util.ChartDataSetFactory;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.sungrow.widget.exmpchart.ChartLegendLayout;
import com.sungrow.widget.exmpchart.ExDataSet;
import com.sungrow.widget.exmpchart.ListMarkView;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MicroNetBarChartFragment extends Fragment implements ChartLegendLayout.OnLegendSelectedListener, ListMarkView.OnMarkerViewShowListener, IMicroChart<BarDataSet> {
    private BarChart mBarChart;
    private ChartLegendLayout mChartLegend;
    private XLabelContext mXLabelContext;
    private TextView mTvLeftUnit;
    /**
     * Entry count of the first set from the latest refresh; tapped indexes at or beyond it show no
     * marker.
     */
    private int mLineLength;
    private String mYXAxisUnit;
    private List<String> mXLabels;
    private View mIconSize;
    private OnClickListener mOnClickToggleVertical;
    private int dateType;
    /**
     * Starts as now, so markers have a date before any refresh.
     */
    private Date mDate = new Date();

    public static MicroNetBarChartFragment getInstance(int dateType) {
        MicroNetBarChartFragment microNetBarChartFragment = new MicroNetBarChartFragment();
        Bundle bundle = new Bundle();
        // Fragment arguments keep the date type when the system recreates the fragment.
        bundle.putInt("date_type", dateType);
        microNetBarChartFragment.setArguments(bundle);
        return microNetBarChartFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        int type = getArguments().getInt("date_type");
        switch (type) {
            case 2:
                mXLabelContext = new XLabelContext(new MonthChartXLabel());
                break;
            case 3:
                mXLabelContext = new XLabelContext(new YearChartXLabel());
                break;
            case 4:
                // Type 4 replaces any context set by setTotalXLables before attach.
                mXLabelContext = new XLabelContext(new TotalChartXLabel());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_plus_micps_station_bar_chart, container, false);
        dateType = getArguments().getInt("date_type");
        initView(v);
        return v;
    }

    private void initView(View v) {
        mChartLegend = v.findViewById(R.id.chart_legend);
        mTvLeftUnit = v.findViewById(R.id.tv_left_unit);
        mBarChart = v.findViewById(R.id.chart1);
        mChartLegend.setOnLegendSelectedListener(this);

        // Initial labels use the current date until refreshChart supplies the chosen one.
        mXLabels = mXLabelContext.createXLabels(dateType, new Date());
        ChartDataSetFactory.setXLabels(mBarChart, mXLabels);
        ListMarkView mv = new ListMarkView(getActivity());
        mv.setOnMarkerViewShowListener(this);
        mv.setChartView(mBarChart);
        mBarChart.setMarker(mv);
        mIconSize = v.findViewById(R.id.rl_size);
        mIconSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickToggleVertical != null) {
                    mOnClickToggleVertical.onClick(v);
                }
            }
        });

    }

    @Override
    public void onLegendSelected(List<ExDataSet> selectedDataSets) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        if (mBarChart.getData() != null) {
            // Old values are cleared first, so deselected sets disappear even when nothing is left
            // to draw.
            mBarChart.clearValues();
        }
        if (selectedDataSets.isEmpty()) {
            mBarChart.setData(null);
            return;
        } else {
            mBarChart.invalidate();
        }

        for (ExDataSet selectedDataSet : selectedDataSets) {
            // Selected sets with no entries stay out of the chart.
            if (selectedDataSet.getDataSet().getEntryCount() != 0) {
                dataSets.add((IBarDataSet) selectedDataSet.getDataSet());
            }
        }

        if (selectedDataSets.size() == 0) {
            mBarChart.setTouchEnabled(false);
        } else {
            mBarChart.setTouchEnabled(true);
        }
        if (dataSets.isEmpty()) {
            mBarChart.setData(null);
        } else {
            BarDataSet[] barDataSets = new BarDataSet[dataSets.size()];
            dataSets.toArray(barDataSets);
            ChartDataSetFactory.setDataSets(mBarChart, barDataSets);
            // 高亮的数据集已不存在时，改为高亮最后一个数据集
            if (mBarChart.getHighlighted() != null && mBarChart.getHighlighted().length > 0
                    && mBarChart.getHighlighted()[0].getDataSetIndex() >= dataSets.size()) {
                Highlight h = new Highlight(mBarChart.getHighlighted()[0].getX(), mBarChart.getHighlighted()[0].getY(), dataSets.size() - 1);
                h.setDataIndex(mBarChart.getHighlighted()[0].getDataIndex());
                mBarChart.highlightValue(h);
            }
        }
    }

    @Override
    public ArrayList<String> onMarkerViewShow(int x) {
        if (mLineLength <= x) {
            // Null means no marker for taps past the data.
            return null;
        } else {
            ArrayList<String> markers = new ArrayList<>();
            String time = "";
            // Month labels are days and year labels are months, so the missing part is prefixed:
            // label "05" on a month chart becomes yyyy-MM-05. Other types show the bare label.
            if (DateChooseView.DateType.BTN_MONTH.getIntValue() == dateType) {
                time = DateUtil.format(mDate, "yyyy-MM") + "-";
            } else if (DateChooseView.DateType.BTN_YEAR.getIntValue() == dateType) {
                time = DateUtil.format(mDate, "yyyy") + "-";
            }
            markers.add(ResourceUtils.getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + time + mXLabels.get(x));

            List<IBarDataSet> dataSets = mBarChart.getBarData().getDataSets();
            for (IBarDataSet ds : dataSets) {
                // One line per drawn set: its value at index x, formatted, followed by the unit
                // from setChartUnit.
                markers.add(ds.getLabel() + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + NumberFormatUtils.formatNumber(ds.getEntryForIndex(x).getData().toString()) + " " + mYXAxisUnit);
            }
            return markers;
        }
    }

    public void setChartUnit(String yXAxisUnit) {
        mYXAxisUnit = yXAxisUnit;
        mTvLeftUnit.setText(ResourceUtils.getStringByKey("I18N_COMMON_ELECTRICITY") + ResourceUtils.getStringByKey("I18N_COMMON_COLON") + " " + yXAxisUnit);
    }

    public MicroNetBarChartFragment setClickVerticalScreen(OnClickListener listener) {
        mOnClickToggleVertical = listener;
        return this;
    }

    public void setTotalXLables(List<String> mTotalXLables) {
        // Takes effect at the next createXLabels call, in initView or refreshChart.
        TotalChartXLabel totalChartXLabel = new TotalChartXLabel();
        totalChartXLabel.setXLabels(mTotalXLables);
        mXLabelContext = new XLabelContext(totalChartXLabel);
    }

    @Override
    public void showNotDataChart() {
        mChartLegend.setVisibility(View.GONE);
        mTvLeftUnit.setVisibility(View.GONE);
        ChartDataSetFactory.setEmptyData(mBarChart);
    }

    @Override
    public void refreshChart(Date date, BarDataSet... sets) {
        mDate = date;
        mChartLegend.setVisibility(View.VISIBLE);
        mTvLeftUnit.setVisibility(View.VISIBLE);
        // Needs at least one set; the first set's length limits which marker indexes show.
        mLineLength = sets[0].getEntryCount();

        mXLabels = mXLabelContext.createXLabels(dateType, date);
        ChartDataSetFactory.setXLabels(mBarChart, mXLabels);
        ChartDataSetFactory.setDataSets(mBarChart, sets);
        List<ExDataSet> podoDataSets = new ArrayList<>();
        // Each set is wrapped for the legend, so later selections come back through
        // onLegendSelected.
        for (BarDataSet barDataSet : sets) {
            podoDataSets.add(new ExDataSet(barDataSet, ExDataSet.ExDataSetType.BAR));
        }
        mChartLegend.setLegendAdapter(podoDataSets, true);
    }
}

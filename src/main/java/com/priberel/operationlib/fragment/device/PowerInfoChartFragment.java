/*
 * Draws a power chart from string value lists passed in the fragment's arguments. onViewCreated
 * runs four steps in a fixed order: read the arguments, find the views and set the unit headers,
 * switch the legends and right-hand header on or off, then build the data and set up the chart.
 * With time type 1 the chart shows bars from power_list1 on the left axis and a line from
 * power_list2 on the right axis. Types 2 to 4 show only the bars. While the entries are built, two
 * maps collect a formatted value for each x label, and the marker view reads those maps.
 */
package com.priberel.operationlib.fragment.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.operationlib.R;
import com.priberel.managerlib.widget.MyMarkerView;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class PowerInfoChartFragment extends BaseFragment {

    /**
     * Picks the chart mode. 1 gives bars plus a line with a right axis; 2, 3 and 4 each set up a
     * bar-only marker differently. Any other value leaves the marker and the chart data unset.
     */
    private int mTimeType;
    private View chartView;
    private CombinedChart mChart;
    private LinearLayout mLlLegendDay;
    private TextView mTvHeadLeftUnit;
    private TextView mTvHeadRight;
    private TextView mTvHeadRightUnit;
    private LinearLayout mLlLegendOther;
    private MyMarkerView mv;

    /**
     * Raw values as strings, where "--" marks a missing point. Both lists are replaced from the
     * arguments, and getStringArrayList gives null for an absent key, so bindChartView swaps an
     * empty result for a new list.
     */
    private List<String> powerList1 = new ArrayList<>();
    private List<String> powerList2 = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        chartView = inflater.inflate(R.layout.fragment_powerinfo_chart, container, false);
        return chartView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        intArguments();
        initView();
        initAction();
        bindChartView();
    }

    private void intArguments(){
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        Bundle arguments = getArguments();
        mTimeType = arguments.getInt("time_type");
        date = new Date(arguments.getLong("Date"));
        powerList1 = arguments.getStringArrayList("power_list1");
        powerList2 = arguments.getStringArrayList("power_list2");
        ArrayList<String> listX = arguments.getStringArrayList("listX");
        assert listX != null;
        // These labels become the x values of CombinedData. Entry index i in the generators refers
        // to datax[i], so datax needs at least as many labels as the kept values.
        datax = listX.toArray(new String[listX.size()]);

        // unit1 labels the bar values and unit2 the line values, both in the headers and in the
        // marker.
        unit1 = getActivity().getString(R.string.I18N_COMMON_KW_H);
        unit2 = getActivity().getString(R.string.w);
    }

    private void initAction(){
        // Only type 1 has a line series on the right axis, so only then are the day legend and the
        // right header with its unit shown.
        switch (mTimeType){
            case 1:
                mLlLegendDay.setVisibility(View.VISIBLE);
                mTvHeadRight.setVisibility(View.VISIBLE);
                mTvHeadRightUnit.setVisibility(View.VISIBLE);
                mLlLegendOther.setVisibility(View.GONE);
                break;
            default:
                mLlLegendDay.setVisibility(View.GONE);
                mTvHeadRight.setVisibility(View.GONE);
                mTvHeadRightUnit.setVisibility(View.GONE);
                mLlLegendOther.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void initView(){
        mChart = (CombinedChart) chartView.findViewById(R.id.Chart);
        mLlLegendDay = (LinearLayout) chartView.findViewById(R.id.llLegendDay);
        mTvHeadLeftUnit = (TextView) chartView.findViewById(R.id.tvHeadLeftUnit);
        mTvHeadRight = (TextView) chartView.findViewById(R.id.tvHeadRight);
        mTvHeadRightUnit = (TextView) chartView.findViewById(R.id.tvHeadRightUnit);
        mLlLegendOther = (LinearLayout) chartView.findViewById(R.id.llLegendOther);

        mTvHeadLeftUnit.setText( String.format("(%s)",unit1) );
        mTvHeadRightUnit.setText(String.format("(%s)",unit2));
    }

    /**
     * Maps from x label to formatted value: map1 for the bars and map2 for the line. They are
     * handed to the marker so it can show values for the touched label.
     */
    private Map<String, String> mv_map1, mv_map2;
    private CombinedData combinedData;
    private String[] datax;
    private Date date;
    private String unit1;
    private String unit2;
    private BarDataSet barSet;
    private LineDataSet lineSet;

    private void bindChartView(){
        // The maps are recreated on each call, so entries from a previous binding do not leak into
        // the marker.
        mv_map1 = new HashMap<String, String>();
        mv_map2 = new HashMap<String, String>();
        if(TpzUtils.isEmpty(powerList1)){
            powerList1 = new ArrayList<>();
        }
        if(TpzUtils.isEmpty(powerList2)){
            powerList2 = new ArrayList<>();
        }
        // initMv must come before the generators, because they read combinedData.getXVals() to key
        // the maps. For an unrecognised time type combinedData stays null, no data is added, and
        // initChart gets null data.
        initMv();
        if(combinedData != null){
            if (mTimeType == 1) {
                combinedData.setData(generateBarDataAndSet(mTimeType, powerList1));
                combinedData.setData(generateLineDataAndSet(mTimeType, powerList2));
                // The line map comes first, then the bar map. The bar-only branch passes null for
                // the line map.
                mv.setFiltData(mv_map2, mv_map1, combinedData);
            } else {
                combinedData.setData(generateBarDataAndSet(mTimeType, powerList1));
                mv.setFiltData(null, mv_map1, combinedData);
            }
        }
        initChart();
    }

    /**
     * Each known type creates a marker and a CombinedData over datax. Type 1 uses a two-series
     * layout with a time label and both units. Types 2 to 4 use a one-series layout with a date
     * label. Types 2 and 3 also pass the selected period to the marker as yyyy-MM or yyyy; type 4
     * passes no date.
     */
    private void initMv(){
        Context context = getActivity();
        switch (mTimeType){
            case 1:
                mv = new MyMarkerView(context, R.layout.custom_marker_view);
                combinedData = new CombinedData(datax);
                mv.setBasicInfo(
                        context.getString(R.string.I18N_COMMON_TIME) + context.getString(R.string.I18N_COMMON_COLON),
                        context.getString(R.string.power_data), unit1,
                        context.getString(R.string.power), unit2);
                break;
            case 2:
                mv= new MyMarkerView(context, R.layout.one_marker_view);
                combinedData = new CombinedData(datax);
                mv.setBasicInfo2(
                        context.getString(R.string.I18N_COMMON_DATE) + context.getString(R.string.I18N_COMMON_COLON),
                        context.getString(R.string.power_data), unit1);
                mv.getDate(TpzDateUtils.formatDate(date, "yyyy-MM"));
                break;
            case 3:
                mv = new MyMarkerView(context, R.layout.one_marker_view);
                combinedData = new CombinedData(datax);
                mv.setBasicInfo2(
                        context.getString(R.string.I18N_COMMON_DATE) + context.getString(R.string.I18N_COMMON_COLON),
                        context.getString(R.string.power_data), unit1);
                mv.getDate(TpzDateUtils.formatDate(date, "yyyy"));
                break;
            case 4:
                mv = new MyMarkerView(context, R.layout.one_marker_view);
                combinedData = new CombinedData(datax);
                mv.setBasicInfo2(
                        context.getString(R.string.I18N_COMMON_DATE) + context.getString(R.string.I18N_COMMON_COLON),
                        context.getString(R.string.power_data), unit1);
                break;
        }

    }

    private void initChart(){
        // mv may be null here when the time type matched no case in initMv.
        mChart.setMarkerView(mv);

        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        // 设置X轴信息
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(R.color.darkgray);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Granularity stops the axis from showing repeated labels when the values span a small
        // range. Both axes start at 0, so negative values fall below the visible area.
        rightAxis.setGranularityEnabled(true);
        rightAxis.setAxisMinValue(0);
        rightAxis.setTextColor(R.color.darkgray);
        rightAxis.setDrawAxisLine(true);


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(R.color.darkgray);
        leftAxis.setAxisMinValue(0);
        leftAxis.setDrawAxisLine(true);
        // 非日视图时隐藏右侧坐标轴
        if (mTimeType != 1) {
            rightAxis.setEnabled(false);
        }
        mChart.getLegend().setEnabled(false);

        // Scaling and pinch zoom are turned off so the chart keeps showing the whole period at
        // once.
        mChart.setScaleEnabled(false);
        // 设置不可以手动移动缩放
        mChart.setPinchZoom(false);

        // The data is set before invalidate and the animation, so the first draw and the
        // one-second X and Y animation use the new entries.
        mChart.setData(combinedData);
        mChart.invalidate();
        mChart.animateXY(1000, 1000);
        mChart.setDescription("");
    }

    private LineData generateLineDataAndSet(int dateType, List<String> powerList2) {
        LineData lineData = new LineData();
        ArrayList<Entry> lineEntryList = new ArrayList<Entry>();

        // Only the trailing run of "--" is trimmed. For ["1","--","3","--","--"] the scan from the
        // end hits "3" at index 2, so dataflag = 5 - 2 = 3 and indices 0 to 2 are kept. The inner
        // "--" is still passed to parseFloat with a default of 0f. If every item is "--", dataflag
        // stays 0 and the set is empty.
        if(TpzUtils.isNotEmpty(powerList2)) {
            // 忽略末尾连续的 "--" 数据
            int dataflag = 0;
            for (int i = 0; i < powerList2.size(); i++) {
                if (!"--".equals(powerList2.get(powerList2.size() - 1 - i))) {
                    dataflag = powerList2.size() - i;
                    break;
                }
            }
            for (int i = 0; i < dataflag; i++) {
                // get(i) throws IndexOutOfBoundsException if there are fewer x labels than kept
                // values.
                mv_map2.put(combinedData.getXVals().get(i), TpzUtils.formatTosepara(powerList2.get(i)));
                // The x index is i, which lines the line points up with the bars and labels at the
                // same position.
                lineEntryList.add(new Entry(TpzUtils.parseFloat(powerList2.get(i), 0f), i));
            }
        }

        lineSet = new LineDataSet(lineEntryList, "linedata");

        lineSet.setColor(SungrowConstants.COLOR_LINE_FIRST);
        lineSet.setDrawCircles(true);
        lineSet.setCircleColorHole(SungrowConstants.COLOR_LINE_FIRST);
        lineSet.setCircleColor(SungrowConstants.COLOR_LINE_FIRST);
        lineSet.setFillColor(SungrowConstants.COLOR_LINE_FIRST);
        lineSet.setDrawValues(false);
        lineSet.setHighlightEnabled(true);
        lineSet.setHighLightColor(SungrowConstants.COLOR_HIGH);
        // Binds the line to the right axis, which initChart enables only for type 1.
        lineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineData.addDataSet(lineSet);

        return lineData;
    }

    private BarData generateBarDataAndSet(int dateType, List<String> powerList1) {
        BarData barData = new BarData();
        ArrayList<BarEntry> barEntryList = new ArrayList<BarEntry>();
        // Uses the same trailing-"--" trim as the line series. For ["5","7","--"], dataflag = 2,
        // so two bars are drawn and map1 gets two labels.
        if(TpzUtils.isNotEmpty(powerList1)) {
            // 忽略末尾连续的 "--" 数据
            int dataflag = 0;
            for (int i = 0; i < powerList1.size(); i++) {
                if (!"--".equals(powerList1.get(powerList1.size() - i - 1))) {
                    dataflag = powerList1.size() - i;
                    break;
                }
            }
            for (int i = 0; i < dataflag; i++) {
                mv_map1.put(combinedData.getXVals().get(i), TpzUtils.formatTosepara(powerList1.get(i)));
                // Each bar sits at x index i, matching datax[i] and the key put into mv_map1.
                barEntryList.add(new BarEntry(TpzUtils.parseFloat(powerList1.get(i), 0f), i));
            }
        }
        barSet = new BarDataSet(barEntryList, "barData");
        barSet.setColor(SungrowConstants.COLOR_BAR_FIRST);
        barSet.setDrawValues(false);
        if (mTimeType == 1) {
            barSet.setHighlightEnabled(true);
        } else {
            barSet.setHighlightEnabled(true);
        }
        // Type 4 gets more space between bars (65% versus 50%), which makes each bar narrower.
        if (dateType == 4) {
            barSet.setBarSpacePercent(65f);
        } else {
            barSet.setBarSpacePercent(50f);
        }

        // Bars always scale against the left axis, whose header shows unit1.
        barSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(barSet);
        return barData;
    }
}

/*
 * Builds a MPAndroidChart combined chart view that draws actual energy as bars against the left
 * axis and planned energy as a line over the same x labels. A single lazily created instance
 * serves both static entry points. Each call inflates a fresh layout, picks x labels, creates
 * `data` from them, and only then generates the bar and line data sets, because both generators
 * read `data`'s labels to key the label-to-value maps. Those maps and the chart data are then
 * handed to the marker view, which shows a point's details when it is tapped.
 */
package com.priberel.managerlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.managerlib.R;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every call goes through the one shared instance, so each call overwrites `context`, `mChart`,
 * `data`, `mv` and the filter maps left by the previous call. Views returned earlier keep their
 * own chart objects.
 */
public class ChartDoubleUtils {
    /**
     * These constants match the `type` handled in getChartView. 1 gives twelve month slots, 2
     * gives up to 31 day slots and 3 gives 24 hour slots.
     */
    public static int YEAR_CHART = 1;
    public static int MONTH_CHART = 2;
    public static int DAY_CHART = 3;
    private static ChartDoubleUtils chartDoubleUtils;
    private MyMarkerView mv;
    private Context context;
    private TextView tv_chart_lefty, tv_unit_title, tv_double_real;
    private CombinedChart mChart;
    private CombinedData data;
    /**
     * These are the label pools for the month, day and hour views. getChartView cuts one of them
     * to the length of the plan list, and fillEmpty uses their lengths as slot counts.
     */
    private String[] mMonths = new String[]{
            "01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12"
    };
    private String[] mDays = new String[]{
            "01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12",
            "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", "24",
            "25", "26", "27", "28", "29", "30",
            "31"
    };
    private String[] mTimes = new String[]{
            "1:00", "2:00", "3:00", "4:00", "5:00",
            "6:00", "7:00", "8:00", "9:00", "10:00",
            "11:00", "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00",
            "21:00", "22:00", "23:00", "24:00"
    };
    /**
     * These hold fallback unit labels, refreshed from resources on every build. The right one (kW)
     * stands in for an empty plan unit, and the left one (kWh) for an empty actual unit.
     */
    private String empty_right_energy_unit = "";
    private String empty_left_energy_unit = "";

    private ArrayList<String> yearList;
    private String year, month;

    private ChartDoubleUtils() {
        super();
    }

    /**
     * This is the entry point for the totals chart. The caller supplies the x labels in `list`,
     * and there is no fixed month, day or hour pool.
     */
    public static View getTotalChartViewInstance(Context mContext, int type, List<String> plan_energy, String plan_energy_unit, List<String> actual_energy, String actual_energy_unit, ArrayList<String> list) {
        if (chartDoubleUtils == null) {
            chartDoubleUtils = new ChartDoubleUtils();
        }
        return chartDoubleUtils.getYearChartView(mContext, type, plan_energy, plan_energy_unit, actual_energy, actual_energy_unit, list);
    }

    /**
     * This is the entry point for the month, day or hour chart. The x labels come from the
     * built-in pools, chosen by `type`.
     */
    public static View getChartViewInstance(Context mContext, int type, List<String> plan_energy, String plan_energy_unit, List<String> actual_energy, String actual_energy_unit) {
        if (chartDoubleUtils == null) {
            chartDoubleUtils = new ChartDoubleUtils();
        }
        return chartDoubleUtils.getChartView(mContext, type, plan_energy, plan_energy_unit, actual_energy, actual_energy_unit);
    }

    public void setYearData(ArrayList<String> yearList) {
        this.yearList = yearList;
    }

    /**
     * Builds the totals chart with caller-given labels. Unlike getChartView, it rounds both lists,
     * keeps the right axis hidden and allows dragging. With `type` 0 it hides the `ll_doublechart`
     * block and swaps in the titles for actual and planned generation.
     */
    private View getYearChartView(Context mContext, int type, List<String> plan_energy, String plan_energy_unit, List<String> actual_energy, String actual_energy_unit, ArrayList<String> list) {
        context = mContext;
        empty_right_energy_unit = context.getResources().getString(R.string.kw);
        empty_left_energy_unit = context.getResources().getString(R.string.I18N_COMMON_KW_H);
        // Empty units are replaced before they are written to the unit labels and passed to the
        // marker, so those never show a blank unit.
        if (TextUtils.isEmpty(plan_energy_unit)) {
            plan_energy_unit = empty_right_energy_unit;
        }
        if (TextUtils.isEmpty(actual_energy_unit)) {
            actual_energy_unit = empty_left_energy_unit;
        }
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_double_chart, null);

        tv_double_real = (TextView) convertView.findViewById(R.id.tv_double_real);
        tv_unit_title = (TextView) convertView.findViewById(R.id.tv_unit_title);

        tv_unit_title.setText(R.string.I18N_COMMON_CHART_PLAN);
        if (type == 0) {
            convertView.findViewById(R.id.ll_doublechart).setVisibility(View.GONE);
            tv_double_real.setText(R.string.I18N_COMMON_ACTUAL_POWER_GENERATION);
            tv_unit_title.setText(R.string.I18N_COMMON_POWERPLAN_CHART);
        }
        mChart = (CombinedChart) convertView.findViewById(R.id.chart2);
        tv_chart_lefty = (TextView) convertView.findViewById(R.id.tv_chart_lefty);
        tv_chart_lefty.setText(R.string.I18N_COMMON_CHART_PLAN);
        TextView unit = (TextView) convertView.findViewById(R.id.tv_chart_unit2);
        unit.setText(actual_energy_unit);
        TextView rightTv = (TextView) convertView.findViewById(R.id.tv_chart_right_unit2);
        rightTv.setText(plan_energy_unit);
        mChart.setDescription("");
        // The eight-digit hex value is ARGB with alpha 00, so the chart background is fully
        // transparent and the inflated layout's background shows through.
        mChart.setBackgroundColor(Color.parseColor("#00000000"));
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setTextColor(Color.parseColor("#696969"));
        // The right axis is turned off here. With a `type` other than 0, generateLineData still
        // binds the plan line to the right axis, so that line is scaled against an axis that is
        // not drawn.
        rightAxis.setEnabled(false);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.parseColor("#696969"));
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMinValue(0f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#f1f1f1"));
        xAxis.setTextColor(Color.parseColor("#696969"));
        mv = new MyMarkerView(mContext, R.layout.custom_marker_view);

        mChart.setMarkerView(mv);
        // The chosen year is used only when a choice exists and it differs from the stored current
        // year. Otherwise the year comes from TpzDateUtils. The month below follows the same rule.
        if (SungrowConstants.NOW_TIME.nowDate != null && SungrowConstants.NOW_TIME.nowDate.getChoiceYear() != SungrowConstants.NOW_TIME.nowYear) {
            year = String.valueOf(SungrowConstants.NOW_TIME.nowDate.getChoiceYear());
        } else {
            year = TpzDateUtils.getYear();
        }
        if (SungrowConstants.NOW_TIME.nowDate != null && SungrowConstants.NOW_TIME.nowDate.getChoiceMonth() != SungrowConstants.NOW_TIME.nowMonth) {
            month = String.valueOf(SungrowConstants.NOW_TIME.nowDate.getChoiceMonth());
        } else {
            month = String.valueOf(TpzUtils.parseInt(TpzDateUtils.getMonth()));
        }
        // `month` is rewritten into "year-month" form. getChartView passes that string to the
        // marker for the day view.
        month = year + "-" + month;

        // When no labels are given and the plan list is missing or has at most twelve entries, a
        // single blank label is substituted. This gives CombinedData a non-empty label list, and
        // generateBarData's empty branch can then key its lone entry on label 0.
        if ((plan_energy == null || mMonths.length >= plan_energy.size()) && TpzUtils.isEmpty(list)) {
            list = new ArrayList<String>();
            list.add("");
        }
        // `data` must exist with its labels before the two generators run, because both look up
        // `this.data.getXVals()` by index.
        data = new CombinedData(list);
        mv.setBasicInfo(context.getResources().getString(R.string.I18N_COMMON_YEAR_ITEM) + context.getResources().getString(R.string.I18N_COMMON_COLON), context.getResources().getString(R.string.I18N_COMMON_ACTUAL_POWER_GENERATION), actual_energy_unit, context.getResources().getString(R.string.I18N_COMMON_POWERPLAN_CHART), plan_energy_unit);
        // energyRound changes the caller's lists in place and returns the same list objects.
        List<String> list1 = energyRound(actual_energy);
        List<String> list2 = energyRound(plan_energy);
        // The bar data must be generated before the line data. Each generator rebuilds its own
        // filter map, and setFiltData below needs both maps from this call.
        data.setData(generateBarData(mContext, list1, type));
        data.setData(generateLineData(mContext, list2, type));

        mv.setFiltData(chartNeedFilt_Line_Map, chartNeedFilt_bar_Map, data, data.getXVals());
        mChart.getLegend().setEnabled(false);
        // The totals chart can be dragged but not zoomed. The month, day and hour chart below
        // turns dragging off as well.
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setData(data);
        mChart.invalidate();
        mChart.animateXY(1000, 1000);
        return convertView;
    }

    /**
     * Builds the month (`type` 0 or 1), day (2) or hour (3) chart, with labels cut from the
     * matching pool. Missing lists are padded with zeros first, so the label count follows the
     * plan list's length.
     */
    private View getChartView(Context mContext, int type, List<String> plan_energy, String plan_energy_unit, List<String> actual_energy, String actual_energy_unit) {
        context = mContext;
        empty_right_energy_unit = context.getResources().getString(R.string.kw);
        empty_left_energy_unit = context.getResources().getString(R.string.I18N_COMMON_KW_H);
        // Types outside 0..3 fall back to 1 (monthly labels). Type 0 passes through and uses the
        // monthly labels as well.
        if (type < 0 || type > 3) {
            type = 1;
        }
        if (TextUtils.isEmpty(plan_energy_unit)) {
            plan_energy_unit = empty_right_energy_unit;
        }
        if (TextUtils.isEmpty(actual_energy_unit)) {
            actual_energy_unit = empty_left_energy_unit;
        }
        // fillEmpty ignores the list it is given and returns a new one. For `type` 1 it returns 12
        // "0" strings, for 2 it returns 31 and for 3 it returns 24. For `type` 0 it returns an
        // empty list, because 0 has no case there.
        if (plan_energy == null || plan_energy.size() < 1) {
            plan_energy = fillEmpty(type, plan_energy);
        }
        if (actual_energy == null || actual_energy.size() < 1) {
            actual_energy = fillEmpty(type, actual_energy);
        }
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_double_chart, null);

        mChart = (CombinedChart) convertView.findViewById(R.id.chart2);
        TextView unit = (TextView) convertView.findViewById(R.id.tv_chart_unit2);
        unit.setText(actual_energy_unit);
        TextView rightTv = (TextView) convertView.findViewById(R.id.tv_chart_right_unit2);
        rightTv.setText(plan_energy_unit);
        mChart.setDescription("");
        mChart.setBackgroundColor(Color.parseColor("#00000000"));
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        // Bars are listed before lines in the draw order, so the plan line is painted on top of
        // the actual-energy bars.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setTextColor(Color.parseColor("#696969"));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.parseColor("#696969"));
        leftAxis.setAxisMinValue(0f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#f1f1f1"));
        xAxis.setTextColor(Color.parseColor("#696969"));
        mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        mChart.setMarkerView(mv);
        if (SungrowConstants.NOW_TIME.nowDate != null && SungrowConstants.NOW_TIME.nowDate.getChoiceYear() != SungrowConstants.NOW_TIME.nowYear) {
            year = String.valueOf(SungrowConstants.NOW_TIME.nowDate.getChoiceYear());
        } else {
            year = TpzDateUtils.getYear();
        }
        if (SungrowConstants.NOW_TIME.nowDate != null && SungrowConstants.NOW_TIME.nowDate.getChoiceMonth() != SungrowConstants.NOW_TIME.nowMonth) {
            month = String.valueOf(SungrowConstants.NOW_TIME.nowDate.getChoiceMonth());
        } else {
            month = String.valueOf(TpzUtils.parseInt(TpzDateUtils.getMonth()));
        }
        month = year + "-" + month;
        // Each case cuts its pool to the plan list's length. For example, 7 plan values in the day
        // view give labels "01" through "07", and the bar and line indices then map one-to-one
        // onto labels. The first three cases also round the actual values, and cases 0, 1 and 2
        // tell the marker which year or year-month the points belong to.
        switch (type) {
            case 0:
            case 1:
                if (mMonths.length >= plan_energy.size()) {
                    data = new CombinedData(Arrays.copyOfRange(mMonths, 0, plan_energy.size()));
                }
                mv.getDate(year);

                mv.setBasicInfo(context.getResources().getString(R.string.I18N_COMMON_MONTH_SUFFIX) + context.getResources().getString(R.string.I18N_COMMON_COLON), context.getResources().getString(R.string.I18N_COMMON_ACTUAL_POWER_GENERATION), actual_energy_unit, context.getResources().getString(R.string.I18N_COMMON_POWERPLAN_CHART), plan_energy_unit);
                actual_energy = energyRound(actual_energy);
                break;
            case 2:
                if (mDays.length >= plan_energy.size()) {
                    data = new CombinedData(Arrays.copyOfRange(mDays, 0, plan_energy.size()));
                }
                mv.getDate(month);
                mv.setBasicInfo(context.getResources().getString(R.string.I18N_COMMON_DATE) + context.getResources().getString(R.string.I18N_COMMON_COLON), context.getResources().getString(R.string.power_data), actual_energy_unit, context.getResources().getString(R.string.power), plan_energy_unit);
                actual_energy = energyRound(actual_energy);
                break;
            // The hour view neither rounds the actual values nor sets a date on the marker. Its
            // bars keep any fractional part that TpzUtils.parseFloat reads.
            case 3:
                if (mTimes.length >= plan_energy.size()) {
                    data = new CombinedData(Arrays.copyOfRange(mTimes, 0, plan_energy.size()));
                }
                mv.setBasicInfo(context.getResources().getString(R.string.I18N_COMMON_TIME) + context.getResources().getString(R.string.I18N_COMMON_COLON), context.getResources().getString(R.string.power_data), actual_energy_unit, context.getResources().getString(R.string.power), plan_energy_unit);
                break;
            default:
                break;
        }


        // Both generators index `data`'s labels by list position. The actual and plan lists
        // therefore must not be longer than the label array built above.
        data.setData(generateBarData(mContext, actual_energy, type));
        data.setData(generateLineData(mContext, plan_energy, type));

        switch (type) {
            case 2:
                if (chartNeedFilt_Line_Map.size() < chartNeedFilt_bar_Map.size()) {
                }
                break;
            default:
                break;
        }
        // The line map stays empty only when the plan list was empty. In that case every hour
        // label is mapped to "--", whatever the chart type is.
        if (TpzUtils.isEmpty(chartNeedFilt_Line_Map)) {
            for (int i = 0; i < mTimes.length; i++) {
                chartNeedFilt_Line_Map.put(mTimes[i], "--");
            }
        }
        mv.setFiltData(chartNeedFilt_Line_Map, chartNeedFilt_bar_Map, data, data.getXVals());

        mChart.setTouchEnabled(true);
        mChart.setClickable(true);
        mChart.getLegend().setEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setData(data);
        mChart.invalidate();
        mChart.animateXY(1000, 1000);

        return convertView;
    }

    /**
     * Each entry is passed through TpzUtils.delStringAfter with '.', and the result is written
     * back at the same index. An entry that throws is logged and left unchanged, and the loop goes
     * on. A null or empty list is returned as it is.
     */
    private List<String> energyRound(List<String> energyList) {
        if (!TpzUtils.isEmpty(energyList)) {
            for (int i = 0; i < energyList.size(); i++) {
                try {
                    String newEnergy = TpzUtils.delStringAfter(energyList.get(i), '.');
                    energyList.set(i, newEnergy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return energyList;
    }

    /**
     * The result is a new LinkedList filled with "0" strings, one for each slot of the chosen
     * pool. Any type without a case gets max 0, and so an empty list.
     */
    private List<String> fillEmpty(int type, List<String> energy) {
        List<String> energy1 = new LinkedList<String>();
        int max = 0;
        switch (type) {
            case 1:
                max = mMonths.length;
                break;
            case 2:
                max = mDays.length;
                break;
            case 3:
                max = mTimes.length;
                break;

            default:
                break;
        }
        for (int i = 0; i < max; i++) {

            energy1.add("0");
        }
        return energy1;
    }

    /**
     * These maps go from x label to the text the marker shows: the raw value, or "--" where no
     * reading exists. Each generator replaces its map on every call.
     */
    private Map<String, String> chartNeedFilt_Line_Map;
    private Map<String, String> chartNeedFilt_bar_Map;

    /**
     * Builds the plan line. Only points up to the last value that is not "--" are plotted, so
     * trailing gaps leave the line short instead of dropping it to zero.
     */
    private LineData generateLineData(Context mContext, List<String> plan_energy, int type) {

        LineData d = new LineData();
        chartNeedFilt_Line_Map = new HashMap<String, String>();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        int dataflag = 0;
        if (TpzUtils.isNotEmpty(plan_energy)) {
            // This scans backwards for the last real value. For example, ["5","--","3","--"] gives
            // `dataflag` 3, so indices 0 to 2 get entries. Index 3 gets neither an entry nor a map
            // key.
            for (int index = plan_energy.size() - 1; index >= 0; index--) {
                if (!"--".equals(plan_energy.get(index))) {
                    dataflag = index + 1;
                    break;
                }
            }
            if (dataflag > 0) {

                for (int j = 0; j < dataflag; j++) {
                    float data = 0;
                    // A "--" inside the plotted range is drawn as 0, while the marker map keeps
                    // "--" so the tap popup still shows a missing value.
                    if ("--".equals(plan_energy.get(j))) {
                        data = TpzUtils.parseFloat("0", 0);
                        chartNeedFilt_Line_Map.put(this.data.getXVals().get(j), "--");
                    } else {
                        data = TpzUtils.parseFloat(plan_energy.get(j), 0);
                        // In the day view the marker text for the plan is passed through
                        // delStringAfter with '.'. The plotted value is still the full parsed
                        // float.
                        if (type == 2) {
                            chartNeedFilt_Line_Map.put(this.data.getXVals().get(j), TpzUtils.delStringAfter(plan_energy.get(j), '.'));
                        } else {
                            chartNeedFilt_Line_Map.put(this.data.getXVals().get(j), plan_energy.get(j));
                        }
                    }
                    // Negative values are clamped to 0 so that they stay above the axis minimum of
                    // 0 set on both axes. The raw text in the map keeps its sign.
                    if (data < 0) {
                        data = 0;
                    }
                    entries.add(new Entry(data, j));
                }
            } else {
                // When every value is "--", no entries are made and every label is mapped to "--",
                // so the chart shows no line.
                for (int i = 0; i < plan_energy.size(); i++) {
                    chartNeedFilt_Line_Map.put(this.data.getXVals().get(i), "--");
                }
            }

        }


        LineDataSet set = new LineDataSet(entries, null);
        set.setColor(Color.parseColor("#2eb4fd"));
        set.setLineWidth(1.5f);
        set.setCircleColor(Color.parseColor("#2eb4fd"));
        set.setCircleSize(2.5f);
        set.setFillColor(Color.parseColor("#2eb4fd"));
        set.setDrawCircleHole(false);
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(240, 238, 70));
        set.setHighLightColor(Color.parseColor("#0586C7"));

        // With `type` 0 the line shares the left axis with the bars. Every other type scales the
        // line on its own right axis, next to the plan unit label.
        if (type == 0) {
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
        } else {
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        d.addDataSet(set);

        return d;
    }

    /**
     * Builds the actual-energy bars, one per list entry, on the left axis. A "--" or negative
     * value is drawn as 0, and an unparsable value falls back to TpzUtils.parseFloat's default of
     * 0.
     */
    private BarData generateBarData(Context mContext, List<String> actual_energy, int type) {

        BarData d = new BarData();
        chartNeedFilt_bar_Map = new HashMap<String, String>();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        float data = 0;

        if (TpzUtils.isNotEmpty(actual_energy)) {
            for (int index = 0; index < actual_energy.size(); index++) {
                if ("--".equals(actual_energy.get(index))) {
                    data = Float.parseFloat("0");
                    chartNeedFilt_bar_Map.put(this.data.getXVals().get(index), "--");
                } else {
                    data = TpzUtils.parseFloat(actual_energy.get(index), 0);
                    chartNeedFilt_bar_Map.put(this.data.getXVals().get(index), actual_energy.get(index));
                }
                if (data < 0) {
                    data = 0;
                }
                entries.add(new BarEntry(data, index));
            }
        } else if (TpzUtils.isEmpty(actual_energy)) {
            actual_energy = new ArrayList<String>();
            for (int i = 0; i < 1; i++) {
                actual_energy.add("0");

                data = TpzUtils.parseFloat("0", 0);
                if (TpzUtils.isNotEmpty(this.data.getXVals())) {
                    chartNeedFilt_bar_Map.put(this.data.getXVals().get(i), "0");
                } else {
                    chartNeedFilt_bar_Map.put("0", "0");
                }
                if (data < 0) {
                    data = 0;
                }
                entries.add(new BarEntry(data, i));
            }
        }

        BarDataSet set = new BarDataSet(entries, null);
        set.setColor(Color.parseColor("#a7bcff"));
        set.setHighLightColor(Color.parseColor("#a7bcff"));
        set.setValueTextColor(Color.rgb(167, 188, 255));
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setHighlightEnabled(true);

        // Only `type` 0 changes bar spacing with the count. Up to 3 bars get 90 percent space
        // (narrow bars), 4 to 6 get 60, and more get 45. Every other type uses 45.
        if (type == 0) {
            if (actual_energy.size() <= 3) {
                set.setBarSpacePercent(90 - 0);
            } else if (actual_energy.size() > 3 && actual_energy.size() <= 6) {
                set.setBarSpacePercent(90 - 30);
            } else {
                set.setBarSpacePercent(90 - 45);
            }
        } else {
            set.setBarSpacePercent(90 - 45);
        }
        d.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return d;
    }
}

/*
 * Loads one period of energy history for a device and draws it as an MPAndroidChart combined
 * chart: bars for energy and, in the day view, a line for capacityValues. onCreateView binds the
 * views and reads the period type from the host activity. onViewCreated then calls loadData, which
 * shows the spinner and starts one HTTP request. Success callbacks fill powerValues,
 * capacityValues and their units, then post message 1 to refreshHandler, which hides the spinner
 * and runs refreshChart to align the lists, pick x labels and build the data sets. Failures show a
 * retry panel, and tapping it calls loadData again.
 */
package com.priberel.managerlib.activity.homeitem.powertrends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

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
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libbase.databinding.ChartTipDialogBinding;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.HistoryElecBean;
import com.priberel.managerlib.bean.MinPowerBean;
import com.priberel.managerlib.widget.MyMarkerView;
import com.elmelin.util.BaseUtil;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lint check suppressed because settings come through a constructor with arguments instead of a
 * Bundle; a fragment rebuilt by the framework goes through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class PowerTrendsChartFragment extends BaseFragment implements
        View.OnClickListener {



    private View rootView;//视图
    /**
     * Period type: 1 uses time-of-day labels with a capacity line, 2 uses days of the month, 3
     * uses months, 4 uses a run of years. onCreateView replaces the constructor value with the
     * activity's date type.
     */
    private int timeType;//时间标识
    private String deviceId;//设备ID
    /**
     * Day in yyyyMMdd form; loadData rewrites it before the minute-data request and appends the
     * start and end times of the day to it.
     */
    private String dateString;
    private PowerTrendsActivity activity;
    private Animation refreshAnimation;//刷新动画
    /**
     * Selected period; when null, loadData falls back to the current date. refreshChart formats it
     * for the marker in the month and year views.
     */
    private Date date;
    private CombinedData combinedData;//图表数据
    private LineDataSet lineDataSet;
    private BarDataSet barDataSet;
    /**
     * Recreated in refreshChart for each period type and attached with chart.setMarker; it
     * receives the label-to-value maps and the x labels.
     */
    private MyMarkerView markerView;
    /**
     * Set to the same list object as capacityValues when day data arrives; in the day view it
     * decides whether bars can be highlighted.
     */
    private List<String> planValues;//计划值
    public final int chartType = 1;

    private Context context;
    //Controls
    private LinearLayout llChartView;
    private FrameLayout llLegendDay;
    private FontIconView iconInfo;
    private View legendRiLine;
    private View legendRiBar;
    private View legendYueBar;
    private TextView tvHeadLeftUnit;
    private TextView tvHeadRight;
    private TextView tvHeadRightUnit;
    private LinearLayout llLegendOther;
    private CombinedChart chart;
    private ImageView ivRefresh;
    private LinearLayout llNetError;
    /**
     * Built with no explicit Looper, so it posts to the looper of the thread that creates the
     * fragment. HTTP callbacks send message 1 here so that refreshChart runs from that queue after
     * the callback returns.
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Message 1 is the only one sent; it means the value lists and units are filled.
            if (msg.what == 1) {
                hideLoading();
                refreshChart();

            }

        }

    };
    /**
     * Energy values as strings, one per x slot; "--" marks a slot without data and is counted as
     * missing when refreshChart trims the list.
     */
    private List<String> powerValues = new ArrayList<String>();//电能value
    /**
     * Second series for the day view, drawn as the line; loadData fills it only when timeType is
     * 1.
     */
    private List<String> capacityValues = new ArrayList<String>();//容量value
    private String[] monthLabels = new String[]{"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10", "11", "12"};
    private String[] dayLabels = new String[]{"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31"};
    /**
     * Default 24 hourly labels, kept only when deviceId is null; otherwise the constructor
     * replaces them with one label per sampling step.
     */
    private String[] hourLabels = new String[]{"1:00", "2:00",
            "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00",
            "11:00", "12:00", "13:00", "14:00",
            "15:00", "16:00", "17:00", "18:00",
            "19:00", "20:00", "21:00", "22:00",
            "23:00", "24:00"};
    /**
     * Sampling step in minutes: 15 by default, 60 when no deviceId is given. It sets the number of
     * day labels and is sent as the interval of the minute-data request.
     */
    private int intervalMinutes = 15;
    /**
     * X label for each data index. The bar and line builders use it as the key of the value maps,
     * so it must be at least as long as the value lists before they run.
     */
    private List<String> xLabels = new ArrayList<String>();
    private String planUnit;
    private String energyUnit;
    //电能值
    private Map<String, String> barValueMap;
    // 容量值
    private Map<String, String> lineValueMap;

    /**
     * Leaves deviceId, dateString and date null, intervalMinutes at 15, and the 24 default hourly
     * labels in place.
     */
    public PowerTrendsChartFragment() {
    }

    public PowerTrendsChartFragment(String deviceId, int timeType, String dateString, Date date) {
        context = BaseUtil.getContext();
        this.deviceId = deviceId;
        this.timeType = timeType;
        this.dateString = dateString;
        this.date = date;
        // Without a device the step becomes 60 minutes, but the hourly labels then stay at their
        // defaults because the loop below only runs with a device.
        if (deviceId == null) {
            intervalMinutes = 60;
        }
        if (deviceId != null) {
            //按采样间隔生成一天内的时间刻度
            hourLabels = new String[60 / intervalMinutes * 24];
            // 60 / intervalMinutes * 24 slots: with 15 minutes that is 4 * 24 = 96 labels. Slot 5
            // is 75 minutes, formatted as "01:15", and the last slot gives "23:45".
            for (int i = 0; i < 60 / intervalMinutes * 24; i++) {
                hourLabels[i] = String.format(Locale.CHINA, "%02d:%02d", intervalMinutes * i / 60, intervalMinutes * i % 60);
            }
        }
    }

    /**
     * Sets up the retry click, the spinner animation, and which legend and right header are
     * visible, using timeType as it stands when called.
     */
    private void initAction() {
        llNetError.setOnClickListener(this);
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.refresh_rotate);
        // Linear interpolation keeps the refresh icon spinning at a constant speed instead of
        // easing in and out.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        refreshAnimation.setInterpolator(linearInterpolator);
        // Only the day view shows the two-series legend and the right-axis unit header, since only
        // it draws a line on the right axis.
        if (timeType != 1) {//年月总
            llLegendDay.setVisibility(View.GONE);
            tvHeadRight.setVisibility(View.GONE);
            tvHeadRightUnit.setVisibility(View.GONE);
            llLegendOther.setVisibility(View.VISIBLE);
        } else {
            llLegendDay.setVisibility(View.VISIBLE);
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRightUnit.setVisibility(View.VISIBLE);
            llLegendOther.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the layout views. The legend swatch colors set here match the bar and line colors in
     * buildBarData and buildLineData, so change them together.
     */
    private void initView() {
        llChartView = (LinearLayout) rootView.findViewById(R.id.llChartView);
        llLegendDay = (FrameLayout) rootView.findViewById(R.id.llLegendDay);
        iconInfo = (FontIconView) rootView.findViewById(R.id.icon_info);
        legendRiLine = (View) rootView.findViewById(R.id.legend_ri_line);
        legendRiLine.setBackgroundColor(0xff55b327);
        legendRiBar = (View) rootView.findViewById(R.id.legend_ri_bar);
        legendRiBar.setBackgroundColor(0xff3399fe);
        legendYueBar = (View) rootView.findViewById(R.id.legend_yue_bar);
        legendYueBar.setBackgroundColor(0xff3399fe);
        tvHeadLeftUnit = (TextView) rootView.findViewById(R.id.tvHeadLeftUnit);
        tvHeadRight = (TextView) rootView.findViewById(R.id.tvHeadRight);
        tvHeadRightUnit = (TextView) rootView
                .findViewById(R.id.tvHeadRightUnit);
        llLegendOther = (LinearLayout) rootView
                .findViewById(R.id.llLegendOther);
        chart = (CombinedChart) rootView.findViewById(R.id.Chart);
        ivRefresh = (ImageView) rootView.findViewById(R.id.ivRefresh);
        llNetError = (LinearLayout) rootView.findViewById(R.id.llNetError);
        // The info icon opens a dialog explaining yield and power; its confirm button closes it.
        iconInfo.setOnClickListener(view -> {
            ChartTipDialogBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.chart_tip_dialog, null, false);
            CommonDialog commonDialog = new CommonDialog.Builder(getContext())
                    .setView(binding.getRoot(), false).create();
            binding.tvYieldTips.setText(ResourceUtils.getString(R.string.I18N_COMMON_YIELD) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_YIELD_TIPS));
            binding.tvPowerTips.setText(ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_POWER_TIPS));
            binding.btnConfirm.setOnClickListener(btn -> commonDialog.dismiss());
            commonDialog.show();
        });

    }

    /**
     * Turns the energy strings into bar entries at x = index and records each raw string under its
     * x label in barValueMap for the marker. It returns an empty BarData when the list is empty.
     */
    private BarData buildBarData(int timeType, List<String> barValue) {
        BarData barData = new BarData();
        ArrayList<BarEntry> barValues = new ArrayList<BarEntry>();
        if (CollectionUtils.isNotEmpty(barValue)) {
            for (int i = 0; i < barValue.size(); i++) {
                barValueMap.put(xLabels.get(i), barValue.get(i));
                // 0.0f is passed to StringUtils.parseFloat as the fallback value, so placeholder
                // slots still get an entry at their index.
                barValues.add(new BarEntry(i, StringUtils.parseFloat(barValue.get(i), 0.0f)));
            }
        }
        if (!CollectionUtils.isEmpty(barValues)) {
            barDataSet = new BarDataSet(barValues, "bardata");
            barDataSet.setColor(0xff3399fe);
            barDataSet.setDrawValues(false);
            // In the day view, bars can be highlighted only when plan values exist; the other
            // views always allow it.
            if (timeType == 1) {
                if (StringUtils.hasValues(planValues)) {
                    barDataSet.setHighlightEnabled(true);
                } else {
                    barDataSet.setHighlightEnabled(false);
                }
            } else {
                barDataSet.setHighlightEnabled(true);
            }
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barData.addDataSet(barDataSet);
            // Bars sit one x unit apart at integer indices, so a width of 0.5 fills half of each
            // slot; the year-total view uses 0.05.
            if (timeType == 4) {
                barData.setBarWidth(0.05f);

            } else {
                barData.setBarWidth(0.5f);
            }
        }
        return barData;
    }

    /**
     * Builds the line the same way and fills lineValueMap by x label. refreshChart calls it only
     * for timeType 1, so there the line goes on the right axis.
     */
    private LineData buildLineData(int timeType, List<String> lineValue) {
        LineData lineData = new LineData();
        ArrayList<Entry> lineDataValues = new ArrayList<Entry>();
        if (CollectionUtils.isNotEmpty(lineValue)) {
            for (int i = 0; i < lineValue.size(); i++) {
                lineValueMap.put(xLabels.get(i), lineValue.get(i));
                lineDataValues.add(new Entry(i, StringUtils.parseFloat(lineValue.get(i), 0.0f)));
            }
        }
        if (!CollectionUtils.isEmpty(lineDataValues)) {
            lineDataSet = new LineDataSet(lineDataValues, "linedata");
            lineDataSet.setColor(0xff55b327);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setCircleHoleColor(0xff55b327);
            lineDataSet.setCircleColor(0xff55b327);
            lineDataSet.setFillColor(0xff55b327);
            lineDataSet.setDrawValues(false);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setHighLightColor(0xff0586c7);
            if (timeType != 1) {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            } else {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            lineData.addDataSet(lineDataSet);
        }
        return lineData;
    }

    /**
     * Aligns the value lists, chooses x labels and marker text for the period, builds the chart
     * data and sets up the axes, then draws with animation. It runs from the handler after each
     * successful load.
     */
    private void refreshChart() {
        // New maps on each refresh, so labels from an earlier load do not stay in the marker
        // lookup.
        barValueMap = new HashMap<String, String>();
        lineValueMap = new HashMap<String, String>();
        if (CollectionUtils.isEmpty(powerValues)) {
            powerValues = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(capacityValues)) {
            capacityValues = new ArrayList<>();
        }
        //电能值
        int index = 0;//电能数据最后一个有效值的下标，0开始
        // Scans from the end for the last entry that is not "--". If all entries are "--" or the
        // list is empty, index stays 0.
        for (int i = powerValues.size() - 1; i >= 0; i--) {
            if (!"--".equals(powerValues.get(i))) {
                index = i;
                break;
            }
        }
        //容量值
        int planIndex = 0;
        for (int i = capacityValues.size() - 1; i >= 0; i--) {
            if (!"--".equals(capacityValues.get(i))) {
                planIndex = i;
                break;
            }
        }
        index = Math.max(index, planIndex);//取两组数据最后一个有效值下标的较大者
        // Example: power [1, 2, --, --] gives 1 and capacity [5, 6, 7, --] gives 2, so index is 2
        // and power is cut to [1, 2, --]. Power [] with capacity [5, 6] pads power to [--, --].
        // Two empty lists still yield one "--" slot.
        if (powerValues.size() > index + 1) {
            powerValues = powerValues.subList(0, index + 1);
        }
        if (powerValues.size() < index + 1) {
            int missingCount = index + 1 - powerValues.size();
            for (int i = 0; i < missingCount; i++) {
                powerValues.add("--");
            }
        }
        // Only the day view has capacity values to align; in the other views capacityValues stays
        // as loaded.
        if (timeType == 1) {
            if (capacityValues.size() > index + 1) {
                capacityValues = capacityValues.subList(0, index + 1);
            }
            if (capacityValues.size() < index + 1) {
                int missingCount = index + 1 - capacityValues.size();
                for (int i = 0; i < missingCount; i++) {
                    capacityValues.add("--");
                }
            }
        }

        // The argument constructor already set the context from BaseUtil; otherwise the activity
        // is used.
        context = context == null ? getActivity() : context;
        combinedData = new CombinedData();
        switch (timeType) {
            // Day view: every time-of-day label is used, so xLabels can be longer than the data
            // and the axis reaches past the last value.
            case 1:
                markerView = new MyMarkerView(context, R.layout.custom_marker_view);
                if (hourLabels.length >= powerValues.size()) {
                    xLabels = Arrays.asList(hourLabels);
                    chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(hourLabels));
                }
                chart.getXAxis().setLabelCount(8);    //设置坐标分成几段
                markerView.setBasicInfo(ResourceUtils.getString(R.string.I18N_COMMON_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON), ResourceUtils.getString(R.string.I18N_COMMON_YIELD), energyUnit, ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER), planUnit);
                break;
            case 2:
                markerView = new MyMarkerView(context, R.layout.one_marker_view);
                // Month view: one label per value. For example, 30 values give labels "1" to "30",
                // and setLabelCount(30 / 2) shows 15 of them.
                if (dayLabels.length >= powerValues.size()) {
                    xLabels = Arrays.asList(Arrays.copyOfRange(dayLabels, 0, powerValues.size()));
                    chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(Arrays.copyOfRange(dayLabels, 0, powerValues.size())));
                }
                chart.getXAxis().setLabelCount(xLabels.size() / 2);
                markerView.setBasicInfo2(ResourceUtils.getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON), ResourceUtils.getString(R.string.I18N_COMMON_YIELD), energyUnit);
                // The marker receives the period as yyyy-MM here; the year view passes yyyy.
                markerView.getDate(DateUtil.format(date, "yyyy-MM"));
                break;
            case 3:
                markerView = new MyMarkerView(context, R.layout.one_marker_view);
                // Year view: up to 12 month labels, trimmed to the value count.
                if (monthLabels.length >= powerValues.size()) {
                    xLabels = Arrays.asList(Arrays.copyOfRange(monthLabels, 0, powerValues.size()));
                    chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(Arrays.copyOfRange(monthLabels, 0, powerValues.size())));
                    chart.getXAxis().setLabelCount(xLabels.size());
                }
                markerView.setBasicInfo2(ResourceUtils.getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON), ResourceUtils.getString(R.string.I18N_COMMON_YIELD), energyUnit);
                markerView.getDate(DateUtil.format(date, "yyyy"));
                break;
            case 4:
                markerView = new MyMarkerView(context, R.layout.one_marker_view);
                xLabels = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(powerValues)) {
                    for (int i = 0; i < powerValues.size(); i++) {
                        // Total view: consecutive years ending at NOW_TIME.nowYear, so three
                        // values with nowYear Y give the labels Y-2, Y-1 and Y.
                        xLabels.add(String.valueOf((SungrowConstants.NOW_TIME.nowYear) - (powerValues.size()) + 1 + i));
                    }
                } else {
                    xLabels.add("");
                }
                chart.getXAxis().setLabelCount(xLabels.size());    //设置坐标分成几段
                chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
                markerView.setBasicInfo2(ResourceUtils.getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON), ResourceUtils.getString(R.string.I18N_COMMON_YIELD), energyUnit);
                break;
        }
        if (combinedData != null) {
            // The day view sets both bar and line data and gives the marker both maps; the other
            // views get bars only and a null line map.
            if (timeType == 1) {
                if (StringUtils.hasValues(planValues)) {
                    combinedData.setData(buildBarData(timeType, powerValues));
                    combinedData.setData(buildLineData(timeType, capacityValues));
                } else {
                    combinedData.setData(buildLineData(timeType, capacityValues));
                    combinedData.setData(buildBarData(timeType, powerValues));
                }
                markerView.setFiltData(lineValueMap,
                        barValueMap, combinedData, xLabels);
            } else {
                combinedData.setData(buildBarData(timeType, powerValues));
                markerView.setFiltData(null,
                        barValueMap, combinedData, xLabels);
            }

        }
        chart.setMarker(markerView);

        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A range of -0.5 to xLabels.size() keeps the first bar inside the plot, since it is
        // centered at 0 and spans -0.25 to 0.25 at width 0.5. It also leaves space after the last
        // index: with 12 months the axis runs to 12 while the last bar sits at 11.
        xAxis.setAxisMaximum(xLabels.size());
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setTextColor(R.color.darkgray);
        //设置右边的Y轴
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);    //不画格线
        rightAxis.setGranularityEnabled(true);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setLabelCount(5, false);  //设置Y轴分段数量
        rightAxis.setTextColor(R.color.darkgray);
        rightAxis.setDrawAxisLine(true);
        //设置左边的Y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawGridLines(true);    //画格线
        leftAxis.setTextColor(R.color.darkgray);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawAxisLine(true);
        // The right axis only carries the line, so it is hidden outside the day view.
        if (timeType != 1) {
            rightAxis.setEnabled(false);
        }
        chart.getLegend().setEnabled(false);  //设置图例不显示
        chart.setScaleEnabled(false);  //不能缩放
        chart.setPinchZoom(false);
        // setData comes before invalidate and the animation so that both act on the new data.
        chart.setData(combinedData);
        chart.invalidate();  //刷新图表
        chart.animateXY(1000, 1000);  //绘制动画效果
        chart.getDescription().setEnabled(false);

    }

    /**
     * Hides both the chart and the error panel and spins the refresh icon while a request runs.
     */
    private void showLoading() {
        llChartView.setVisibility(View.GONE);
        llNetError.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.VISIBLE);
        if (refreshAnimation != null) {
            ivRefresh.setAnimation(refreshAnimation);
        }
    }

    /**
     * Stops the spinner and leaves only the retry panel visible; onClick wires that panel to
     * loadData.
     */
    private void showNetError() {
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        llChartView.setVisibility(View.GONE);
        llNetError.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the spinner and shows the chart. The error panel needs no change because showLoading
     * hid it before the request.
     */
    private void hideLoading() {
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        llChartView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the error panel is registered with this listener; a tap reloads the current period.
        if (v.getId() == llNetError.getId()) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and binds the views. The host must be a PowerTrendsActivity for the cast below
        // to hold.
        rootView = inflater.inflate(R.layout.fragment_powertrends_chart, container, false);
        initView();
        initAction();

        // The activity is kept for loadData, which asks it for getPsId().
        activity = (PowerTrendsActivity) getActivity();
        // Replaces the constructor's timeType after initAction has already used that value for the
        // legend layout.
        timeType = activity.getDateType();

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts the first load once the view exists, since the callbacks update the bound views.
        loadData();
    }


    /**
     * Clears the lists, shows the spinner and starts one request: minute-level point data for the
     * day view when getPsId() is non-empty, otherwise the history query. Both success paths post
     * message 1 to refreshHandler. Null data or a result code other than "1" shows the retry
     * panel.
     */
    public void loadData() {
        showLoading();
        powerValues.clear();
        capacityValues.clear();
        String year, month, day;
        if (timeType != 1) {
            if (date == null) {
                year = String.valueOf(DateUtil.getCurrentYear());
                month = String.valueOf(DateUtil.getCurrentMonth());
                day = String.valueOf(DateUtil.getCurrentMonth());
            } else {
                year = String.valueOf(DateUtil.getCalendar().getYear(date));
                // The calendar month gets 1 added before padding, and values under 10 get a
                // leading zero, so 3 becomes "03"; the day is padded the same way.
                if (DateUtil.getCalendar().getMonth(date) + 1 >= 10) {
                    month = String.valueOf(DateUtil.getCalendar().getMonth(date) + 1);
                } else {
                    month = String.valueOf(0 + "" + (DateUtil.getCalendar().getMonth(date) + 1));
                }
                if (DateUtil.getCalendar().getDay(date) >= 10) {
                    day = String.valueOf(DateUtil.getCalendar().getDay(date));
                } else {
                    day = String.valueOf(0 + "" + DateUtil.getCalendar().getDay(date));
                }
            }
        } else {
            // A non-empty getPsId() switches the day view to minute data at intervalMinutes steps
            // for the whole day, from 000000 to 235959.
            if (!TextUtils.isEmpty(activity.getPsId())) {
                if (date != null) {
                    dateString = DateUtil.format(date, "yyyyMMdd");
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    dateString = dateFormat.format(new Date());
                }
                // Both point ids are requested together; each returned MinPowerBean adds one
                // energy value and one capacity value, in order.
                addToHttpCallList(HttpRequest.queryDevicePointMinuteDataList(deviceId + "_11_0_0", "p83022,p83033", dateString + "000000", dateString + "235959", String.valueOf(intervalMinutes), new HttpGlobalHandlerCallback<List<MinPowerBean>>() {
                    @Override
                    public void onError(ErrorNetType error) {
                        super.onError(error);
                        showNetError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(JsonResults<List<MinPowerBean>> results) {

                        // Missing data goes through onError, so the retry panel shows instead of
                        // an empty chart.
                        if (results.getResult_data() == null) {
                            onError(null);
                            return;
                        }
                        for (MinPowerBean data : results.getResult_data()) {
                            powerValues.add(data.getPowerDataX());
                            capacityValues.add(data.getCapacityX());
                        }

                        // Units here are fixed string resources, unlike the history path, which
                        // takes them from the response.
                        energyUnit = ResourceUtils.getString(R.string.I18N_COMMON_KWH);
                        if (timeType == 1) {
                            planValues = capacityValues;
                            planUnit = ResourceUtils.getString(R.string.I18N_COMMON_KW);
                        }

                        tvHeadLeftUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + energyUnit + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                        tvHeadRightUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + planUnit + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                        refreshHandler.sendEmptyMessageDelayed(1, 0);
                    }
                }));
                // Returns so that the history request below is not sent as well.
                return;
            } else {
                // With no getPsId() value, the day view uses the history query, with the date
                // split into year, month and day.
                if (date != null) {
                    year = DateUtil.format(date, "yyyy");
                    month = DateUtil.format(date, "MM");
                    day = DateUtil.format(date, "dd");
                } else {
                    year = DateUtil.getCurrentYear();
                    month = DateUtil.getCurrentMonth();
                    day = DateUtil.getCurrentDayText();
                }
            }
        }
        // 4 - timeType maps the views to the request's type code: day sends 3, month 2, year 1 and
        // total 0.
        addToHttpCallList(HttpRequest.getHistoryInfo(BaseApplication.getInstance().getUser_id(), String.valueOf(4 - timeType), year, month, day, deviceId, new HttpGlobalHandlerCallback<HistoryElecBean>() {
            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
                showNetError();
            }

            @Override
            public void onSuccess(JsonResults<HistoryElecBean> results) {
                // "1" is the only result code treated as success.
                if ("1".equals(results.getResult_code())) {
                    HistoryElecBean result_data = results.getResult_data();
                    if (result_data != null) {
                        powerValues.addAll(result_data.getActual_energy());
                        // An empty unit from the server falls back to the kWh string resource; the
                        // plan unit falls back to kW in the same way.
                        energyUnit = StringUtils.isEmpty(result_data.getActual_energy_unit()) ? ResourceUtils.getString(R.string.I18N_COMMON_KWH) : result_data.getActual_energy_unit();
                        if (timeType == 1) {
                            // Plan values are read only in the day view, and planValues then
                            // shares its list with capacityValues.
                            capacityValues.addAll(result_data.getPlan_energy());
                            planValues = capacityValues;
                            planUnit = StringUtils.isEmpty(result_data.getPlan_energy_unit()) ? ResourceUtils.getString(R.string.I18N_COMMON_KW) : result_data.getPlan_energy_unit();
                        }

                        tvHeadLeftUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + energyUnit + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                        // The right unit header is set in every view but is visible only in the
                        // day view, as initAction arranges.
                        tvHeadRightUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + planUnit + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                        refreshHandler.sendEmptyMessageDelayed(1, 0);
                    } else {
                        onError(null);
                    }
                } else {
                    onError(null);
                }

            }
        }));
    }

}

/*
 * Shows an energy chart that pairs actual values as bars with plan or power values as a line, for
 * one of four time spans picked by timeType: 1 uses hour labels, 2 uses day labels for the month
 * of date, 3 uses month labels, and 4 uses labels sent in the reply. onCreateView finds the views,
 * initData sets captions and axes and derives the year, month and day strings, then loadHistory
 * requests the data. A successful reply goes to showChartData, which picks xLabels, builds the bar
 * and line sets and hands them with the value maps to the marker view. The two builders read the
 * shared xLabels and values fields, so those are assigned first. When the request finishes, the
 * wait view gives way to the content and the listener is told.
 */
package com.priberel.managerlib.fragment.analyze;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.HistoryElecBean;
import com.priberel.managerlib.widget.MyMarkerView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发电量统计
 */
@SuppressLint("ValidFragment")
public class SummaryStatisticFragment extends BaseFragment {

    /**
     * 总视图
     */
    private View rootView;
    /**
     * 总布局视图
     */
    private View contentView;
    /**
     * 等待视图
     */
    private View waitRefreshView;

    /**
     * 图表
     */
    private CombinedChart chart;

    private TextView titleText;
    private TextView electricityText;
    private TextView powerText;
    /**
     * Legend swatches, coloured in initView with the same colours as the bar and line data sets.
     */
    private TextView legendBarText;
    private TextView legendLineText;
    /**
     * Filled in initData only for time types 1 and 2.
     */
    private TextView electricityNameText;
    private TextView powerNameText;
    /**
     * 点击图表，数据显示在此
     */
    private MyMarkerView markerView;

    /**
     * 数据
     */
    private CombinedData combinedData;
    /**
     * 计划数据，用于判断是否存在有效的数据
     */
    private List<String> values;
    /**
     * x轴数据
     */
    private String[] monthLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Day labels run to 31; for time type 2 only the first getDaysOfMonth(date) of them are used,
     * so a 30-day month gets labels 1 to 30.
     */
    private String[] dayLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Hour labels start at 1:00, so index 0 of hourly data is shown as 1:00 and index 23 as 24:00.
     */
    private String[] hourLabels =
            new String[]{"1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};

    /**
     * Labels of the current chart, chosen in showChartData; createBarData and createLineData call
     * xLabels.get(i) for each data index, so the list must be at least as long as the data handed
     * to them.
     */
    private List<String> xLabels = new ArrayList<>();
    /**
     * 功率
     */
    private String powerTitle = "";
    /**
     * Default unit of the power caption; the caption text takes the plan unit from the reply
     * instead when that unit is non-empty.
     */
    private String kwUnit = "";
    /**
     * 电量
     */
    private String yieldTitle = "";
    /**
     * Default unit of the yield caption; the caption text takes the actual unit from the reply
     * instead when that unit is non-empty.
     */
    private String kwhUnit = "";
    /**
     * 时间类型：年、月、日
     */
    private int timeType;
    /**
     * Date the chart is built around; when null, the current year, month and day are used for the
     * request and the current year and month for the marker texts.
     */
    private Date date;
    /**
     * Set in showChartData to the year, a hyphen and the two-digit month, and passed to the marker
     * for time type 2; yearText alone goes to the marker for type 3.
     */
    private String monthText;
    private String yearText;
    /**
     * 点击图表，数据
     */
    private Map<String, String> lineValueMap;
    /**
     * Map each x label to the raw value text, with missing values kept as "--"; rebuilt on each
     * call of the builders and handed to the marker view. A label that repeats keeps only its last
     * value.
     */
    private Map<String, String> barValueMap;

    /**
     * Application context, so no activity is held; it is null after a system rebuild until
     * onCreateView sets it.
     */
    private Context appContext;

    /**
     * Used when the system recreates the fragment; the state then comes from the arguments in
     * onCreateView.
     */
    public SummaryStatisticFragment() {
        super();
    }

    /**
     * Type and date go both into fields and into the arguments bundle, so the no-argument rebuild
     * can restore them; listener and context are not in the bundle, so after a rebuild listener
     * stays null.
     */
    public SummaryStatisticFragment(int type, Date date, Context context, OnFinishedListener listener) {
        super();
        this.listener = listener;
        this.timeType = type;
        this.date = date;
        this.appContext = context.getApplicationContext();
        Bundle args = new Bundle();
        args.putInt("time_type", type);
        args.putSerializable("date", date);
        setArguments(args);

        // Captions are read here because initData writes them into the views before any reply
        // arrives.
        this.powerTitle = ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER);
        this.kwUnit = ResourceUtils.getString(R.string.I18N_COMMON_KW);
        this.yieldTitle = ResourceUtils.getString(R.string.I18N_COMMON_YIELD);
        this.kwhUnit = ResourceUtils.getString(R.string.I18N_COMMON_KWH);
    }

    private void initAction() {

    }

    /**
     * Writes captions and chart styling, derives the date strings, then starts loadHistory; every
     * view field is used, so initView must have run first.
     */
    private void initData() {

        powerText.setText(powerTitle + "(" + kwUnit + ")");
        electricityText.setText(yieldTitle + "(" + kwhUnit + ")");

        //设置标题、图例
        switch (timeType) {
            // Types 1 and 2 plot the power line on the right axis, so that axis is enabled and
            // both legend names are filled.
            case 1:
                electricityNameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_YIELD));
                powerNameText.setText(powerTitle);
                titleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHART_TITLE_DAY));
                chart.getAxisRight().setEnabled(true);
                break;
            case 2:
                electricityNameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_YIELD));
                powerNameText.setText(powerTitle);
                titleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHART_TITLE_MONTH));
                chart.getAxisRight().setEnabled(true);
                break;
            // Types 3, 4 and any other value hide the power caption and turn off the right axis;
            // any exception in these steps is swallowed so the rest of the setup still runs.
            case 4:
            case 3:
            default:
                try {
                    powerText.setVisibility(View.INVISIBLE);
                    titleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLAN));
                    chart.getAxisRight().setEnabled(false);
                } catch (Exception e) {

                }
                break;
        }

        chart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA_FOUND));
        // no description text
        chart.getDescription().setEnabled(false);

        chart.setHighlightFullBarEnabled(false);
        chart.setBackgroundColor(Color.parseColor("#00000000"));
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        // Bars come before lines in the draw order, so the line is painted over the bars.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Both axes start at zero; the builders clamp negative values to zero, so no entry falls
        // below the axis.
        rightAxis.setAxisMinValue(0f);
        rightAxis.setTextColor(Color.parseColor("#696969"));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.parseColor("#696969"));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A minimum of -0.5 leaves half a slot before the first entry at x = 0;
        // setAxisMaximum(xLabels.size()) in showChartData leaves matching room after the last one.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#f1f1f1"));
        xAxis.setTextColor(Color.parseColor("#696969"));

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setClickable(true);
        chart.getLegend().setEnabled(false); // 不显示下方标记
        // enable scaling (zooming) on the chart
        chart.setScaleEnabled(false);
        // enable pinch zoom to avoid scaling x and y axis separately
        chart.setPinchZoom(false);
        chart.animateXY(1000, 1000);

        String year, month, day;
        // Types other than 1 build the strings from DateUtil getters and pad month and day by
        // hand; type 1 formats the date with patterns instead. With a date set, both paths give a
        // two-digit month and day.
        if (timeType != 1) {
            if (date == null) {
                year = String.valueOf(DateUtil.getCurrentYear());
                month = String.valueOf(DateUtil.getCurrentMonth());
                day = String.valueOf(DateUtil.getCurrentMonth());
            } else {
                year = String.valueOf(DateUtil.getInstance().getYear(date));
                // getMonth is treated as zero-based, so 1 is added: 2 becomes "03", while 11
                // becomes "12" with no padding.
                month = DateUtil.getInstance().getMonth(date) + 1 < 10 ? String.valueOf("0" + (DateUtil.getInstance().getMonth(date) + 1)) : String.valueOf(DateUtil.getInstance().getMonth(date) + 1);
                day = DateUtil.getInstance().getDay(date) < 10 ? String.valueOf("0" + DateUtil.getInstance().getDay(date)) : String.valueOf(DateUtil.getInstance().getDay(date));
            }
        } else {
            if (date != null) {
                year = DateUtil.format(date, "yyyy");
                month = DateUtil.format(date, "MM");
                day = DateUtil.format(date, "dd");
            } else {
                year = DateUtil.format(DateUtil.toDate(DateUtil.getCurrentTime()), "yyyy");
                month = DateUtil.format(DateUtil.toDate(DateUtil.getCurrentTime()), "MM");
                day = DateUtil.format(DateUtil.toDate(DateUtil.getCurrentTime()), "dd");
            }
        }

        // The request type is 4 - timeType: type 1 sends 3, type 2 sends 2, type 3 sends 1 and
        // type 4 sends 0.
        loadHistory(BaseApplication.getInstance().getUser_id(), 4 - timeType, year, month, day);
    }

    /**
     * Looks up views in rootView, so it has to run after the inflate in onCreateView and before
     * initData.
     */
    private void initView() {
        contentView = rootView.findViewById(R.id.ll_content_view);
        waitRefreshView = rootView.findViewById(R.id.iv_wait_refresh);
        chart = rootView.findViewById(R.id.chart);
        titleText = rootView.findViewById(R.id.tv_summary_title);
        legendBarText = rootView.findViewById(R.id.legend_bar);
        legendBarText.setBackgroundColor(0xff3399fe);
        legendLineText = rootView.findViewById(R.id.legend_line);
        legendLineText.setBackgroundColor(0xff55b327);
        electricityText = rootView.findViewById(R.id.tv_electricity_text);
        powerText = rootView.findViewById(R.id.tv_power_text);
        electricityNameText = rootView.findViewById(R.id.tv_electricity_name);
        powerNameText = rootView.findViewById(R.id.tv_power_name);
    }

    /**
     * 查询历史发电量
     *
     * @param year
     * @param month
     * @param day
     * @param type
     */
    private void loadHistory(String userId, int type, String year, String month, String day) {
        // The request built by HttpRequest.getHistoryInfo is passed to addToHttpCallList; the
        // reply arrives through the callback below.
        addToHttpCallList(HttpRequest.getHistoryInfo(userId, String.valueOf(type), year, month, day, null, new HttpGlobalHandlerCallback<HistoryElecBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onFinish() {
                // listener is null after a system rebuild, hence the check before the call.
                if (listener != null) {
                    listener.onFinished();
                }
                waitRefreshView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(JsonResults<HistoryElecBean> result) {
                // result_code is parsed as an integer, so non-numeric text throws
                // NumberFormatException; only code 1 with non-null data reaches showChartData,
                // anything else goes to onError(null).
                if (1 == Integer.parseInt(result.getResult_code())) {
                    HistoryElecBean elecBean = result.getResult_data();
                    if (elecBean == null) {
                        onError(null);
                    } else {
                        showChartData(elecBean.getPlan_energy(),
                                elecBean.getPlan_energy_unit(),
                                elecBean.getActual_energy(),
                                elecBean.getActual_energy_unit(),
                                elecBean.getYear_list());
                    }
                } else {
                    onError(null);
                }
            }

        }));
    }

    /**
     * 设置数据
     *
     * @param planDatas
     * @param planUnit
     * @param actualDatas
     * @param actualUnit
     * @param x
     */
    @SuppressWarnings("deprecation")
    private void showChartData(List<String> planDatas, String planUnit, List<String> actualDatas, String actualUnit, List<String> x) {
        // Units from the reply, when non-empty, replace the defaults in the captions; the same
        // units are passed to the marker view below.
        if (!TextUtils.isEmpty(planUnit)) {
            powerText.setText(powerTitle + "(" + planUnit + ")");
        }
        if (!TextUtils.isEmpty(actualUnit)) {
            electricityText.setText(yieldTitle + "(" + actualUnit + ")");
        }
        // A new marker view is made for every reply and set on the chart in place of any earlier
        // one.
        markerView = new MyMarkerView(appContext, R.layout.custom_marker_view);
        // 设置自定义的视图与边界的间距
        markerView.setPadding(45);
        // 设置text和markerview
        chart.setMarkerView(markerView);


        // yearText and monthText only feed the marker; date null falls back to the current year
        // and month.
        if (date == null) {
            yearText = String.valueOf(DateUtil.getCurrentYear());
            monthText = String.valueOf(DateUtil.getCurrentMonth());
        } else {
            yearText = String.valueOf(DateUtil.getInstance().getYear(date));
            monthText = DateUtil.getInstance().getMonth(date) + 1 < 10 ? String.valueOf("0" + (DateUtil.getInstance().getMonth(date) + 1)) : String.valueOf(DateUtil.getInstance().getMonth(date) + 1);
        }
        monthText = yearText + "-" + monthText;

        switch (timeType) {
            case 1:
                // 清理该type下原有的数据
                if (hourLabels.length >= planDatas.size()) {
                    xLabels = Arrays.asList(hourLabels);
                    combinedData = new CombinedData();
                }
                markerView.setBasicInfo(ResourceUtils.getString(R.string.I18N_COMMON_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                        ResourceUtils.getString(R.string.I18N_COMMON_YIELD), actualUnit,
                        ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER), planUnit);
                break;

            case 2:
                if (dayLabels.length >= planDatas.size()) {
                    // Labels are cut to the number of days in the month of date; copyOfRange
                    // returns a new array, so dayLabels itself is unchanged.
                    xLabels = Arrays.asList((String[]) Arrays.copyOfRange(dayLabels, 0, DateUtil.getInstance().getDaysOfMonth(date)));
                    combinedData = new CombinedData();
                }
                markerView.getDate(monthText);
                markerView.setBasicInfo(ResourceUtils.getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                        ResourceUtils.getString(R.string.I18N_COMMON_YIELD), actualUnit,
                        ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER), planUnit);
                break;

            case 3:
                // 清理该type下原有的数据
                if (monthLabels.length >= planDatas.size()) {
                    // Month labels are cut to the length of the plan list: 5 plan values give
                    // labels 1 to 5.
                    xLabels = Arrays.asList((String[]) Arrays.copyOfRange(monthLabels, 0, planDatas.size()));
                    combinedData = new CombinedData();
                }
                markerView.getDate(yearText);
                markerView.setBasicInfo(ResourceUtils.getString(R.string.I18N_COMMON_MONTH_SUFFIX) + ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                        ResourceUtils.getString(R.string.I18N_COMMON_ACTUAL_ENERGY_YIELD), actualUnit,
                        ResourceUtils.getString(R.string.I18N_COMMON_PLANNED_GENARATE), planUnit);
                break;

            case 4:
                // 清理该type下原有的数据
                if (monthLabels.length >= planDatas.size() && CollectionUtils.isEmpty(x)) {
                    xLabels = new ArrayList<>();
                    xLabels.add("");
                } else {
                    xLabels = x;
                }
                combinedData = new CombinedData();
                markerView.setBasicInfo(ResourceUtils.getString(R.string.I18N_COMMON_YEAR_ITEM) + ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                        ResourceUtils.getString(R.string.I18N_COMMON_ACTUAL_ENERGY_YIELD), actualUnit,
                        ResourceUtils.getString(R.string.I18N_COMMON_PLANNED_GENARATE), planUnit);
                break;
        }

        // values must be assigned before createBarData runs, because that method reads it to
        // decide whether bars can be highlighted.
        this.values = planDatas;
        //存在有效的数据，bar在line显示在上层，方便点击显示。
        if (StringUtils.hasValidData(planDatas)) {
            // Both branches add one bar set from the actual values and one line set from the plan
            // values; only the order of the two calls depends on the plan data.
            combinedData.setData(createBarData(appContext, actualDatas));
            combinedData.setData(createLineData(appContext, planDatas));
        } else {
            combinedData.setData(createLineData(appContext, planDatas));
            combinedData.setData(createBarData(appContext, actualDatas));
        }

        // 显示水平标签数量，可垂直等距手动输入
        switch (timeType) {
            case 1:
                // Label counts: 24 hour labels / 4 = 6 shown, a 31-day month / 2 = 15 and a 30-day
                // month 15, while months and years show every label.
                chart.getXAxis().setLabelCount(xLabels.size() / 4);
                break;
            case 2:
                chart.getXAxis().setLabelCount(xLabels.size() / 2);
                break;
            case 3:
                chart.getXAxis().setLabelCount(xLabels.size());
                break;
            case 4:
                chart.getXAxis().setLabelCount(xLabels.size());
                break;
        }

        //  所有数据设置完成，再进行显示数据的设置。
        markerView.setFiltData(lineValueMap, barValueMap, combinedData, xLabels);


        // The formatter maps each entry index to its label; with the maximum at xLabels.size() and
        // the minimum at -0.5, each entry sits centred in its slot.
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
        chart.getXAxis().setAxisMaximum(xLabels.size());
        // 设置x轴数据的数量度
        chart.setData(combinedData);
        chart.invalidate();
    }

    /**
     * Bar数据显示设置。
     *
     * @param context
     * @param datas
     * @return
     */
    private BarData createBarData(Context context, List<String> datas) {
        // One bar per value at x = index: "--" gives a zero-height bar while the map keeps "--",
        // text that does not parse falls back to 0, and negatives are clamped to 0. Example:
        // ["4.2","--","-1"] gives heights 4.2, 0, 0 with map texts "4.2", "--", "-1".
        BarData barData = new BarData();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        float tempVal;// 存放bar原值
        barValueMap = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            if ("--".equals(datas.get(i))) {
                tempVal = StringUtils.toFloat("0", 0f);
                barValueMap.put(xLabels.get(i), "--");
            } else {
                tempVal = StringUtils.toFloat(datas.get(i), 0f);
                barValueMap.put(xLabels.get(i), datas.get(i));
            }

            if (tempVal < 0) {
                tempVal = 0.0f;
            }
            yVals1.add(new BarEntry(i, tempVal));
        }

        BarDataSet set = new BarDataSet(yVals1, null);
        // bar的颜色
        set.setColor(0xff3399fe);

        set.setValueTextColor(Color.rgb(167, 188, 255));
        set.setValueTextSize(10f);
        //存在有效的数据，bar不显示在上层，不方便点击显示。
        if (StringUtils.hasValidData(values)) {
            set.setHighlightEnabled(true);
        } else {
            set.setHighlightEnabled(false);
        }
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        // An empty input list adds no data set, so the chart has no bar set at all.
        if (!set.getValues().isEmpty()) {
            barData.addDataSet(set);
        }
        // Type 4 narrows bars for few years: up to 3 values use width 0.1, 4 to 6 use 0.4, more
        // use 0.55 as all other types do; widths are in x units, one unit per entry.
        if (timeType == 4) {
            if (datas.size() <= 3) {
                barData.setBarWidth(0.1F);// set custom bar width
            } else if (datas.size() > 3 && datas.size() <= 6) {
                barData.setBarWidth(0.4F);// set custom bar width
            } else {
                barData.setBarWidth(0.55F);// set custom bar width
            }
        } else {
            barData.setBarWidth(0.55F);// set custom bar width
        }

        return barData;
    }

    /**
     * line数据显示设置。
     *
     * @param context
     * @param datas
     * @return
     */
    private LineData createLineData(Context context, List<String> datas) {
        // index ends up one past the last entry that is not "--", so trailing missing values make
        // no points: ["5","--","3","--","--"] gives index 3 and points at x 0, 1, 2, the middle
        // one at 0 with map text "--". An empty or all-"--" list gives index 0 and no points.
        LineData lineData = new LineData();
        lineValueMap = new HashMap<>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        float tempVal;// 存放line原值
        // 删除最后一段plan数据==--数据
        int index = 0;
        if (CollectionUtils.isNotEmpty(datas)) {
            for (int i = datas.size() - 1; i >= 0; i--) {
                if (!"--".equals(datas.get(i))) {
                    index = i + 1;
                    break;
                }
            }
        }
        for (int i = 0; i < index; i++) {
            // The test asks whether "--" contains the entry, so "-" counts as missing as well as
            // "--".
            if ("--".contains(datas.get(i))) {
                tempVal = StringUtils.toFloat("0", 0f);
                lineValueMap.put(xLabels.get(i), "--");
            } else {
                tempVal = StringUtils.toFloat(datas.get(i), 0f);
                lineValueMap.put(xLabels.get(i), datas.get(i));
            }

            if (tempVal < 0) {
                tempVal = 0.0f;
            }
            yVals1.add(new Entry(i, tempVal));
        }

        LineDataSet set = new LineDataSet(yVals1, null);
        // isExistence turns true at the first entry, trailing ones included, that is neither "0"
        // nor "--"; otherwise line and circles get zero size. Text such as "0.0" still counts as
        // valid here.
        boolean isExistence = false;// 是否存在有效数据,即非0且非--的值
        int i;
        for (i = 0; i < datas.size(); i++) {
            if (!"0".equals(datas.get(i)) && !"--".equals(datas.get(i))) {
                isExistence = true;
                break;
            }
        }
        // 无值时不显示点
        if (isExistence) {
            set.setLineWidth(1.5f);
            set.setCircleSize(2.5f);
        } else {
            set.setLineWidth(0f);
            set.setCircleSize(0f);
        }

        // line及圆圈颜色
        set.setColor(0xff55b327);
        set.setCircleColor(0xff55b327);
        set.setFillColor(0xff55b327);
        set.setDrawCircleHole(false);
        set.setDrawValues(false);
        set.setValueTextSize(10F);
        set.setHighlightEnabled(true);
        set.setValueTextColor(Color.rgb(240, 238, 70));
        set.setHighLightColor(0xff0586c7);
        //设置同bar一致，二者都使用同一个数据轴
        switch (timeType) {
            // Types 1 and 2 plot the line on the right axis, which initData enables for them;
            // types 3 and 4 share the left axis with the bars, and other types keep the data set's
            // default axis.
            case 1:
            case 2:
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
                break;
            case 3:
            case 4:
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                break;
        }
        // As with the bars, a line with no points adds no data set.
        if (!set.getValues().isEmpty()) {
            lineData.addDataSet(set);
        }

        return lineData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from a container are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_summary_statistic, null);
        // The system rebuilds the fragment (a rotation) through the no-argument constructor: the
        // type and date come back from the arguments, the context and captions are read again.
        if (appContext == null && getArguments() != null) {
            timeType = getArguments().getInt("time_type");
            date = (Date) getArguments().getSerializable("date");
            appContext = inflater.getContext().getApplicationContext();
            powerTitle = ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER);
            kwUnit = ResourceUtils.getString(R.string.I18N_COMMON_KW);
            yieldTitle = ResourceUtils.getString(R.string.I18N_COMMON_YIELD);
            kwhUnit = ResourceUtils.getString(R.string.I18N_COMMON_KWH);
        }
        // initView must run before initData, which writes into the views and starts the request.
        initView();
        initData();
        initAction();
        return rootView;
    }

    /**
     * 回调接口
     */
    private OnFinishedListener listener;

    /**
     * 回调接口
     */
    public interface OnFinishedListener {
        /**
         * Called from onFinish of the history request, just before the wait view is hidden and the
         * content shown.
         */
        void onFinished();
    }

}

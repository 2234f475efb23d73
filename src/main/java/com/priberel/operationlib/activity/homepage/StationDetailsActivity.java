/*
 * Shows one power station's details: the station id comes from the launching intent, the views are
 * bound, and then four HTTP requests run whose callbacks fill the energy totals, the station info,
 * an hourly two-series line chart and a per-day bar chart for the chosen month. Date-picker
 * changes are debounced through DateDelayTimer, so only the last pick in a one-second window
 * re-requests the month's trends, using the year, month and day fields that the bar chart also
 * reads for its bar count. Pull-to-refresh runs every load again. Clicking a day, month or year
 * energy panel plays a flip animation, and its end callback cycles the visible panel. The address
 * icon opens a map with coordinates from the intent or from the loaded station info.
 */
package com.priberel.operationlib.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libbase.utils.Mycamera;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.ElecTotal;
import com.priberel.operationlib.bean.NowDate;
import com.priberel.operationlib.bean.PsInfoData;
import com.priberel.operationlib.bean.po.PowerTrends;
import com.priberel.operationlib.bean.vo.HourPointValueVo;
import com.priberel.operationlib.bean.vo.PowerTrendsVo;
import com.priberel.operationlib.helper.ChartLabels;
import com.priberel.operationlib.helper.MapNavigator;
import com.priberel.operationlib.widget.ListMarkView;
import com.priberel.operationlib.widget.ChartStyler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements AnimationListener so that onAnimationEnd receives the end of the panel flip started
 * in animateLayoutSwitch, and OnRefreshListener so that the refresh layout can call back into
 * onRefresh.
 */
public class StationDetailsActivity extends BaseActivity implements Animation.AnimationListener, OnRefreshListener {
    /**
     * 标题栏布局。
     */
    private NavigationBar titleBar;
    /**
     * 总电量数据。
     */
    private TextView totalElec, totalElecUnit;
    /**
     * 当前电量数据。
     */
    private TextView todayElec, todayElecUnit, monthElec, monthElecUnit, yearElec, yearElecUnit;
    /**
     * 实时功率数据。
     */
    private TextView powerUnitName, currentPowerData, currentPowerUnit;
    /**
     * Filled by showPsInfo, which uses a unit string resource as a fallback whenever the server
     * sends an empty unit.
     */
    private TextView environmentTemperatureData, environmentTemperatureUnit;
    private TextView installPowerData, installPowerUnit;
    private TextView componentTemperatureData, componentTemperatureUnit;
    /**
     * 地址。
     */
    private TextView addressTitle, address;
    // 标注地址 图标
    private View addressIcon;

    /**
     * 能量产出图表总单位。
     */
    private TextView energyChartUnit;
    /**
     * 能量产出图表。
     */
    private BarChart energyChart;

    /**
     * 实时功率。
     */
    private TextView nowPowerLeftUnit, nowPowerRightUnit;
    /**
     * Replaced by the chart that ChartStyler.build() returns each time showNowPowerChart runs; the
     * line marker reads this field when it is tapped.
     */
    private LineChart nowPowerChart;


    /**
     * 实时功率 图例的单位
     */
    private TextView power_unit, ratiational_unit;
    /**
     * Swatches coloured in initView with the same colour values used for the power line, the
     * P83012 line and the bars, so the legend matches the drawn series.
     */
    private View legendLine1, legendLine2, legendBar;

    /**
     * 当日电量图表的单位。
     */
    private TextView dayChartUnit;

    /**
     * 刷新。
     */
    private SgSwipeRefreshLayout swipeRefreshLayout;


    /**
     * 日历。
     */
    private DateChooseLayout dateChooseLayout;
    /**
     * Receives the year, month and day set by initDate.
     */
    private NowDate nowDate;
    /**
     * 查询日期的年。
     */
    private int year;
    /**
     * 查询日期的月。
     */
    private int month;
    /**
     * 查询日期的日。
     */
    private int day;
    /**
     * Set at once on every picker change, before the debounced year, month and day fields catch
     * up; the bar marker formats its yyyy-MM prefix from this value.
     */
    private Date date;
    /**
     * 电站ID。
     */
    private String psId;
    /**
     * 当日功率。
     */
    private Map<String, String> powerMap;
    /**
     * Keyed by hour label; showNowPowerChart stores the raw P83033 (powerMap) or P83012
     * (lineRatiMap) value, or "--" where that hour has no reading.
     */
    private Map<String, String> lineRatiMap;
    /**
     * Day labels of the current bar chart. The bar marker indexes into this array, so it must hold
     * one entry per bar.
     */
    private String[] xVals;

    /**
     * The LineData that showNowPowerChart built most recently.
     */
    private LineData lineData;
    /**
     * 数据模块。
     */
    private ElecTotal elecTotal;
    /**
     * The last station info that loaded; reverseGeocodeAddress does nothing until requestPsInfo
     * has succeeded once.
     */
    private PsInfoData psInfo;



    /**
     * 总电量单位布局
     */
    private LinearLayout totalPowerUnitLayout;


    /**
     * Set by each panel click and cleared in onAnimationEnd before the reveal animation starts, so
     * each click switches panels only once.
     */
    private boolean isHeaderLayoutAnimation = true;


    /**
     * The newest debounce timer. DateDelayTimer.onFinish compares itself with this field, so a
     * timer that a later pick has replaced does nothing.
     */
    private DateDelayTimer dateDelayTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.opera_activity_device_details);
        // Every request below uses psId, so it must be read before loadAllData runs.
        psId = getIntent().getStringExtra("ps_id");

        // initView must run before loading: it calls initDate, which sets the year, month and day
        // that requestPowerTrends receives, and the callbacks write into views bound here.
        initView();

        loadAllData();

    }

    /**
     * 电站信息界面的视图层操作。
     */
    private void initView() {

        totalPowerUnitLayout = ((LinearLayout) findViewById(R.id.ll_total_power_unit));

        energyChart = ((BarChart) findViewById(R.id.chart_energy));
        nowPowerChart = ((LineChart) findViewById(R.id.chart_nowpower));

        /* 标题栏布局 */
        titleBar = ((NavigationBar) findViewById(R.id.station_detail_title_bar));

        /**图例*/
        legendLine1 = findViewById(R.id.legend_line1);
        // These colour values match lineDataSetPower, lineDataSetRasi and the bar colours in the
        // chart methods; change them together.
        legendLine1.setBackgroundColor(-11160793);
        legendLine2 = findViewById(R.id.legend_line2);
        legendLine2.setBackgroundColor(-16125192);
        legendBar = findViewById(R.id.legend_bar);
        legendBar.setBackgroundColor(-13395458);

        /*实时功率图表上的单位。*/
        nowPowerLeftUnit = ((TextView) findViewById(R.id.tv_nowpower_left_chartunit));
        nowPowerRightUnit = ((TextView) findViewById(R.id.tv_nowpower_right_chartunit));

        /* 地址标题 */
        addressTitle = ((TextView) findViewById(R.id.tv_homepage_address_title));
        // Address label text is the localized "address" word followed by the localized colon.
        addressTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_ADDRESS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));


        powerUnitName = ((TextView) findViewById(R.id.power_unit_name));
        // Bracketed month caption for the power panel, built from three string resources.
        powerUnitName.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_MONTH) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        /* 当天电量图表上的单位 */
        dayChartUnit = ((TextView) findViewById(R.id.chart_day_unit));
        // Bracketed day caption, built the same way as the month caption above.
        dayChartUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_DAY1) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        /* 功率界面的视图层操作。 */
        totalElecUnit = ((TextView) findViewById(R.id.tv_home_total_elec_unit));
        totalElec = ((TextView) findViewById(R.id.tv_home_total_elec));

        // 天月年点击布局
        dayPowerLayout = ((LinearLayout) findViewById(R.id.ll_day_power));
        monthPowerLayout = ((LinearLayout) findViewById(R.id.ll_month_power));
        yearPowerLayout = ((LinearLayout) findViewById(R.id.ll_year_power));

        todayElec = ((TextView) findViewById(R.id.tv_home_today_elec));
        todayElecUnit = ((TextView) findViewById(R.id.tv_home_today_elec_unit));
        monthElec = ((TextView) findViewById(R.id.tv_home_month_elec));
        monthElecUnit = ((TextView) findViewById(R.id.tv_home_month_elec_unit));
        yearElec = ((TextView) findViewById(R.id.tv_home_year_elec));
        yearElecUnit = ((TextView) findViewById(R.id.tv_home_year_elec_unit));

        // 当前功率
        currentPowerData = ((TextView) findViewById(R.id.tv_current_power_data));
        currentPowerUnit = ((TextView) findViewById(R.id.tv_current_power_unit));
        // 环境温度
        environmentTemperatureData = ((TextView) findViewById(R.id.tv_environment_temperature_data));
        environmentTemperatureUnit = ((TextView) findViewById(R.id.tv_environment_temperature_unit));
        // 装机容量
        installPowerData = ((TextView) findViewById(R.id.tv_install_power_data));
        installPowerUnit = ((TextView) findViewById(R.id.tv_install_power_unit));
        // 组件温度
        componentTemperatureData = ((TextView) findViewById(R.id.tv_component_temperature_data));
        componentTemperatureUnit = ((TextView) findViewById(R.id.tv_component_temperature_unit));

        /* 能量产出图表总单位。 */
        energyChartUnit = ((TextView) findViewById(R.id.tv_energy_chart_unit));

        // 标注地址
        address = ((TextView) findViewById(R.id.tv_address));


        // 标注地址图标
        addressIcon = findViewById(R.id.iv_address);
        // Tapping the address icon opens the station's location in a map through
        // reverseGeocodeAddress.
        addressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reverseGeocodeAddress();
            }
        });

        // All three panels share one handler, so a click on any of them advances the
        // day→month→year cycle.
        setLayoutSwitchClick(dayPowerLayout);
        setLayoutSwitchClick(monthPowerLayout);
        setLayoutSwitchClick(yearPowerLayout);

        swipeRefreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.srl_station);
        swipeRefreshLayout.setOnRefreshListener(this);

        power_unit = ((TextView) findViewById(R.id.tv_power_unit));
        ratiational_unit = ((TextView) findViewById(R.id.tv_ratiational_unit));

        dateChooseLayout = findViewById(R.id.dl_analyze);
        // The picker cannot go earlier than the application's minimum date.
        dateChooseLayout.setStartDate(BaseApplication.getInstance().getMinDate());
        dateChooseLayout.uiClickTimeBtn(2);
        dateChooseLayout.uiShowTab(false);

        // Each pick stores the date, cancels any pending timer and starts a fresh one-second
        // timer. Picks at 0 s and 0.5 s therefore lead to a single request, near 1.5 s, for the
        // second date.
        dateChooseLayout.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int type, Date date) {
                StationDetailsActivity.this.date = date;
                if (dateDelayTimer != null) {
                    dateDelayTimer.cancel();
                }
                dateDelayTimer = new DateDelayTimer(date, 1000, 2000);
                dateDelayTimer.start();
            }
        });

        // Created before initDate, which writes the current year, month and day into it.
        nowDate = new NowDate();

        // The picker's current date seeds the field; year, month and day come from the system
        // clock through initDate instead.
        date = dateChooseLayout.getCurrentDate();

        initDate();
    }


    /**
     * 显示当月每日发电量柱状图。
     *
     * @param dataList 功率趋势数据。
     */
    private void showBarChart(ArrayList<PowerTrends> dataList, Context context) {
        // Bar points are (day label, value string) pairs; valsComp maps each label to the raw
        // value, or "--" for padded days.
        ArrayList<MyBarData> dataPoints = new ArrayList<>();
        ArrayList<String> tempTimePoints = new ArrayList<>();

        Map<String, String> valsComp = new HashMap<>();

        // The bar count is the day field, meaning today or the last picked day. For day = 15 the
        // labels are DAY_LABELS[0..14], so DAY_LABELS must hold at least as many labels as the
        // largest day.
        int length = day;
        ArrayList<String> arrayList = new ArrayList<String>();

        // 设置时间点
        for (int i = 0; i < length; i++) {
            tempTimePoints.add(ChartLabels.DAY_LABELS[i]);
        }

        if (dataList != null) {
            // Fewer entries than days means the month has only partly arrived. With day = 15 and
            // 10 entries, indices 10 to 14 are plotted as "0" and marked "--" in valsComp.
            if (dataList.size() < length) {//数据没有预设label长
                for (int i = 0; i < length; i++) {// 所以对于没有数据返0填充
                    if (i < dataList.size()) {
                        if (dataList.contains("--")) {
                            arrayList.add("0");
                            valsComp.put(tempTimePoints.get(i), "--");
                        } else {
                            arrayList.add(dataList.get(i).getActul_power());
                            valsComp.put(tempTimePoints.get(i), dataList.get(i).getActul_power_raw());
                        }


                    } else {
                        arrayList.add("0");
                        valsComp.put(tempTimePoints.get(i), "--");
                    }
                    dataPoints.add(new MyBarData(tempTimePoints.get(i), arrayList.get(i)));
                }
            } else {//服务器数据不短于预设label
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.contains("--")) {
                        arrayList.add("0");
                        valsComp.put(tempTimePoints.get(i), "--");
                    dataPoints.add(new MyBarData(tempTimePoints.get(i), arrayList.get(i)));

                    } else {
                        arrayList.add(dataList.get(i).getActul_power());

                        valsComp.put(tempTimePoints.get(i), dataList.get(i).getActul_power_raw());
                    }
                    dataPoints.add(new MyBarData(tempTimePoints.get(i), arrayList.get(i)));
                }


            }

        } else {
            // A null list becomes an empty one so that the colour array below can be sized from
            // it. dataPoints stays empty, so the chart later gets null data.
            dataList = new ArrayList<PowerTrends>();
        }


        // Each bar gets the same colour as the legendBar swatch.
        int[] colors = new int[dataList.size()];
        for (int index = 0; index < colors.length; index++) {
            colors[index] = -13395458;
        }

        xVals = new String[dataPoints.size()];
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        for (int i = 0; i < dataPoints.size(); i++) {
            xVals[i] = dataPoints.get(i).getxVal();
            // Bar x is the list position, and y is parsed by StringUtils.parseFloat with 0 passed
            // as the fallback argument.
            yVals.add(new BarEntry(i, StringUtils.parseFloat(dataPoints.get(i).getyVal(), 0)));
        }

        BarDataSet dataSet = new BarDataSet(yVals, ResourceUtils.getString(R.string.I18N_COMMON_ACTUAL_ENERGY_YIELD));

        ChartStyler<BarChart, BarEntry> chartStyler = new ChartStyler<>(energyChart);

        // ChartStyler applies the shared chart setup, day labels and left axis; build() returns
        // the chart, which is stored back into the field.
        energyChart = chartStyler
                .initChart()
                .setXLabels(xVals)
                .setLeftAxis()
                .build();

        dataSet.setColors(colors);
        dataSet.setHighlightEnabled(true);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setDrawValues(false);

        BarData barData = new BarData(dataSet);

        // Passing null instead of an empty BarData makes MPAndroidChart show its no-data state.
        if (yVals.isEmpty()) {
            energyChart.setData(null);
        } else {
            energyChart.setData(barData);
        }

        // The marker's first line is the picked date's yyyy-MM plus the tapped day label. Then one
        // line is added per data set with its label, formatted y value and kWh unit, read from
        // energyChart when the tap happens.
        ListMarkView mv = new ListMarkView(this);
        mv.setOnMarkerViewShowListener(new ListMarkView.MarkerTextProvider() {
            @Override
            public ArrayList<String> onMarkerViewShow(int index) {
                ArrayList<String> devInfo = new ArrayList<>();
                devInfo.add(getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + DateUtil.format(date, "yyyy-MM") + "-" + xVals[index]);
                for (IDataSet iDataSet : energyChart.getBarData().getDataSets()) {
                    String unit;
                    if (iDataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                        unit = ResourceUtils.getString(R.string.I18N_COMMON_KW_H);
                    } else {
                        unit = ResourceUtils.getString(R.string.I18N_COMMON_KW_H);
                    }
                    Entry barEntry = iDataSet.getEntryForIndex(index);
                    devInfo.add(iDataSet.getLabel() + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + NumberFormatUtils.formatNumber(barEntry.getY()) + unit);
                }
                return devInfo;
            }
        });
        energyChart.setMarker(mv);
        mv.setChartView(energyChart);
    }

    /**
     * 显示实时功率曲线。
     *
     * @param data 曲线对象数据。
     */
    private void showNowPowerChart(HourPointValueVo data) {
        ChartStyler<LineChart, Entry> chartStyler = new ChartStyler<>(nowPowerChart);

        // Both axes are set up because the P83033 series is plotted on the left axis and the
        // P83012 series on the right.
        nowPowerChart = chartStyler
                .initChart()
                .setXLabels(ChartLabels.HOUR_LABELS)
                .setLeftAxis()
                .setRightAxis()
                .build();

        ArrayList<Entry> PowerValues = new ArrayList<Entry>();

        ArrayList<Entry> RasiValues = new ArrayList<Entry>();

        // 时间点数组
        powerMap = new HashMap<String, String>();
        lineRatiMap = new HashMap<String, String>();
        ArrayList<String> arrayList = new ArrayList<String>();

        for (int i = 0; i < ChartLabels.HOUR_LABELS.length; i++) {
            arrayList.add(ChartLabels.HOUR_LABELS[i]);
        }
        ArrayList<String> lst = new ArrayList<>();
        // lst maps each x position to its hour label; it keys powerMap and lineRatiMap.
        for (int i = 0; i < ChartLabels.HOUR_LABELS.length; i++) {
            lst.add(ChartLabels.HOUR_LABELS[i]);
        }

        int endIndex;

        // 去掉末尾连续的 "--"
        if (CollectionUtils.isNotEmpty(data.getP83033List())) {
            endIndex = data.getP83033List().size();
            for (int i = data.getP83033List().size() - 1; i >= 0; i--) {
                if ("--".equals(data.getP83033List().get(i))) {
                    endIndex = i;
                } else {
                    break;
                }
            }
        } else {
            // An empty P83033 list leaves endIndex at 0, so the loop below is skipped. A flat zero
            // line across every hour label is drawn instead, with "--" for each hour in powerMap.
            endIndex = 0;
            ArrayList<String> powerLst = new ArrayList<>();
            for (int i = 0; i < ChartLabels.HOUR_LABELS.length; i++) {
                powerLst.add("0");
            }
            for (int i = 0; i < powerLst.size(); i++) {
                String value = powerLst.get(i);
                powerMap.put(lst.get(i), "--");
                PowerValues.add(new Entry(i, StringUtils.parseFloat(value, 0)));
            }
        }

        // 功率
        for (int i = 0; i < endIndex; i++) {
            String value = "";
            // contains rather than equals, so any value holding "--" counts as missing: it is
            // plotted at 0 and stored as "--".
            if (data.getP83033List().get(i).contains("--")) {
                powerMap.put(lst.get(i), "--");
                value = "0";
            } else {
                value = data.getP83033List().get(i);
                powerMap.put(lst.get(i), value);
            }
            PowerValues.add(new Entry(i, StringUtils.parseFloat(value, 0)));

        }

        int endIndex1;

        // Same trailing-"--" trimming and empty-list zero line as above, this time for the P83012
        // series and lineRatiMap.
        if (CollectionUtils.isNotEmpty(data.getP83012List())) {
            endIndex1 = data.getP83012List().size();
            for (int j = data.getP83012List().size() - 1; j >= 0; j--) {
                if ("--".equals(data.getP83012List().get(j))) {
                    endIndex1 = j;
                } else {
                    break;
                }
            }
        } else {
            endIndex1 = 0;
            ArrayList<String> ratiLst = new ArrayList<>();
            for (int i = 0; i < ChartLabels.HOUR_LABELS.length; i++) {
                ratiLst.add("0");
            }
            for (int i = 0; i < ratiLst.size(); i++) {
                String value = ratiLst.get(i);
                lineRatiMap.put(lst.get(i), "--");
                RasiValues.add(new Entry(i, StringUtils.parseFloat(value, 0)));
            }
        }

        // 辐照度
        for (int j = 0; j < endIndex1; j++) {
            String value = "";
            if (data.getP83012List().get(j).contains("--")) {
                lineRatiMap.put(lst.get(j), "--");
                value = "0";
            } else {
                value = data.getP83012List().get(j);
                lineRatiMap.put(lst.get(j), value);
            }
            RasiValues.add(new Entry(j, StringUtils.parseFloat(value, 0)));

        }

        // 创建实际功率曲线数据集
        LineDataSet lineDataSetPower = new LineDataSet(PowerValues, ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER));
        lineDataSetPower.setColor(ColorTemplate.getHoloBlue());
        lineDataSetPower.setLineWidth(2.5f);
        lineDataSetPower.setCircleRadius(4f);
        // This colour is applied after the earlier setColor call and matches legendLine1; the fill
        // shares the bar colour at alpha 80 out of 255.
        lineDataSetPower.setColor(-11160793);
        lineDataSetPower.setCircleColor(-11160793);
        lineDataSetPower.setDrawFilled(true);
        lineDataSetPower.setFillColor(-13395458);
        lineDataSetPower.setFillAlpha(80);
        lineDataSetPower.setCubicIntensity(0.2f);
        lineDataSetPower.setAxisDependency(YAxis.AxisDependency.LEFT);

        // 创建辐照度曲线数据集
        LineDataSet lineDataSetRasi = new LineDataSet(RasiValues, ResourceUtils.getString(R.string.I18N_COMMON_LRRADIATIO));
        lineDataSetRasi.setLineWidth(2.5f);
        lineDataSetRasi.setCircleRadius(4f);
        lineDataSetRasi.setColor(-16125192);
        lineDataSetRasi.setCircleColor(-16125192);
        lineDataSetRasi.setDrawFilled(true);
        lineDataSetRasi.setFillColor(-16125192);
        lineDataSetRasi.setFillAlpha(80);
        lineDataSetRasi.setCubicIntensity(0.2f);
        // The P83012 series uses the right axis, whose unit comes from nowPowerRightUnit.
        lineDataSetRasi.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // A series with no entries (all values "--") is left out, so the chart and marker show
        // only the other series.
        if (lineDataSetPower.getValues().size() != 0) {
            dataSets.add(lineDataSetPower);
        }
        if (lineDataSetRasi.getValues().size() != 0) {
            dataSets.add(lineDataSetRasi);
        }

        LineData newLineData = new LineData(dataSets);
        newLineData.setValueTextColor(Color.WHITE);
        newLineData.setValueTextSize(9f);
        newLineData.setDrawValues(false);

        // Null data when both series are empty lets the chart show its no-data state, matching the
        // bar chart.
        if (lineDataSetPower.getValues().size() == 0 && lineDataSetRasi.getValues().size() == 0) {
            nowPowerChart.setData(null);
        } else {
            nowPowerChart.setData(newLineData);
        }

        lineData = newLineData;

        ListMarkView mv = new ListMarkView(this);
        mv.setOnMarkerViewShowListener(new ListMarkView.MarkerTextProvider() {
            @Override
            public ArrayList<String> onMarkerViewShow(int index) {
                ArrayList<String> devInfo = new ArrayList<>();
                devInfo.add(getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ChartLabels.HOUR_LABELS[index]);
                for (IDataSet iDataSet : nowPowerChart.getLineData().getDataSets()) {
                    // A trimmed series can end before the tapped hour. For example, with power cut
                    // to 10 entries, a tap at index 14 lists only the P83012 value.
                    if (index >= iDataSet.getEntryCount()) {
                        continue;
                    }
                    String unit;
                    if (iDataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                        // Units come from the axis unit TextViews that showHourPointValues fills
                        // before the chart is drawn.
                        unit = nowPowerLeftUnit.getText().toString();
                    } else {
                        unit = nowPowerRightUnit.getText().toString();
                    }
                    Entry barEntry = iDataSet.getEntryForIndex(index);
                    devInfo.add(iDataSet.getLabel() + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + NumberFormatUtils.formatNumber(barEntry.getY()) + unit);
                }
                return devInfo;
            }
        });
        nowPowerChart.setMarker(mv);
        mv.setChartView(nowPowerChart);
    }

    private void initDate() {
        // Year, month and day are parsed from DateUtil's current values; they feed the first
        // requestPowerTrends and the bar count.
        year = Integer.parseInt(DateUtil.getCurrentYear());
        month = Integer.parseInt(DateUtil.getCurrentMonth());
        day = DateUtil.getCurrentDay();
        nowDate.setChoiceYear(year);
        nowDate.setChoiceMonth(month);
        nowDate.setChoiceDay(day);

    }

    /**
     * 加载数据。
     */
    private void loadAllData() {

        // requestElecTotal opens the progress dialog and only requestPowerTrends closes it, in
        // onFinish. The dialog therefore stays up until the trend request ends, whatever happens
        // to the other requests.
        requestElecTotal();

        requestHourPointValues();

        requestPsInfo();
        // Uses the year, month and day fields, so a refresh reloads the last picked month rather
        // than today.
        requestPowerTrends(year, month, day);

    }

    protected void finishRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);

        }
    }

    /**
     * finishRefresh is posted to the view's message queue, so the spinner stops right after this
     * call returns, not when the requests finish.
     */
    public void onRefresh() {
        dateChooseLayout.refresh();
        loadAllData();
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh-layout callback delegates to the no-argument onRefresh.
        onRefresh();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cycles day→month→year→day. When the day panel is visible, day and year are hidden and
        // month is shown with the second Mycamera animation, which has no listener set.
        if (isHeaderLayoutAnimation) {
            View nextview;
            if (dayPowerLayout.getVisibility() == View.VISIBLE) {
                nextview = monthPowerLayout;
                dayPowerLayout.setVisibility(View.GONE);
                yearPowerLayout.setVisibility(View.GONE);
            } else if (monthPowerLayout.getVisibility() == View.VISIBLE) {
                nextview = yearPowerLayout;
                monthPowerLayout.setVisibility(View.GONE);
                dayPowerLayout.setVisibility(View.GONE);
            } else {
                nextview = dayPowerLayout;
                yearPowerLayout.setVisibility(View.GONE);
                monthPowerLayout.setVisibility(View.GONE);
            }
            // Cleared before the reveal animation starts, so nothing further switches until the
            // next click sets the flag again.
            isHeaderLayoutAnimation = false;
            nextview.setVisibility(View.VISIBLE);
            Animation roateAni = new Mycamera(false);
            nextview.startAnimation(roateAni);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 请求总发电量
     */
    public void requestElecTotal() {

        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // The period argument joins DateUtil's current year and month strings, so the totals
        // follow the system clock and not the picker.
        addToHttpCallList(HttpRequest.getKpiInfo("", psId, DateUtil.getCurrentYear() + DateUtil.getCurrentMonth(), new HttpGlobalHandlerCallback<ElecTotal>() {
            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);

            }

            @Override
            public void onSuccess(JsonResults<ElecTotal> result) {
                // Only result code "1" is shown. A failure while displaying, such as a null nested
                // energy object inside showElecTotal, ends in the parse-error toast.
                if (result != null && "1".equals(result.getResult_code())) {
                    try {
                        elecTotal = result.getResult_data();
                        if (elecTotal != null) {
                            showElecTotal(elecTotal);
                        }

                    } catch (Exception e) {
                        ToastUtil.show(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                    }
                }
            }
        }));
    }

    /**
     * 请求电站概括信息
     */
    public void requestPsInfo() {
        addToHttpCallList(HttpRequest.getPsInfoWithJoinGridByPsId(psId, new HttpGlobalHandlerCallback<PsInfoData>() {
            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
            }

            @Override
            public void onSuccess(JsonResults<PsInfoData> result) {
                // Same success check as the totals. psInfo is stored before display, so the map
                // link works once this returns.
                if (result != null && "1".equals(result.getResult_code())) {
                    try {
                        psInfo = result.getResult_data();
                        if (psInfo != null) {
                            showPsInfo(psInfo);
                        }

                    } catch (Exception e) {
                        ToastUtil.show(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                    }
                }
            }
        }));
    }

    /**
     * 请求功率曲线
     */
    private void requestPowerTrends(int year, int month, int day) {
        // Builds yyyyMM and yyyyMMdd strings with zero padding: month 3 and day 7 give from = year
        // + "0301" and to = year + "0307".
        String mouth = year + "";
        String mouths;
        if (month < 10) {
            mouths = mouth + "0" + month;
        } else {
            mouths = mouth + month;
        }
        String toData;
        if (day < 10) {
            toData = mouths + "0" + day;
        } else {
            toData = mouths + "" + day;
        }
        // The query range is day 01 through the selected day of the selected month, which matches
        // the bar count in showBarChart.
        addToHttpCallList(HttpRequest.getTheoryAndActualPower(null, psId, "1", mouths + "01", toData, null, new HttpGlobalHandlerCallback<PowerTrendsVo>() {
            @Override
            public void onError(ErrorNetType netType) {//处理错误
                super.onError(netType);
            }

            @Override
            public void onFinish() {
                // Closes the dialog that requestElecTotal opened, on success and on error alike.
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<PowerTrendsVo> jsonResults) {
                if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                    try {
                        PowerTrendsVo powerTrendsVo = jsonResults.getResult_data();
                        if (powerTrendsVo != null) {
                            // The cast needs getList to return an ArrayList; otherwise the
                            // ClassCastException is caught below and shown as the parse-error
                            // toast.
                            ArrayList<PowerTrends> powerTrendsList = (ArrayList<PowerTrends>) powerTrendsVo.getList();
                            // An empty trend list clears the bar chart, so no previous data stays
                            // on screen under the newly chosen month.
                            if (CollectionUtils.isNotEmpty(powerTrendsList)) {
                                showPowerTrends(powerTrendsVo, powerTrendsList);
                            } else {
                                energyChart.clear();
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.show(R.string.I18N_COMMON_DATA_PARSE_ERROR);
                    }
                }
            }
        }));
    }

    /**
     * 请求实时功率和辐照度曲线
     */
    private void requestHourPointValues() {
        addToHttpCallList(HttpRequest.psHourPointsValue(psId, new HttpGlobalHandlerCallback<HourPointValueVo>() {
            @Override
            public void onError(ErrorNetType netType) {//处理错误
                super.onError(netType);
            }

            @Override
            public void onSuccess(JsonResults<HourPointValueVo> jsonResults) {
                // Only result code "1" with non-null data reaches showHourPointValues.
                if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                    HourPointValueVo hourPointValueVo = jsonResults.getResult_data();
                    if (hourPointValueVo != null) {
                        showHourPointValues(hourPointValueVo);
                    }
                }
            }
        }));
    }

    /**
     * 设置日/月/年电量布局的点击切换事件。
     *
     * @param layout 需要设置的布局。
     */
    private void setLayoutSwitchClick(final View layout) {
        // Each panel sets the flag and animates whichever panel is visible now; the actual switch
        // happens in onAnimationEnd.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeaderLayoutAnimation = true;
                animateLayoutSwitch(dayPowerLayout, monthPowerLayout, yearPowerLayout);
            }
        });
    }

    /**
     * 发电量概要数据展示
     */
    private void showElecTotal(ElecTotal elecTotal) {
        // Each getX() nested object must be non-null; otherwise the exception reaches
        // requestElecTotal's catch block.
        totalElec.setText(com.elmelin.util.common.NumberFormatUtils.formatNumber(elecTotal.getTotal_energy().getValue()));
        if (StringUtils.isNotEmpty(elecTotal.getTotal_energy().getUnit())) {
            totalElecUnit.setText(elecTotal.getTotal_energy().getUnit());
        } else {
            // With no total unit, the whole unit layout is hidden rather than showing an empty
            // label.
            totalPowerUnitLayout.setVisibility(View.GONE);
        }

        todayElec.setText(com.elmelin.util.common.NumberFormatUtils.formatNumber(elecTotal.getToday_energy().getValue()));
        todayElecUnit.setText(elecTotal.getToday_energy().getUnit());
        monthElec.setText(com.elmelin.util.common.NumberFormatUtils.formatNumber(elecTotal.getMonth_energy().getValue()));
        monthElecUnit.setText(elecTotal.getMonth_energy().getUnit());
        yearElec.setText(com.elmelin.util.common.NumberFormatUtils.formatNumber(elecTotal.getYear_energy().getValue()));
        yearElecUnit.setText(elecTotal.getYear_energy().getUnit());
    }

    private void showHourPointValues(HourPointValueVo hourPointValueVo) {
        if (hourPointValueVo != null) {
            // Units are set before the chart is drawn because the line marker reads
            // nowPowerLeftUnit and nowPowerRightUnit when tapped.
            nowPowerLeftUnit.setText(hourPointValueVo.getP83033_unit());
            nowPowerRightUnit.setText(hourPointValueVo.getP83012_unit());
            power_unit.setText(hourPointValueVo.getP83033_unit());
            ratiational_unit.setText(hourPointValueVo.getP83012_unit());
            showNowPowerChart(hourPointValueVo);
        }
    }

    private void showPowerTrends(PowerTrendsVo powerTrendsVo, ArrayList<PowerTrends> powerTrendsList) {
        // Clearing before redrawing stops the old month's bars from staying visible while the new
        // data is built.
        if (CollectionUtils.isNotEmpty(powerTrendsList)) {
            energyChartUnit.setText(powerTrendsVo.getActul_power_unit());
            energyChart.clear();
            showBarChart(powerTrendsList, StationDetailsActivity.this);
        }
    }

    /**
     * 基本信息展示
     *
     * @param psInfoData 电站信息。
     */
    private void showPsInfo(PsInfoData psInfoData) {
        titleBar.setText(NavigationBar.Position.CENTER, psInfoData.getPs_name());
        // Each metric falls back to a unit resource (W, kW or C) when the server's unit is empty.
        currentPowerData.setText(StringUtils.toDisplayText(com.elmelin.util.common.NumberFormatUtils.formatNumber(psInfoData.getCurr_power())));
        if (StringUtils.isNotEmpty(psInfoData.getCurr_power_unit())) {
            currentPowerUnit.setText(psInfoData.getCurr_power_unit());
        } else {
            currentPowerUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_ENERGY_UNIT_W));
        }

        installPowerData.setText(StringUtils.toDisplayText(com.elmelin.util.common.NumberFormatUtils.formatNumber(psInfoData.getDesign_capacity())));
        if (StringUtils.isNotEmpty(psInfoData.getDesign_capacity_unit())) {
            installPowerUnit.setText(psInfoData.getDesign_capacity_unit());
        } else {
            installPowerUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_KW));
        }

        environmentTemperatureData.setText(StringUtils.toDisplayText(com.elmelin.util.common.NumberFormatUtils.formatNumber(psInfoData.getTemperature())));
        if (StringUtils.isNotEmpty(psInfoData.getTemperature_unit())) {
            environmentTemperatureUnit.setText(psInfoData.getTemperature_unit());
        } else {
            environmentTemperatureUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_C));
        }

        componentTemperatureData.setText(StringUtils.toDisplayText(com.elmelin.util.common.NumberFormatUtils.formatNumber(psInfoData.getComponent_temperature())));
        if (StringUtils.isNotEmpty(psInfoData.getComponent_temperature_unit())) {
            componentTemperatureUnit.setText(psInfoData.getComponent_temperature_unit());
        } else {
            componentTemperatureUnit.setText(ResourceUtils.getString(R.string.I18N_COMMON_C));
        }

        // The stored location text is preferred. Otherwise the GCJ longitude and latitude are
        // reverse-geocoded, with longitude passed first; if either is empty, the address view is
        // left untouched.
        if (StringUtils.isNotEmpty(psInfoData.getPs_location())) {
            address.setText(psInfoData.getPs_location());
        } else {
            if (!com.elmelin.util.common.StringUtils.isAnyEmpty(psInfoData.getGcj_longitude(), psInfoData.getGcj_latitude())) { // 获取地址
                LocationHelper helper = new LocationHelper(null);
                helper.getAddress(StringUtils.parseDouble(psInfoData.getGcj_longitude(), 0D), StringUtils.parseDouble(psInfoData.getGcj_latitude(), 0D), new LocationHelper.AddressCallback() {
                    @Override
                    public void onAddressFailed() {
                        address.setText(ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA));
                    }

                    @Override
                    public void onAddressSuccess(AMapInfo aMapInfo) {
                        // An empty geocoded address shows the no-data string, the same as a failed
                        // lookup.
                        if (!TextUtils.isEmpty(aMapInfo.getAddress())) {
                            address.setText(aMapInfo.getAddress());
                        } else {
                            address.setText(ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA));
                        }
                    }
                });
            }
        }
    }

    /**
     * 对当前显示的布局播放切换动画，动画结束后显示下一个布局。
     *
     * @param self  日布局。
     * @param next1 月布局。
     * @param next2 年布局。
     */
    public void animateLayoutSwitch(LinearLayout self, LinearLayout next1, LinearLayout next2) {
        LinearLayout nextview;
        // Despite the parameter names, this animates whichever of the three panels is visible, or
        // the third one if none is. Registering this activity as listener makes onAnimationEnd
        // perform the switch.
        if (self.getVisibility() == View.VISIBLE) {
            nextview = self;
        } else if (next1.getVisibility() == View.VISIBLE) {
            nextview = next1;
        } else {
            nextview = next2;
        }
        Animation roateAni = new Mycamera(true);
        roateAni.setAnimationListener(this);
        nextview.startAnimation(roateAni);
    }

    /**
     * 按电站坐标打开地图
     */
    private void reverseGeocodeAddress() {
        // Coordinates from the intent win. Otherwise GCJ values are used, falling back to WGS when
        // GCJ is 0,0 or CoordinateConverter.isAMapDataAvailable rejects it.
        if (psInfo == null) return;
        MapNavigator mapNavigator = new MapNavigator();
        Intent intent = getIntent();
        String latitude = intent.getStringExtra("latitude");
        String longitude = intent.getStringExtra("longitude");
        if (!com.elmelin.util.common.StringUtils.isAnyEmpty(latitude, longitude)) { // 坐标不为空
            mapNavigator.openMap(StringUtils.parseDouble(longitude, 0D), StringUtils.parseDouble(latitude, 0D), this);
        } else {
            if (com.elmelin.util.common.StringUtils.isAnyEmpty(psInfo.getGcj_longitude(), psInfo.getGcj_latitude()))
                return;

            double tempLongitude = StringUtils.parseDouble(psInfo.getGcj_longitude(), 0D); // 经度
            double tempLatitude = StringUtils.parseDouble(psInfo.getGcj_latitude(), 0D); // 纬度

            // For example, GCJ "0","0" with WGS "113.2","23.1" opens the map at the WGS position.
            if ((Double.compare(tempLongitude, 0D) == 0 && Double.compare(tempLatitude, 0D) == 0) || !CoordinateConverter.isAMapDataAvailable(tempLatitude, tempLongitude)) {
                tempLongitude = StringUtils.parseDouble(psInfo.getWgs_longitude(), 0D);
                tempLatitude = StringUtils.parseDouble(psInfo.getWgs_latitude(), 0D);
            }

            // Either coordinate being 0 after fallback counts as no location, and no map is
            // opened.
            if (Double.compare(tempLatitude, 0D) == 0 || Double.compare(tempLongitude, 0D) == 0)
                return; // 没有经纬度

            mapNavigator.openMap(tempLongitude, tempLatitude, this);
        }

    }


    /**
     * Holds the date captured when it was created, so a later pick cannot change what this timer
     * requests.
     */
    class DateDelayTimer extends CountDownTimer {
        private Date date;

        public DateDelayTimer(Date date, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.date = date;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Skips the request if the activity is closing or a newer pick has replaced this
            // timer.
            if (isFinishing() || dateDelayTimer != this) {
                return;
            }

            year = DateUtil.getInstance().getYear(date);
            // DateUtil's month is treated as zero-based, so 0 becomes month 1. The new day also
            // sets the bar count the next time showBarChart runs.
            month = DateUtil.getInstance().getMonth(date) + 1;
            day = DateUtil.getInstance().getDay(date);
            requestPowerTrends(year, month, day);
        }

    }

    /**
     * Bound in initView and cycled by onAnimationEnd; exactly one of them is expected to be
     * visible at a time.
     */
    private LinearLayout dayPowerLayout, monthPowerLayout, yearPowerLayout;


}

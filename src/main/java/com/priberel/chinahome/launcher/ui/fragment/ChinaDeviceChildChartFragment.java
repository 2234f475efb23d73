/*
 * Renders one energy or power chart on a MPAndroidChart CombinedChart: with time type 1 it draws
 * line sets held by the shared ChinaInverterChartDataManager instance, and with any other time
 * type it draws grouped bars built from the string lists passed in the fragment arguments.
 * onViewCreated runs a fixed order (read arguments, bind views, bind tip views, register
 * listeners, load data) before it attaches the selection listener. The exDataSets list holds the
 * sets currently drawn; the tip RecyclerView's adapter is built from it and refreshed after each
 * rebuild. Legend clicks and EventBus events (DeviceChartChange, RefreshChart) rebuild the chart,
 * and the fragment unregisters from EventBus in onDestroy.
 */
package com.priberel.chinahome.launcher.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.chart.ChinaInverterChartDataManager;
import com.priberel.chinahome.launcher.bean.chart.ChinaInverterMonitorChartVo;
import com.priberel.chinahome.launcher.bean.chart.CloseRefreshLayout;
import com.priberel.chinahome.launcher.bean.chart.DeviceChartChange;
import com.priberel.chinahome.launcher.bean.chart.DevicePointsBean;
import com.priberel.chinahome.launcher.bean.chart.Horiz;
import com.priberel.chinahome.launcher.bean.chart.RefreshChart;
import com.priberel.chinahome.launcher.ui.activity.ChinaDeviceHoriChartActivity;
import com.priberel.chinahome.launcher.ui.view.LegendGroupView;
import com.priberel.chinahome.launcher.ui.view.TipAdapter;
import com.priberel.libbase.BaseFragment;
import com.priberel.libhomeplus.util.ChartStyleUtil;
import com.priberel.libhomeplus.util.ChartDataSetFactory;
import com.priberel.libhomeplus.ui.station.details.chart.household.ChartElement;
import com.priberel.libhomeplus.widget.BarLineChartBuilder;
import com.priberel.libhomeplus.widget.ListMarkView;
import com.sungrow.widget.exmpchart.ChartLegendLayout;
import com.sungrow.widget.exmpchart.ExDataSet;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also answers ListMarkView's request for the text lines of a marker at a given x index, built
 * from whatever line and bar sets the chart currently holds.
 */
public class ChinaDeviceChildChartFragment extends BaseFragment implements ListMarkView.OnMarkerViewShowListener {

    private View rootView;
    private CombinedChart chart;
    private TextView leftUnitView;
    private TextView rightUnitView;

    private LinearLayout tipLayout;
    private TextView timeView;

    private RecyclerView recyclerView;

    /**
     * 1 means the day line chart (see isDayType); the selection and marker code treats 2 as month
     * and 3 as year when building the date prefix.
     */
    private int timeType;

    private Date date;


    /**
     * Data sets currently drawn. The tip adapter is built from this list and refreshed with
     * notifyDataSetChanged after each rebuild, so each rebuild clears it and refills it with the
     * sets it keeps.
     */
    private ArrayList<ExDataSet> exDataSets = new ArrayList<>();

    /**
     * One label per x index; bar x values and the selected index are used to read from this array.
     */
    private String[] xLabels;
    private LinearLayout legendContainer;
    private ChartLegendLayout chartLegend; // 图例的图标

    private String unit;
    private View topView;
    private CombinedData combinedData;

    TipAdapter tipAdapter;

    /**
     * Raw values as strings, one per x label; only the non-day bar chart reads them, and "--"
     * marks a missing value.
     */
    private List<String> powerList1 = new ArrayList<>();
    private List<String> powerList2 = new ArrayList<>();
    private List<String> powerList3 = new ArrayList<>();

    private boolean isStStation = false;

    /**
     * Bar series built in readArguments for non-day types: three for an St station, one otherwise,
     * and none for the day type.
     */
    private ArrayList<ChartElement> chartElements ;
    private Map<String, String> valueMap;
    private Map<String, String> unitMap;

    /**
     * Chooses which ChinaInverterChartDataManager instance holds the day-chart data; set by
     * initDeviceMode from the host activity.
     */
    private boolean isDeviceChart;

    /**
     * Stores every parameter in the argument Bundle under the keys that readArguments reads back,
     * so a recreated fragment can rebuild the same chart.
     */
    public static ChinaDeviceChildChartFragment newInstance(int timeType, long date, ArrayList<String> xLabels,  ArrayList<String> listPower1, ArrayList<String> listPower2, ArrayList<String> listPower3, boolean isStStation){
        ChinaDeviceChildChartFragment instance = new ChinaDeviceChildChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("time_type", timeType);
        bundle.putLong("Date", date);
        bundle.putStringArrayList("listX", xLabels);
        bundle.putStringArrayList("power_list1", listPower1);
        bundle.putStringArrayList("power_list2", listPower2);
        bundle.putStringArrayList("power_list3", listPower3);
        bundle.putBoolean("isStStation", isStStation);
        instance.setArguments(bundle);
        return instance;
    }

    protected int getLayoutId() {
        return R.layout.china_fragment_child_chart;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initView();
        initTipViews();
        initAction();
        loadChartData();
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                //所有曲线在该点都隐藏时不显示详情
                if (isDayType()) {
                    // For the day type the shared manager's sets are checked, not only the drawn
                    // ones, because a point is only worth a tip when at least one set shows a
                    // value there.
                    ArrayList<ExDataSet> chartDataSets = ChinaInverterChartDataManager.getInstance(isDeviceChart).getmChartData().getChartDataSets();
                    boolean isAllHide = true;//是否都是隐藏的
                    for (ExDataSet chartDataSet : chartDataSets) {
                        if (!chartDataSet.getDataSet().getEntryForIndex((int) entry.getX()).isHide()){
                            isAllHide = false;
                            break;
                        }
                    }
                    Log.e("", "");
                    // With every set hidden at this x, the highlight is removed and the tip closed
                    // so an empty tip never appears.
                    if (isAllHide) {
                        try {
                            chart.highlightValue(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tipLayout.setVisibility(View.GONE);
                        return;
                    }
                }

                try {
                    tipLayout.setVisibility(View.VISIBLE);
                    // The tip is placed on the side away from the touch: past the middle of the x
                    // range it aligns left, otherwise right. The day chart counts 24 * 12 = 288
                    // slots, so touching index 200 (more than 144) puts the tip on the left.
                    int index = (int) entry.getX();
                    int cnt = xLabels.length;
                    if (isDayType()) cnt = 24 * 12;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipLayout.getLayoutParams();
                    if (index > cnt / 2) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }

                    tipLayout.setLayoutParams(layoutParams);
                    tipAdapter.setSelectedIndex((int) entry.getX());



                    // Month and year labels hold only the day or the month, so the year (and the
                    // month for a month chart) is added in front, giving "yyyy-MM-" + label or
                    // "yyyy-" + label; day labels are shown as they are.
                    String date_pre = "";
                    if (timeType == 2) {//月
                        date_pre = DateUtil.formatDate(date, "yyyy-MM") + "-";
                    }

                    if (timeType == 3) {//年
                        date_pre = DateUtil.formatDate(date, "yyyy") + "-";
                    }
                    timeView.setText(date_pre + xLabels[(int) entry.getX()]);
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected() {
                // Tapping empty chart space closes the tip.
                Log.e("", "");
                tipLayout.setVisibility(View.GONE);
            }
        });
        // Tells the host that the chart has loaded so it can stop its refresh indicator.
        EventBus.getDefault().post(new CloseRefreshLayout());
    }

    private void initAction() {
        // Registration is checked first so repeated setup does not register twice; onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The legend hands back the sets that remain chosen after a click; onLegendChanged redraws
        // from that list.
        chartLegend.setOnLegendSelectedListener(exDataSets -> {
            onLegendChanged(exDataSets);
        });
    }

    /**
     * 加载数据到BarChart
     */
    private void loadChartData() {
        // A new CombinedData is made on each load, so a reload from DeviceChartChange never mixes
        // in data from the last draw.
        valueMap = new HashMap<>();
        unitMap = new HashMap<>();
        combinedData = new CombinedData();

        if (CollectionUtils.isEmpty(powerList1)){
            powerList1 = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(powerList2)){
            powerList2 = new ArrayList<>();
        }

        if (null == combinedData) {
            return;
        }

        // Day type: line sets, units and legend groups all come from the shared manager, and the
        // method returns before initChart, which only handles bars.
        if (isDayType()) {
            // Cleared first so that reloading from DeviceChartChange does not stack a second copy
            // of every legend group.
            legendContainer.removeAllViews();

            // getResources below needs an attached activity; when it is detached the load stops
            // here.
            if (getActivity() == null){
                return;
            }
            updateUnitLabels();
            applyChartStyle(getResources().getColor(R.color.text_regular), getResources().getColor(R.color.color999));
            setupLineData(ChinaInverterChartDataManager.getInstance(isDeviceChart).getmChartData().getChartDataSets(),  chart,false);
            topView.setVisibility(View.GONE);
            // 加载图例
            Map<String, List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean>> legends = ChinaInverterChartDataManager.getInstance(isDeviceChart).getmChartData().getLegends();
            // One LegendGroupView per legend group key, each showing that group's point list.
            for (String s : legends.keySet()){
                LegendGroupView legendGroupView = new LegendGroupView(getContext(),null);
                legendGroupView.setPointIdListBeans(legends.get(s));
                legendGroupView.updateTitleAndLegend();
                legendContainer.addView(legendGroupView);
            }
            return;
        } else {
            // Non-day type: every bar set is wrapped as a BAR ExDataSet, added to exDataSets for
            // the tips and to the legend, and all of them start out shown.
            ArrayList<ExDataSet> legendData = new ArrayList<>();
            topView.setVisibility(View.VISIBLE);

            BarData barData = buildBarData(chartElements);
            List<IBarDataSet> dataSets = barData.getDataSets();
            for (IBarDataSet dataSet : dataSets){
                ExDataSet exDataSet = new ExDataSet(dataSet, ExDataSet.ExDataSetType.BAR);
                exDataSets.add(exDataSet);
                legendData.add(exDataSet);
            }



            combinedData.setData(barData);

            chartLegend.setLegendAdapter(legendData, true);
        }
        initChart();
    }

    /**
     * Redraws the day line chart from the given sets. It draws nothing when the manager reports no
     * data or the list is empty. Otherwise it adds each set whose isCurSelected() is false, in
     * order, to exDataSets. It then sets the Y range: when any value is below zero both axes size
     * themselves, otherwise both start at 0. With isNeedRefresh it also applies a zoom and a
     * minimum visible x range of 3.
     */
    public void setupLineData(ArrayList<ExDataSet> exDataSets,  CombinedChart mChart,boolean isNeedRefresh) {
        this.exDataSets.clear();
        LineData lineData = new LineData();

        boolean hasData = ChinaInverterChartDataManager.getInstance(isDeviceChart).getmChartData().isHasData();
        if (!hasData) {
            mChart.setData(null);
            mChart.invalidate();
            return;
        }
        if (null == exDataSets || exDataSets.isEmpty()) {
            mChart.setData(null);
            mChart.invalidate();
            return;
        } else {
            mChart.invalidate();
        }
        int entries = 0;
        for (int i = 0; i < exDataSets.size(); i++) {
            ExDataSet exDataSet = exDataSets.get(i);
            if (exDataSet == null) continue;
            if (!exDataSet.isCurSelected()) {
                LineDataSet dataSet = (LineDataSet) exDataSet.getDataSet();
                if (dataSet == null) {
                    continue;
                }
                // The right axis is disabled by applyChartStyle and is switched on here only when
                // an included set depends on it.
                if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                    mChart.getAxisRight().setEnabled(true);
                }

                if (entries == 0) {
                    entries = dataSet.getEntryCount();
                }
                if (!exDataSet.isCurSelected()) {
                    lineData.addDataSet(dataSet);
                    this.exDataSets.add(exDataSet);
                }
            }
        }

        AxisBase axisLeft = mChart.getAxisLeft();
        AxisBase axisRight = mChart.getAxisRight();

        // 设置Y轴范围
        if (lineData.getYMin() < 0) {
            if (axisLeft != null)
                axisLeft.resetAxisMinimum();
            if (axisRight != null)
                axisRight.resetAxisMinimum();
        } else {
            if (axisLeft != null)
                axisLeft.setAxisMinimum(0);
            if (axisRight != null)
                axisRight.setAxisMinimum(0);
        }

        // With no set left the chart gets null data so it shows its no-data text instead of empty
        // axes.
        if (CollectionUtils.isEmpty(lineData.getDataSets())) {
            combinedData.setData(lineData);
            mChart.setData(null);
        } else {
            combinedData.setData(lineData);
            mChart.setData(combinedData);
        }
        tipAdapter.notifyDataSetChanged();
        if (isNeedRefresh) {
            mChart.zoom(0, 1, 0F, 0F);
            mChart.setVisibleXRangeMinimum(3);
            mChart.invalidate();
        } else {
            mChart.invalidate();
        }
    }

    /**
     * Makes one left-axis bar set per element with values hidden. For n >= 2 sets each bar is
     * 0.7/n - 0.02 wide and groups start at x = 0 with a 0.3 group gap and 0.02 bar gap, so each
     * group is n * (bar + 0.02) + 0.3 = 1.0 wide. For n = 3 a bar is about 0.213 wide. A single
     * set uses 0.3-wide bars centred on each index.
     */
    private BarData buildBarData(List<ChartElement> list) {
        BarData result = new BarData();
        List<IBarDataSet> all = new ArrayList<>();
        for(ChartElement element : list) {
            BarDataSet barDataSet = new BarDataSet(element.getyBarVals(), element.getLabel());
            barDataSet.setColor(element.getColor());
            barDataSet.setHighlightEnabled(true);
            barDataSet.setDrawValues(false);
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            result.addDataSet(barDataSet);
        }

        //条形样式
        int dataSetCount = result.getDataSetCount();
        if (dataSetCount >= 2) {
            result.setBarWidth(0.7f / dataSetCount - 0.02f);
            result.groupBars(0, 0.3f, 0.02f);
        } else {
            result.setBarWidth(0.3f);
        }
        return result;
    }

    /**
     * Turns raw strings into bar entries at x = 0, 1, 2 ... Each entry's data map holds the
     * formatted "value" string and the unit, which onMarkerViewShow reads back. The y value falls
     * back to 0 when the string does not parse, as with "--".
     */
    private ArrayList<BarEntry> buildBarEntries(List<String> sourceList) {
        ArrayList<BarEntry> result = new ArrayList<>();
        if (!CollectionUtils.isNotEmpty(sourceList)) {
            return result;
        }
        int sourceLength;
        // 今天及以后的数据去掉末尾的"--"
        if (DateUtil.toDateString(date, new Object[]{"yyyyMMdd"}).compareTo(DateUtil.getCurrentDate("yyyyMMdd")) >= 0) {
            int index;
            for (index = 0; index < sourceList.size(); index++) {
                if (!"--".equals(sourceList.get(sourceList.size() - index - 1))) {
                    break;
                }
            }
            sourceLength = sourceList.size() - index;
         } else {
            sourceLength = xLabels.length;
        }
        for (int i = 0; i < sourceLength; ++i) {
            Map data = new HashMap<String, String>();
            data.put("value", ResourceUtils.formatValue(ResourceUtils.formatValue(sourceList.get(i))));
            data.put("unit", unit);
            result.add(new BarEntry(i, StringUtils.toFloat(sourceList.get(i), 0f), data));
        }
        return result;
    }

    /**
     * Sets up axes and data for the bar chart; loadChartData calls it only for non-day types. With
     * no x labels the chart is cleared and the header hidden.
     */
    private void initChart() {

        if (xLabels.length == 0) {
            ChartStyleUtil.clearChart(chart);
            topView.setVisibility(View.GONE);
            return;
        }
        topView.setVisibility(View.VISIBLE);

        new BarLineChartBuilder(chart).setBarLineStyle().setBarLineXAxis(xLabels).setBarLineLeftAxis().setBarLineRightAxis();
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));

        if (null == combinedData.getBarData() && null == combinedData.getLineData()) {
            chart.setData(null);
        } else {
            chart.setData(combinedData);
        }

        // X轴居中问题
        if (chart.getBarData() != null && chart.getBarData().getDataSetCount() >= 2) {
            chart.getXAxis().setAxisMinimum(0);
            chart.getXAxis().setAxisMaximum(xLabels.length);
            chart.getXAxis().setCenterAxisLabels(true);
        } else {
            chart.getXAxis().setAxisMinimum(-0.5f);
            chart.getXAxis().setAxisMaximum(xLabels.length);
            chart.getXAxis().setCenterAxisLabels(false);
        }
        chart.getAxisRight().setEnabled(false);//不显示右边的Y轴
        // X scale factor 1 with Y factor 0 is passed to the chart's zoom before the axes are
        // styled.
        chart.zoom(1.0f, 0f, 0f, 0f);

        /**
         * 自定义X轴
         */
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);//不画竖向网格线
        // A granularity of 1 keeps one label per index when zoomed, so labels never fall between
        // bars.
        xAxis.setGranularity(1f);//最小间距是1
        xAxis.setTextColor(getContext().getResources().getColor(R.color.color999));
        if (!isDayType()) {
            if (((CombinedData) chart.getData()).getDataSetCount() >= 2) {
                chart.getXAxis().setAxisMinimum(0);
                chart.getXAxis().setAxisMaximum(xLabels.length);
                chart.getXAxis().setCenterAxisLabels(true);
            } else {
                chart.getXAxis().setAxisMinimum(-0.5f);
                chart.getXAxis().setAxisMaximum(xLabels.length);
                chart.getXAxis().setCenterAxisLabels(false);
            }
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));// 设置x轴的数据  这句指定X轴文字
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴位置
        if (chart.getBarData() == null || chart.getBarData().getDataSetCount() < 2) {
            xAxis.setCenterAxisLabels(false); // 设置X轴文字不居中
        }

        /**
         * 自定义左边的Y轴
         */

        YAxis leftYAxis4 = chart.getAxisLeft();
        leftYAxis4.setGranularityEnabled(true);
        leftYAxis4.setDrawAxisLine(true);
        leftYAxis4.setDrawGridLines(true);
        leftYAxis4.setGranularity(0.1f);
        leftYAxis4.setAxisMinimum(0);

        //顶部留出20%的空间
        leftYAxis4.setSpaceTop(20);

        leftYAxis4.setTextColor(getContext().getResources().getColor(R.color.color999));

        if (isStStation) {
            if (timeType == 1){//电站日功率曲线第一个y轴不从0开始
                chart.getAxisLeft().resetAxisMinimum();
            }
        }

        chart.invalidate();
    }

    /**
     * Time type 1 is the day line chart; every other value is drawn as bars.
     */
    private boolean isDayType() {
        return timeType == 1;
    }

    /**
     * Shows each axis unit label only when the shared chart data has text for that axis, and hides
     * it otherwise.
     */
    private void updateUnitLabels() {
        ChinaInverterMonitorChartVo chartVo = ChinaInverterChartDataManager.getInstance(isDeviceChart).getmChartData();
        if (!TextUtils.isEmpty(chartVo.getyLeftUnit())) {
            leftUnitView.setVisibility(View.VISIBLE);
            leftUnitView.setText(chartVo.getyLeftUnit());
        } else {
            leftUnitView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(chartVo.getyRightUnit())) {
            rightUnitView.setVisibility(View.VISIBLE);
            rightUnitView.setText(chartVo.getyRightUnit());
        } else {
            rightUnitView.setVisibility(View.GONE);
        }
    }

    private void readArguments() {

        // initDeviceMode runs first because it needs the host activity and sets isDeviceChart
        // before any shared chart data is read.
        initDeviceMode();

        Bundle bundle = getArguments();
        timeType = bundle.getInt("time_type");
        date = new Date(bundle.getLong("Date"));
        powerList1 = bundle.getStringArrayList("power_list1");
        powerList2 = bundle.getStringArrayList("power_list2");
        powerList3 = bundle.getStringArrayList("power_list3");
        isStStation = bundle.getBoolean("isStStation");

        ArrayList<String> listX = bundle.getStringArrayList("listX");

        // xLabels and unit are set before the bar elements are built because buildBarEntries reads
        // date, xLabels and unit.
        xLabels = listX.toArray(new String[listX.size()]);

        unit = getActivity().getString(R.string.I18N_COMMON_KWH);

        chartElements = new ArrayList<>();
        // Day type builds no bar elements; its lines come from the shared manager instead.
        if (!isDayType()) {
            if (isStStation){
                ChartElement chartElement1 = ChartElement.makeBarChartElement(ResourceUtils.getString(R.string.I18N_COMMON_YIELD), buildBarEntries(powerList1), getResources().getColor(R.color.key_color_a));
                ChartElement chartElement2 = ChartElement.makeBarChartElement(ResourceUtils.getString(R.string.I18N_COMMON_BATTARY_CHARGE), buildBarEntries(powerList2), getResources().getColor(R.color.key_color_d));
                ChartElement chartElement3 = ChartElement.makeBarChartElement(ResourceUtils.getString(R.string.I18N_COMMON_BATTARY_DISCHARGE), buildBarEntries(powerList3), getResources().getColor(R.color.key_color_e));

                chartElements.add(chartElement1);
                chartElements.add(chartElement2);
                chartElements.add(chartElement3);
            }else {
                ChartElement chartElement = ChartElement.makeBarChartElement(ResourceUtils.getString(R.string.I18N_COMMON_YIELD), buildBarEntries(powerList1), getResources().getColor(R.color.key_color_a));
                chartElements.add(chartElement);
            }


        }

    }

    private void initView() {
        chart = (CombinedChart) rootView.findViewById(R.id.Chart);
        chartLegend = (ChartLegendLayout) rootView.findViewById(R.id.chart_legend);
        topView = rootView.findViewById(R.id.ll_top_view);
        legendContainer = rootView.findViewById(R.id.lly_legend);
        leftUnitView = (TextView) rootView.findViewById(R.id.tv_left_unit);
        rightUnitView = (TextView) rootView.findViewById(R.id.tv_right_unit);

        // Full-screen toggle: the tip and highlight are closed first. Inside the landscape
        // activity the activity is finished to go back. Elsewhere a Horiz event carries the host's
        // class name so a listener can open the landscape view.
        rootView.findViewById(R.id.icon_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chart.highlightValue(null);
                tipLayout.setVisibility(View.GONE);
                if (getActivity() instanceof ChinaDeviceHoriChartActivity) {//横屏的全屏按钮
                    getActivity().finish();
                } else {//竖屏的全屏按钮
                    EventBus.getDefault().post(new Horiz(getActivity().getClass().getSimpleName()));
                }
            }
        });

        //条状柱形
        unit = getActivity().getString(R.string.I18N_COMMON_KWH);
        if (!isDayType()) {
            leftUnitView.setText(unit);
        }
    }

    /**
     * Rebuilds the chart after a legend click. The day type ignores the list and rebuilds from the
     * shared manager. Bars are rebuilt from the chosen sets, skipping any set without entries and
     * using the same width and grouping rules as buildBarData.
     */
    private void onLegendChanged(List<ExDataSet> exDataSets){
        if (isDayType()) {
            updateLineChart();
        } else {

            this.exDataSets.clear();
            List<IBarDataSet> dataSets = new ArrayList<>();
            if (chart.getBarData() != null){
                chart.getBarData().clearValues();
            }

            if (chart.getData() != null){
                chart.clearValues();
            }

            //没有选中的图例时隐藏详情
            if (exDataSets == null || exDataSets.isEmpty()) {
                tipLayout.setVisibility(View.GONE);
                tipAdapter.notifyDataSetChanged();
                chart.setTouchEnabled(false);
                return;
            }

            for (ExDataSet exDataSet : exDataSets){
                IDataSet dataSet = exDataSet.getDataSet();
                if (dataSet.getEntryCount() == 0) {//没有数据 不添加
                    continue;
                }
                dataSets.add((IBarDataSet) dataSet);
                this.exDataSets.add(exDataSet);
            }

            chart.setTouchEnabled(true);

            if (!dataSets.isEmpty()) {
                BarData barData = new BarData(dataSets);
                float groupSpace = 0.3f;//数据间间距
                float barSpace = .02f;
                float barWidth = .7f / dataSets.size() - barSpace;

                if (barData.getDataSetCount() >= 2) {
                    barData.setBarWidth(barWidth);

                    barData.groupBars(0f, groupSpace, barSpace); // start at x = 0
                } else {
                    barData.setBarWidth(0.3f);
                }

                combinedData.setData(barData);
                chart.setData(combinedData);

                //如果此时正在选中某个 点的话，需要将此时的选中状态的 dataSetIndex 处理一下
                if (chart.getHighlighted() != null && chart.getHighlighted().length > 0) {//选中的可能有多个点
                    if (chart.getHighlighted()[0].getDataSetIndex() >= dataSets.size()) {
                        Highlight newHighlight = new Highlight(chart.getHighlighted()[0].getX(), chart.getHighlighted()[0].getY(), dataSets.size() - 1);
                        newHighlight.setDataIndex(chart.getHighlighted()[0].getDataIndex());
                        chart.highlightValue(newHighlight);
                    }

                }

                chart.invalidate();
                tipAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the day line chart from the shared manager's sets, keeping those that have entries
     * and whose isCurSelected() is false. It then splits them between the two Y axes by unit,
     * updates the unit labels and moves any existing highlight into the new data.
     */
    private void updateLineChart() {
        LineData lineData = new LineData();
        if (chart.getData() != null){
            chart.clearValues();
        }
        if (chart.getLineData() != null) {
            chart.getLineData().clearValues();
        }

        exDataSets.clear();
        ChinaInverterMonitorChartVo mChartData = ChinaInverterChartDataManager.getInstance(isDeviceChart).getmChartData();
        List<ExDataSet> dataSets = mChartData.getChartDataSets();
        for (ExDataSet exDataSet : dataSets) {
            if ((exDataSet.getDataSet()).getEntryCount() == 0) {//没有数据 不添加
                continue;
            }

            if (exDataSet.isCurSelected()) continue;

            lineData.addDataSet((ILineDataSet) exDataSet.getDataSet());
            this.exDataSets.add(exDataSet);
        }

        List<ILineDataSet> iLineDataSets = lineData.getDataSets();

        if (CollectionUtils.isEmpty(iLineDataSets)) {
            chart.setData(null);
            tipLayout.setVisibility(View.GONE);
            return;
        }

        // Each set's first entry must carry a Map with a "unit" key. Sets whose unit matches the
        // first set's unit use the left axis and the rest use the right axis. With sets in kW, kW
        // and V, the first two go left, the V set goes right, and the right axis is turned on.
        String firstUnit = (String) ((Map) iLineDataSets.get(0).getEntryForIndex(0).getData()).get("unit");
        boolean isOnlyUseLeftYotherData = true;//所有曲线的单位都和第一根曲线相同
        for (ILineDataSet dataSet : iLineDataSets) {//单位
            String Unit = (String) ((Map) dataSet.getEntryForIndex(0).getData()).get("unit");
            if (TextUtils.equals(firstUnit, Unit)) {
                dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                continue;
            }
            //单位和第一根曲线不一样的 使用右边Y轴
            dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            isOnlyUseLeftYotherData = false;
        }

        ChinaInverterMonitorChartVo mChartVo = ChinaInverterChartDataManager.getInstance(isDeviceChart).getmChartData();

        if (isOnlyUseLeftYotherData) {//只有一个Y轴  使用左边数据
            chart.getAxisRight().setEnabled(false);
            // When only one unit remains it is drawn on the left axis. If that unit belongs to the
            // right-axis label, the right label's text is moved to the left so the label matches
            // the lines.
            if (!TextUtils.isEmpty(mChartVo.getyRightUnit()) && mChartVo.getyRightUnit().contains(firstUnit)) {
                leftUnitView.setVisibility(View.VISIBLE);
                leftUnitView.setText(mChartVo.getyRightUnit());
            } else {
                leftUnitView.setText(mChartVo.getyLeftUnit());
            }
            rightUnitView.setVisibility(View.GONE);
        } else {//有两份数据 一个Y轴使用左边单位 另外一份数据使用  右边单位
            chart.getAxisRight().setEnabled(true);
            updateUnitLabels();
        }

        chart.setTouchEnabled(!(iLineDataSets.size() <= 0));

        if (!iLineDataSets.isEmpty()) {

            if (chart.getData() != null){
                chart.clearValues();
            }

            combinedData.setData(lineData);
            chart.setData(combinedData);
            // 这个点是先前选中的点
            if (chart.getHighlighted() != null && chart.getHighlighted().length > 0) {
                try {
                    Highlight highlight = chart.getHighlighted()[0];
                    float y = 0;
                    //刚好没有选中右边Y轴数据
                    if (highlight.getDataSetIndex() < iLineDataSets.size() && iLineDataSets.size() != 1) {
                        Entry entry = (Entry) chart.getCombinedData().getDataByIndex(highlight.getDataIndex()).getDataSetByIndex(0).getEntriesForXValue(highlight.getX()).get(0);
                        y = entry.getY();
                    } else {//选中了Y轴
                        Entry entry = iLineDataSets.get(0).getEntryForIndex((int) highlight.getX());
                        y = entry.getY();
                    }
                    Highlight newHighlight = new Highlight(chart.getHighlighted()[0].getX(), y, 0);
                    newHighlight.setDataIndex(chart.getHighlighted()[0].getDataIndex());
                    chart.highlightValue(newHighlight);
                } catch (Exception e) {
                    LogUtil.e("发点信息曲线", "显示隐藏图例，Highlight修改错误:" + e.getMessage());
                }
            }
        } else {
            tipLayout.setVisibility(View.GONE);
            chart.highlightValue(null);
            chart.setData(null);
        }
        tipAdapter.notifyDataSetChanged();
        chart.invalidate();
        chart.requestLayout();
    }

    /**
     * Sets the shared look of the day line chart: no description or built-in legend, the no-data
     * text, horizontal scaling only, and styled axes. The right axis starts disabled and
     * setupLineData or updateLineChart switch it back on when a set needs it.
     */
    public void applyChartStyle(@ColorInt int textColor, @ColorInt int axisColor) {
        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA_FOUND));
        chart.setNoDataTextColor(textColor);

        // 是否可以缩放
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(true);
        chart.setPinchZoom(false);

        // 网格背景颜色
        chart.setDrawGridBackground(false);

        // 图标说明
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // X轴样式设置
        XAxis xAxin = chart.getXAxis();

        ChartDataSetFactory.styleXAxis(xAxin, axisColor);

        YAxis yAxisLeft = chart.getAxisLeft();

        // 左部Y轴样式设置
        ChartDataSetFactory.styleYAxis(yAxisLeft, axisColor);

        YAxis yAxisRight = chart.getAxisRight();
        // 右部Y轴样式设置
        ChartDataSetFactory.styleYAxis(yAxisRight, axisColor);
        yAxisRight.setEnabled(false);
        yAxisRight.setDrawGridLines(false);
    }

    /**
     * Reloads the whole day chart when the device chart data changes. Inside the landscape
     * activity the event is ignored, and bar charts do not react to it.
     */
    @Subscribe
    public void event(DeviceChartChange event) {
        if (getActivity() instanceof ChinaDeviceHoriChartActivity) return;
        if (isDayType()) {
            loadChartData();
         }
    }


    /**
     * Must run before loadChartData, since both setupLineData and the selection listener use
     * tipAdapter and tipLayout.
     */
    private void initTipViews() {
        tipLayout = rootView.findViewById(R.id.lly_tip);
        timeView = rootView.findViewById(R.id.tv_time);
         recyclerView = rootView.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        updateTipAdapter();
    }

    /**
     * The adapter is made once and bound to exDataSets; later calls pass the same list in again
     * with setData.
     */
    private void updateTipAdapter(){
        if (tipAdapter == null){
            tipAdapter = new TipAdapter(exDataSets);
            recyclerView.setAdapter(tipAdapter);
        }else{
            tipAdapter.setData(exDataSets);
        }
    }

    /**
     * 图表数据刷新
     */
    @Subscribe
    public void onEvent(RefreshChart event) {
        if (!isDayType()) return;
        updateLineChart();
        updateTipAdapter();
    }

    /**
     * Matches the host activity by its simple class name. Inside ChinaDeviceDetailsActivity or
     * ChinaDeviceHoriChartActivity, isDeviceChart is false, and it is true in any other host.
     */
    private void initDeviceMode() {
        String simpleName = getActivity().getClass().getSimpleName();
        isDeviceChart = !(TextUtils.equals(simpleName, "ChinaDeviceDetailsActivity")
                || TextUtils.equals(simpleName, "ChinaDeviceHoriChartActivity"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ArrayList<String> onMarkerViewShow(int index) {

        ArrayList<String> lines = new ArrayList<>();
        String date_desc = "";
        String date_pre = "";

        if (timeType == 2) {//月
            date_pre = DateUtil.formatDate(date, "yyyy-MM") + "-";
        }

        if (timeType == 3) {//年
            date_pre = DateUtil.formatDate(date, "yyyy") + "-";
        }


        date_desc = ResourceUtils.getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + date_pre + xLabels[index];
        lines.add(date_desc);

        if (chart.getLineData() != null) {
            for (IDataSet iDataSet : chart.getLineData().getDataSets()) {
                String Label = iDataSet.getLabel();
                String unit = this.unit;

                if (iDataSet.getEntryCount() <= index) {
                    String info = Label + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + NumberFormatUtils.formatNumber("--") + " " + unit;
                    lines.add(info);
                    continue;
                }
                // The line shows the entry's y value, formatted as a number, with
                // this.unit appended for every set.
                String value = String.valueOf(iDataSet.getEntryForIndex(index).getY());

                value = NumberFormatUtils.formatNumber(value);

                String info = Label + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + value + " " + unit;
                lines.add(info);
            }
        }

        if (chart.getBarData() != null) {
            for (IDataSet iDataSet : chart.getBarData().getDataSets()) {
                String Label = iDataSet.getLabel();
                String unit = this.unit;

                if (iDataSet.getEntryCount() <= index) {
                    String info = Label + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + NumberFormatUtils.formatNumber("--") + " " + unit;
                    lines.add(info);
                    continue;
                }
                String value = String.valueOf(((Map) iDataSet.getEntryForIndex(index).getData()).get("value"));

                value = NumberFormatUtils.formatNumber(value);

                String info = Label + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + " " + value + " " + unit;
                lines.add(info);
            }
        }

        return lines;
    }
}

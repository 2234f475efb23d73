/*
 * Builds the home dashboard as a pull-to-refresh ListView of card objects, each filled from its
 * own HTTP request. onViewCreated creates the adapter over cardList, wires the list in initView,
 * then initCards creates the cards and calls loadData. loadData queues the requests, and each
 * success callback turns its response into chart data, label-to-value maps or bar lists. These are
 * stored in fields, passed to the matching card's update, and followed by
 * adapter.notifyDataSetChanged. The chart helpers write their value maps into fields that the
 * calling callback reads right after, so each map must be built before its card is updated.
 * onResume rebuilds cardList from per-user SpUtils switches, so hidden cards stay created but drop
 * out of the list.
 */
package com.priberel.managerlib.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.libbase.databinding.ChartTipDialogBinding;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.SpUtils;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.HomeCardAdapter;
import com.priberel.managerlib.bean.ElecTotal;
import com.priberel.managerlib.bean.HistoryElecBean;
import com.priberel.managerlib.bean.Performance;
import com.priberel.managerlib.bean.PerformanceVo;
import com.priberel.managerlib.bean.PowerTrends;
import com.priberel.managerlib.bean.PowerTrendsVo;
import com.priberel.managerlib.bean.PowerstationCreate;
import com.priberel.managerlib.bean.homeitembean.HomeItemPowerIncomeVo;
import com.priberel.managerlib.bean.homeitembean.HomeItemTotalIncomeBean;
import com.priberel.managerlib.fragment.home.card.HomeCard;
import com.priberel.managerlib.fragment.home.card.HomeKpiCard;
import com.priberel.managerlib.fragment.home.card.HomeTotalIncomeCard;
import com.priberel.managerlib.fragment.home.card.HomeElecTotalCard;
import com.priberel.managerlib.fragment.home.card.HomeHeaderCard;
import com.priberel.managerlib.fragment.home.card.HomePerformanceCard;
import com.priberel.managerlib.fragment.home.card.HomeCapacityCard;
import com.priberel.managerlib.fragment.home.card.HomePowerIncomeCard;
import com.priberel.managerlib.fragment.home.card.HomePowerPlanCard;
import com.priberel.managerlib.fragment.home.card.HomePowerTrendsCard;
import com.priberel.managerlib.fragment.home.card.HomeSaveEnergyCard;
import com.priberel.managerlib.fragment.home.card.HomeTodayPowerCard;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.HandlerUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment {

    /**
     * Hosts the cards through adapter; its scroll position decides whether pull-to-refresh is
     * allowed.
     */
    private ListView downRushList;
    /**
     * Captured in onCreate and used as the Context for inflating the root view, building the
     * adapter and the hourly chart helpers; it is null before onCreate.
     */
    private Activity activity;

    /**
     * Created in onViewCreated before initView and initCards, because initView attaches it and
     * every request callback calls notifyDataSetChanged on it.
     */
    private HomeCardAdapter adapter;
    private int selectedIndex = 0;
    //定义fragment对应的view
    private View rootView;

    private SgSwipeRefreshLayout refreshLayout;

    /**
     * The same list object is handed to HomeCardAdapter, so refreshCardList and initCards change
     * the visible rows by clearing and adding in place; reassigning the field would detach it from
     * the adapter.
     */
    private ArrayList<HomeCard> cardList = new ArrayList<>();

    /**
     * These two cards are never added to cardList; they are filled by their own callbacks and
     * handed to headerCard through bindTotalIncome and bindElecTotal.
     */
    private HomeTotalIncomeCard totalIncomeCard;
    private HomeElecTotalCard elecTotalCard;
    private HomeKpiCard kpiCard;
    private HomeTodayPowerCard todayPowerCard;
    private HomePowerPlanCard powerPlanCard;
    private HomePowerTrendsCard powerTrendsCard;
    private HomePerformanceCard performanceCard;
    private HomeCapacityCard capacityCard;
    private HomeSaveEnergyCard saveEnergyCard;
    private HomeHeaderCard headerCard;

    /**
     * Report period sent to reportList; requestReportList overwrites it with the power income
     * card's selection, and the value "1" or "2" picks which date string goes with it.
     */
    private String reportType = "2";
    private HomePowerIncomeCard powerIncomeCard;
    private HomeItemPowerIncomeVo powerIncomeData;
    private String queryYear, queryMonth, queryDay;

    private HomeItemTotalIncomeBean totalIncome;

    // 柱状图
    private CombinedData historyChartData;
    /**
     * Last KPI response from requestKpiInfo; null until that succeeds, yet requestKpi passes it to
     * kpiCard.update and resetFirstLaunchPrefs dereferences it.
     */
    private ElecTotal elecTotal;
    /**
     * Hour label to raw string as received, so a "--" gap or unparsable text shows as sent while
     * the chart plots 0; rebuilt on every createHourBarData and createHourLineData call.
     */
    private Map<String, String> hourValueMap, hourLineValueMap;
    private HistoryElecBean historyElec;
    private CombinedData energyChartData;
    /**
     * Month label to raw string, rebuilt by createMonthBarData and createMonthLineData and read by
     * powerPlanCard.update right after buildEnergyChart.
     */
    private Map<String, String> monthValueMap, monthLineValueMap;

    private CombinedData powerTrendsChartData;
    private ArrayList<MyBarData> powerTrendsBars;
    /**
     * Day label to the "#"-formatted raw power, or "--" for padded days, filled by
     * buildPowerTrendsChart.
     */
    private HashMap<String, String> powerTrendsValueMap;

    private PerformanceVo performanceData;
    private ArrayList<MyBarData> performanceBars;

    /**
     * Last response from requestKpi; requestKpiInfo also passes it to kpiCard.update, so whichever
     * of the two callbacks runs first hands the card a null for the other value.
     */
    private PowerstationCreate kpiData;
    private ArrayList<MyBarData> capacityBars;
    private String capacityNote;

    private String areaCode;

    /*--- chart series ----*/
    private List<String> actualEnergy, planEnergy, planEnergyRef;
    /**
     * planEnergyList is set from elecTotal in requestKpiInfo before buildEnergyChart runs, and its
     * emptiness plays the same role for the monthly chart as planEnergyRef does for the hourly
     * one.
     */
    private List<String> planEnergyList, actualEnergyList, planEnergyTotals;

    /**
     * Mirror the per-user SpUtils switches read in refreshCardList; every one defaults to true, so
     * a user with no saved choice sees every card.
     */
    private Boolean powerIncomeFirst = true,
            powerIncomeEnabled = true,
            todayPowerEnabled = true,
            powerPlanEnabled = true,
            powerTrendsEnabled = true,
            performanceEnabled = true,
            capacityEnabled = true,
            saveEnergyEnabled = true;

    public HomeFragment() {
    }

    /**
     * The monthly helpers key their maps by position in this array, so a series longer than 12
     * entries would index past its end.
     */
    private String[] monthLabelsArr = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    private String[] dayLabelsArr = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Computed once when the fragment is constructed, so it does not follow
     * DateUtil.getElapsedCount() while the fragment lives.
     */
    private String[] visibleMonthLabelsArr = Arrays.copyOfRange(monthLabelsArr, 0, DateUtil.getElapsedCount());
    /**
     * Index i is labelled hour i + 1, so the first of the 24 hourly values shows as "1:00" and the
     * last as "24:00".
     */
    private String[] hourLabelsArr = {"1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};

    /**
     * Runs on the thread the Handler was created on; message 1 is posted from onRefresh, so a pull
     * gesture reloads every card through loadData.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:    //下拉刷新数据
                    loadData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Expects adapter to exist already, since setAdapter is the last step here.
     */
    private void initView(View view) {

        refreshLayout = view.findViewById(R.id.srl_home);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                HandlerUtil.sendMessage(handler, 1);
            }
        });

        downRushList = view.findViewById(R.id.lv_home_down_rush);

        // Pull-to-refresh is enabled only while the list sits at its very top, so a downward drag
        // in the middle of the list scrolls it instead of starting a reload.
        downRushList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no child views the layout stays disabled until rows appear; stopRefreshing
                // re-enables it after each load.
                boolean enable = false;
                if (downRushList != null && downRushList.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = downRushList.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = downRushList.getChildAt(0).getTop() == 0;
                    // Both tests are needed: position 0 can be the first visible row while partly
                    // scrolled off, and then its top is below 0.
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // enabling or disabling the refresh layout
                refreshLayout.setEnabled(enable);
            }
        });

        downRushList.setAdapter(adapter);
    }

    /**
     * Builds the three capacity bars in a fixed order (existing, commission, plan) with empty
     * labels. Any exception is swallowed, so a null kpi leaves capacityBars as a fresh empty list
     * and capacityNote at its previous value.
     */
    private void setCapacityData(PowerstationCreate kpi) {

        try {

            capacityBars = new ArrayList<>();

            capacityBars.add(new MyBarData("", kpi.getExist_capacity_virgin())); // Existing capacity
            capacityBars.add(new MyBarData("", kpi.getJust_capacity_virgin())); // Commission capacity
            capacityBars.add(new MyBarData("", kpi.getPlan_capacity_virgin())); // Plan capacity

            capacityNote = "";

        } catch (Exception exception) {

        }

    }

    /**
     * Turns the actual hourly series into one bar per position and refills hourValueMap. "--"
     * plots as 0 but is stored as "--", negative values clamp to 0, and unparsable text plots as 0
     * while the map keeps the text. For example, ["3.5","--","-1"] gives bars 3.5, 0, 0 and the
     * map {"1:00":"3.5","2:00":"--","3:00":"-1"}.
     */
    private BarData createHourBarData(Context context, List<String> actualEnergy) {

        BarData bars = new BarData();

        int index = 0;
        hourValueMap = new HashMap<>();

        ArrayList<BarEntry> barEntries = new ArrayList<>();

        for (String data : actualEnergy) {

            float val = 0;
            // The for-each variable is unused; index drives both the lookup and the x position,
            // and it is advanced inside the BarEntry call.
            if ("--".equals(actualEnergy.get(index))) {

                val = Float.parseFloat("0");
                hourValueMap.put(hourLabelsArr[index], "--");

            } else {

                val = StringUtils.parseFloatOrDefault(actualEnergy.get(index), 0f);
                hourValueMap.put(hourLabelsArr[index], actualEnergy.get(index));

            }

            if (val < 0) {
                val = 0;
            }
            barEntries.add(new BarEntry(index++, val));
        }

        BarDataSet set = new BarDataSet(barEntries, null);

        // Bars take taps only when there is no plan series; otherwise the plan line from
        // createHourLineData, which always enables highlighting, takes the highlight.
        if (StringUtils.isEmpty(planEnergyRef)) {
            set.setHighlightEnabled(true);
        } else {
            set.setHighlightEnabled(false);
        }

        set.setColor(0xFF3399FE);
        set.setValueTextColor(Color.rgb(0xa7, 0xbc, 0xff));
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setHighLightColor(0xFF3399FE);
        set.setDrawValues(false);
        // The bars use the left axis while the hourly plan line uses the right one, so the two
        // series are scaled independently.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        bars.addDataSet(set);
        // With x positions one unit apart, a width of 0.45 leaves a gap of 0.55 between
        // neighbouring bars.
        bars.setBarWidth(0.45f);

        return bars;

    }

    /**
     * Same conversion as createHourBarData but keyed by month labels into monthValueMap, using the
     * loop index directly: ["10","--"] gives bars 10 and 0 and the map {"1":"10","2":"--"}.
     */
    private BarData createMonthBarData(List<String> actualEnergy) {

        BarData bars = new BarData();

        ArrayList<BarEntry> barEntries = new ArrayList<>();

        monthValueMap = new HashMap<>();

        for (int i = 0; i < actualEnergy.size(); i++) {
            float val = 0;
            if ("--".equals(actualEnergy.get(i))) {
                val = StringUtils.parseFloatOrDefault("0", 0f);
                monthValueMap.put(monthLabelsArr[i], "--");
            } else {
                val = StringUtils.parseFloatOrDefault(actualEnergy.get(i), 0f);
                monthValueMap.put(monthLabelsArr[i], actualEnergy.get(i));
            }
            if (val < 0) {
                val = 0;
            }
            barEntries.add(new BarEntry(i, val));

        }

        BarDataSet set = new BarDataSet(barEntries, null);
        set.setColor(0xFF3399FE);
        set.setValueTextColor(Color.rgb(0xa7, 0xbc, 0xff));
        set.setValueTextSize(10f);
        // Mirrors the hourly rule, but reads planEnergyList, which requestKpiInfo must set before
        // buildEnergyChart calls this.
        if (StringUtils.isEmpty(planEnergyList)) {
            set.setHighlightEnabled(true);
        } else {
            set.setHighlightEnabled(false);
        }
        set.setDrawValues(false);
        bars.addDataSet(set);
        bars.setBarWidth(0.45f);

        return bars;

    }


    /**
     * Builds the monthly actual-versus-plan chart. When the plan series is empty or longer than
     * the 12 month labels, both series are replaced by twelve "0" strings. That yields 12 zero
     * bars and, since "0" is not "--", a 12-point line at zero.
     */
    private CombinedData buildEnergyChart(ElecTotal energyStatis) {

        boolean havePlan = true;
        if (!CollectionUtils.isNotEmpty(energyStatis.getPlan_energy()) || (monthLabelsArr.length < energyStatis.getPlan_energy().size())) {
            // no usable plan: fall back to twelve zero months
            energyChartData = new CombinedData();
            actualEnergyList = new ArrayList<>();
            planEnergyTotals = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                actualEnergyList.add("0");
                planEnergyTotals.add("0");
            }
            havePlan = false;
        } else {
            energyChartData = new CombinedData();
            actualEnergyList = energyStatis.getActual_energy();
            planEnergyTotals = energyStatis.getPlan_energy();
        }

        // CombinedData keeps bar data and line data in separate slots, so both setData calls
        // survive in either branch.
        if (!havePlan || StringUtils.isEmpty(planEnergyList)) {
            energyChartData.setData(createMonthBarData(actualEnergyList));
            energyChartData.setData(createMonthLineData(planEnergyTotals));
        } else {
            energyChartData.setData(createMonthLineData(planEnergyTotals));
            energyChartData.setData(createMonthBarData(actualEnergyList));
        }

        return energyChartData;

    }

    /**
     * Fills powerTrendsBars and powerTrendsValueMap for the first DateUtil.getElapsedCount() days
     * and returns a new, empty CombinedData; the values reach the card through the bars and the
     * map. With 3 entries and a count of 5, the points become [p0,p1,p2,"0","0"] and the map shows
     * "--" for days 4 and 5. Entries beyond the count are ignored, and a count above 31 would run
     * past dayLabelsArr.
     */
    private CombinedData buildPowerTrendsChart(PowerTrendsVo powerTrendsVo) {

        powerTrendsBars = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        powerTrendsValueMap = new HashMap<>();

        ArrayList<String> linePoints = new ArrayList<>();
        // The cast requires getList to return an ArrayList; anything else throws, and
        // requestTheoryAndActualPower logs and drops that exception.
        ArrayList<PowerTrends> list = (ArrayList<PowerTrends>) powerTrendsVo.getList();
        ArrayList<String> linePointsTwo = new ArrayList<>();

        if (list.size() < DateUtil.getElapsedCount()) {

            for (int i = 0; i < list.size(); i++) {
                linePoints.add(list.get(i).getActul_power());
                // linePoints carries the value plotted as a bar, while linePointsTwo carries the
                // raw value formatted with pattern "#" for the label map.
                linePointsTwo.add(NumberFormatUtils.format(list.get(i).getActul_power_raw(), "#"));
            }

            for (int i = list.size(); i < DateUtil.getElapsedCount(); i++) {
                linePoints.add("0");
                linePointsTwo.add("--");
            }

        } else {

            for (int i = 0; i < list.size(); i++) {
                linePoints.add(list.get(i).getActul_power());
                linePointsTwo.add(NumberFormatUtils.format(list.get(i).getActul_power_raw(), "#"));
            }

        }

        CombinedData data;

        for (int i = 0; i < DateUtil.getElapsedCount(); i++) {
            final String label = dayLabelsArr[i];
            final String val = linePoints.get(i);
            final String valTwo = linePointsTwo.get(i);
            labels.add(label);
            powerTrendsValueMap.put(label, valTwo);
            powerTrendsBars.add(new MyBarData(label, val));
        }

        data = new CombinedData();

        powerTrendsChartData = data;

        return powerTrendsChartData;

    }

    /**
     * Keeps at most 8 stations. Up to 8 are labelled with their short name; past 8, only the first
     * 8 are used and they are labelled with the full name. A "--" capacity value becomes "0". An
     * empty list leaves performanceBars empty, and a null value throws, which
     * requestCapabilityTrend's catch swallows.
     */
    private void fillPerformanceData(PerformanceVo powerTrendVo) {

        performanceBars = new ArrayList<>();

        ArrayList<Performance> list = (ArrayList<Performance>) powerTrendVo.getList();
        if (list.size() != 0) {
            int maxSize = 0;
            for (int i = 1; i < list.size(); i++) {
                int curSize = list.get(i).getPs_short_name().length();
                if (maxSize < curSize) {
                    maxSize = curSize;
                }
            }
            // The 8-bar cap keeps performanceBars to the first eight stations of the response
            // order.
            if (list.size() <= 8) {
                for (int i = 0; i < list.size(); i++) {
                    final String label = list.get(i).getPs_short_name();
                    String val = list.get(i).getCap_value();
                    if ("--".equals(val.toString())) {
                        performanceBars.add(new MyBarData(label, "0"));
                    } else {
                        performanceBars.add(new MyBarData(label, val));
                    }
                }
            } else {

                for (int i = 0; i < 8; i++) {
                    final String label = list.get(i).getPs_name();
                    String val = list.get(i).getCap_value();
                    if ("--".equals(val.toString())) {
                        performanceBars.add(new MyBarData(label, "0"));
                    } else {
                        performanceBars.add(new MyBarData(label, val));
                    }
                }

            }
        }

    }

    /**
     * Plan-series counterpart of createHourBarData, with the same "--", negative and unparsable
     * handling, but writing hourLineValueMap. An empty series yields a LineData with no data set;
     * the line is drawn on the right axis.
     */
    private LineData createHourLineData(int k, Context context, List<String> planEnergy) {

        LineData set = new LineData();
        hourLineValueMap = new HashMap<>();

        ArrayList<Entry> lineEntries = new ArrayList<>();
        int index = 0;
        for (String data : planEnergy) {

            float val = 0;
            if ("--".equals(planEnergy.get(index))) {

                val = Float.parseFloat("0");
                hourLineValueMap.put(hourLabelsArr[index], "--");

            } else {

                val = StringUtils.parseFloatOrDefault(planEnergy.get(index), 0f);
                hourLineValueMap.put(hourLabelsArr[index], planEnergy.get(index));

            }

            if (val < 0) {
                val = 0;
            }
            lineEntries.add(new Entry(index, val));
            index++;
        }


        if (lineEntries.size() != 0) {

            LineDataSet lineDataSet = new LineDataSet(lineEntries, null);

            lineDataSet.setColor(0xFF55B327);
            lineDataSet.setCircleColor(0xFF55B327);
            lineDataSet.setFillColor(0xFF55B327);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setValueTextSize(10f);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setValueTextColor(Color.rgb(0xF0, 0xEE, 0x46));
            lineDataSet.setHighLightColor(0xFF0586C7);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

            set.addDataSet(lineDataSet);

        }

        return set;

    }


    /**
     * Builds the monthly plan line, dropping trailing "--" months. For ["5","--","7","--","--"],
     * count is 3, so the entries are (0,5), (1,0) and (2,7), and the map is
     * {"1":"5","2":"--","3":"7"}. When all months are "--", count stays 0 and the data set has no
     * entries.
     */
    private LineData createMonthLineData(List<String> planEnergy) {

        //计划
        LineData set = new LineData();
        monthLineValueMap = new HashMap<>();

        LineDataSet lineDataSet;

        // number of leading months up to the last one with a value
        int count = 0;
        // Scans backwards for the last month with a value, so an in-between gap is still plotted
        // as 0 but trailing gaps are not drawn.
        for (int i = planEnergy.size() - 1; i >= 0; i--) {
            if (!("--".equals(planEnergy.get(i)))) {
                count = i + 1;
                break;
            }
        }
        ArrayList<Entry> lineEntries = new ArrayList<>();
        float lineVal = 0;
        for (int i = 0; i < count; i++) {


            // "--".contains(x) is true for "--", "-" and "", so all three plot as 0 and appear as
            // "--" in the map.
            if ("--".contains(planEnergy.get(i))) {
                lineVal = StringUtils.parseFloatOrDefault("0", 0f);
                monthLineValueMap.put(monthLabelsArr[i], "--");

            } else {

                lineVal = StringUtils.parseFloatOrDefault(planEnergy.get(i), 0f);
                monthLineValueMap.put(monthLabelsArr[i], planEnergy.get(i));

            }

            if (lineVal < 0) {
                lineVal = 0;
            }
            lineEntries.add(new Entry(i, lineVal));
        }

        // The data set is added whenever StringUtils.isEmpty reports the input non-empty, even if
        // trimming left no entries.
        if (!StringUtils.isEmpty(planEnergy)) {

            lineDataSet = new LineDataSet(lineEntries, null);

            lineDataSet.setColor(0xFF55B327);
            lineDataSet.setCircleColor(0xFF55B327);

            lineDataSet.setFillColor(Color.parseColor("#2eb4fd"));
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setValueTextSize(10f);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setValueTextColor(Color.rgb(0xF0, 0xEE, 0x46));
            lineDataSet.setHighLightColor(0xFF0586C7);
            // Unlike the hourly plan line, the monthly line shares the left axis with the bars, so
            // plan and actual use one scale.
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            set.addDataSet(lineDataSet);

        }

        return set;

    }


    /**
     * Requests the hourly series for the current year and month from DateUtil, but with the
     * queryDay field, so it relies on loadData having set queryDay first. buildHistoryChart must
     * run before todayPowerCard.update, because that is what refreshes the two hour maps the
     * update reads.
     */
    private void requestHistoryInfo() {

        addToHttpCallList(HttpRequest.getHistoryInfo(BaseApplication.getInstance().getUser_id(), "3", DateUtil.getYear(), DateUtil.getMonth(), queryDay, null, new HttpGlobalHandlerCallback<HistoryElecBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onSuccess(JsonResults<HistoryElecBean> results) {
                if ("1".equals(results.getResult_code())) {
                    try {
                        if (results.getResult_data() != null) {
                            historyElec = results.getResult_data();
                            CombinedData data = buildHistoryChart(historyElec);
                            // Any exception in building or updating is swallowed, leaving the card
                            // with its previous data.
                            todayPowerCard.update(data, historyElec, hourValueMap, hourLineValueMap);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }));

    }


    /**
     * Records the query date, then queues every request; each result arrives later in its own
     * callback and updates only its own cards. The reports request is sent under the same feature
     * switch that makes initCards create powerIncomeCard, because its callback dereferences that
     * card.
     */
    private void loadData() {
        queryYear = DateUtil.getYear();
        queryMonth = DateUtil.getMonth();
        queryDay = DateUtil.getDay();
        requestIncomeStatistics();
        if (FeatureSwitch.isEnabled("600100102", false)) {
            requestReportList();
        }
        requestHistoryInfo();
        requestKpiInfo();
        requestKpi();
        requestTheoryAndActualPower();
        requestCapabilityTrend();

        // Runs right after the requests are queued, not when they finish, so the spinner ends
        // before the responses arrive.
        stopRefreshing();
    }

    /**
     * On result code "1", rebuilds performanceBars from the response and hands them to
     * performanceCard; failures inside, including a null result, are swallowed.
     */
    private void requestCapabilityTrend() {
        addToHttpCallList(HttpRequest.getCapabilityTrend(BaseApplication.getInstance().getUser_id(), "2", "1", DateUtil.getToday(),
                new HttpGlobalHandlerCallback<PerformanceVo>() {
                    @Override
                    public void onError(ErrorNetType errorType) {
                        super.onError(errorType);
                    }

                    @Override
                    public void onSuccess(JsonResults<PerformanceVo> results) {
                        String resultCode = results.getResult_code();
                        if (("1").equals(resultCode)) {
                            try {
                                performanceData = results.getResult_data();
                                fillPerformanceData(performanceData);
                                performanceCard.update(performanceBars);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                        }

                    }
                }));

    }

    /**
     * Sends areaCode as held in the field. On success, setCapacityData must run before
     * capacityCard.update, because the update takes the capacityBars and capacityNote it has just
     * rebuilt.
     */
    private void requestKpi() {
        addToHttpCallList(HttpRequest.getKpiByUserIdAndAreaCode(BaseApplication.getInstance().getUser_id(), areaCode, new HttpGlobalHandlerCallback<PowerstationCreate>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onSuccess(JsonResults<PowerstationCreate> results) {
                String resultCode = results.getResult_code();
                if (("1").equals(resultCode)) {
                    try {
                        kpiData = results.getResult_data();
                        if (kpiData != null) {
                            kpiCard.update(elecTotal, kpiData);
                            setCapacityData(kpiData);
                            capacityCard.update(kpiData, capacityBars, capacityNote);
                            saveEnergyCard.update(kpiData);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }

            }
        }));


    }

    /**
     * Asks for power from the first of the current month through today, each date built by
     * concatenating DateUtil's year, month and "01" or day strings. The card receives the first
     * DateUtil.getElapsedCount() day labels together with the bars and map that
     * buildPowerTrendsChart has just filled; that refers to the fragment instance inside the
     * anonymous callback.
     */
    private void requestTheoryAndActualPower() {
        HomeFragment that = this;
        that.addToHttpCallList(HttpRequest.getTheoryAndActualPower(BaseApplication.getInstance().getUser_id(), null, "1", DateUtil.getYear() + DateUtil.getMonth() + "01", DateUtil.getYear() + DateUtil.getMonth() + DateUtil.getDay(), null,
                new HttpGlobalHandlerCallback<PowerTrendsVo>() {
                    @Override
                    public void onError(ErrorNetType errorType) {
                        super.onError(errorType);
                    }

                    @Override
                    public void onSuccess(JsonResults<PowerTrendsVo> results) {
                        String resultCode = results.getResult_code();
                        if (("1").equals(resultCode)) {
                            try {
                                PowerTrendsVo powerTrendVo = results.getResult_data();
                                if (powerTrendVo != null) {
                                    CombinedData data = that.buildPowerTrendsChart(powerTrendVo);
                                    that.powerTrendsCard.update(data,
                                            Arrays.copyOfRange(dayLabelsArr, 0, DateUtil.getElapsedCount()),
                                            powerTrendVo,
                                            that.powerTrendsBars,
                                            that.powerTrendsValueMap);
                                    adapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                LogUtil.error("HOME", e.getMessage());
                            }
                        }

                    }
                }));
    }

    /**
     * Re-reads each card switch under its key plus the user id, with true as the default, and
     * rebuilds cardList in a fixed order. The header and KPI cards are always present. The power
     * income card also needs the feature switch, because it exists only when that switch was on in
     * initCards. The "powercreate" key controls capacityCard.
     */
    private void refreshCardList() {

        powerIncomeFirst = SpUtils.getBoolean("powerincome_first" + BaseApplication.getInstance().getUser_id(), true);
        powerIncomeEnabled = SpUtils.getBoolean("powerincome" + BaseApplication.getInstance().getUser_id(), true);
        todayPowerEnabled = SpUtils.getBoolean("todaypower" + BaseApplication.getInstance().getUser_id(), true);
        powerPlanEnabled = SpUtils.getBoolean("powerplan" + BaseApplication.getInstance().getUser_id(), true);
        powerTrendsEnabled = SpUtils.getBoolean("powertrends" + BaseApplication.getInstance().getUser_id(), true);
        performanceEnabled = SpUtils.getBoolean("performance" + BaseApplication.getInstance().getUser_id(), true);
        capacityEnabled = SpUtils.getBoolean("powercreate" + BaseApplication.getInstance().getUser_id(), true);
        saveEnergyEnabled = SpUtils.getBoolean("saveenergy" + BaseApplication.getInstance().getUser_id(), true);

        cardList.clear();
        cardList.add(headerCard);
        headerCard.setFirstLaunch(powerIncomeFirst);
        cardList.add(kpiCard);
        if (FeatureSwitch.isEnabled("600100102", false) && powerIncomeEnabled) {
            cardList.add(powerIncomeCard);
        }
        if (todayPowerEnabled) {
            cardList.add(todayPowerCard);
        }
        if (powerPlanEnabled) {
            cardList.add(powerPlanCard);
        }
        if (powerTrendsEnabled) {
            cardList.add(powerTrendsCard);
        }
        if (performanceEnabled) {
            cardList.add(performanceCard);
        }
        if (capacityEnabled) {
            cardList.add(capacityCard);
        }
        if (saveEnergyEnabled) {
            cardList.add(saveEnergyCard);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Creates each card once and adds it in the same order refreshCardList uses. todayPowerCard
     * gets the hour labels and opens showChartTipDialog from its tip. loadData runs last, so every
     * callback finds its card already built.
     */
    private void initCards() {
        totalIncomeCard = new HomeTotalIncomeCard();
        elecTotalCard = new HomeElecTotalCard();
        headerCard = new HomeHeaderCard(refreshLayout);
        cardList.add(headerCard);
        kpiCard = new HomeKpiCard();
        cardList.add(kpiCard);
        if (FeatureSwitch.isEnabled("600100102", false)) {
            powerIncomeCard = new HomePowerIncomeCard();
            cardList.add(powerIncomeCard);
        }
        todayPowerCard = new HomeTodayPowerCard(this.hourLabelsArr);
        todayPowerCard.setOnTipClickListener(this::showChartTipDialog);
        cardList.add(todayPowerCard);

        powerPlanCard = new HomePowerPlanCard(Arrays.asList(this.monthLabelsArr));
        cardList.add(powerPlanCard);
        powerTrendsCard = new HomePowerTrendsCard();
        cardList.add(powerTrendsCard);

        performanceCard = new HomePerformanceCard();
        cardList.add(performanceCard);

        capacityCard = new HomeCapacityCard();
        cardList.add(capacityCard);

        saveEnergyCard = new HomeSaveEnergyCard();
        cardList.add(saveEnergyCard);
        loadData();

    }

    /**
     * Shows a dialog with two tips, each made of a label, a colon string and the tip text; the
     * confirm button only dismisses it.
     */
    private void showChartTipDialog() {
        ChartTipDialogBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.chart_tip_dialog, null, false);
        CommonDialog dialog = new CommonDialog.Builder(getContext())
                .setView(binding.getRoot(), false)
                .create();
        binding.tvYieldTips.setText(ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_YIELD_TIPS));
        binding.tvPowerTips.setText(ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER)
                + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_POWER_TIPS));
        binding.btnConfirm.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Inflates with the activity captured in onCreate and does not attach to container,
        // leaving that to the fragment machinery.
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_homefragment, container, false);

        return rootView;
    }

    /**
     * Runs after onViewCreated, so the cards exist. Rebuilding here lets card switches saved while
     * the screen was away take effect on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCardList();
    }

    /**
     * adapter must be created before initView attaches it and before initCards starts loadData,
     * whose callbacks notify it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new HomeCardAdapter(activity, cardList);

        initView(view);
        initCards();
    }

    /**
     * Called from requestKpiInfo once elecTotal is set. On a user's first login, and only while
     * the user's FIRST_SET_CHART flag is still true, it turns the card switches on; a station
     * count of "1" turns off the performance and capacity cards. It then clears the flag so this
     * runs once per user. refreshCardList still runs on every first-login call, applying whatever
     * switches are saved.
     */
    public void resetFirstLaunchPrefs() {
        int loginNum = AppConfig.getInstance().getInt("login_num" + BaseApplication.getInstance().getUser_id());
        String num = elecTotal.getPs_count();
        if (loginNum == 1) {
            if (SpUtils.getBoolean("FIRST_SET_CHART" + BaseApplication.getInstance().getUser_id(), true)) {
                SpUtils.putBoolean("powerincome_first" + BaseApplication.getInstance().getUser_id(), true);
                SpUtils.putBoolean("powerincome" + BaseApplication.getInstance().getUser_id(), true);
                SpUtils.putBoolean("powerplan" + BaseApplication.getInstance().getUser_id(), true);
                SpUtils.putBoolean("powertrends" + BaseApplication.getInstance().getUser_id(), true);
                SpUtils.putBoolean("saveenergy" + BaseApplication.getInstance().getUser_id(), true);
                SpUtils.putBoolean("todaypower" + BaseApplication.getInstance().getUser_id(), true);
                if ("1".equals(num)) {
                    SpUtils.putBoolean("performance" + BaseApplication.getInstance().getUser_id(), false);
                    SpUtils.putBoolean("powercreate" + BaseApplication.getInstance().getUser_id(), false);
                } else {
                    SpUtils.putBoolean("performance" + BaseApplication.getInstance().getUser_id(), true);
                    SpUtils.putBoolean("powercreate" + BaseApplication.getInstance().getUser_id(), true);
                }
                SpUtils.putBoolean("powerincome_first" + BaseApplication.getInstance().getUser_id(), false);
                SpUtils.putBoolean("FIRST_SET_CHART" + BaseApplication.getInstance().getUser_id(), false);
            }
            refreshCardList();

        }

    }

    /**
     * Trims or pads both hourly series to one past the last index holding a value in either
     * series, so the bars and the line span the same hours. For plan ["1","2","--","--"] and
     * actual ["3","--","--","--","--"], the last plan value is at 1 and the last actual at 0, so
     * maxx is 2 and both series are cut to 2 entries. When both are all "--", maxx ends at 1.
     */
    public CombinedData buildHistoryChart(HistoryElecBean historyElec) {
        if (hourLabelsArr.length >= historyElec.getActual_energy().size()) {
            historyChartData = new CombinedData();
        }

        actualEnergy = historyElec.getActual_energy();
        planEnergy = historyElec.getPlan_energy();
        planEnergyRef = planEnergy;

        // last index holding a value in either series
        int maxx = 0;

        final int n = planEnergy.size() - 1;

        for (int i = n; i >= 0; i--) {
            if ("--".equals(planEnergy.get(i))) {
                continue;
            }
            maxx = i;
            break;
        }

        // Starts from the plan result and keeps the larger index, so a later actual value extends
        // the range past the plan's end.
        for (int i = actualEnergy.size() - 1; i >= 0; i--) {
            if ("--".equals(actualEnergy.get(i))) {
                continue;
            }
            maxx = Math.max(maxx, i);
            break;
        }

        ++maxx;

        if (planEnergy.size() > maxx) {
            planEnergy = planEnergy.subList(0, maxx);
        }

        // Pads the shorter series with "--", which the hourly helpers plot as 0 while showing
        // "--".
        if (planEnergy.size() < maxx) {
            int k = maxx - planEnergy.size();
            for (int i = 0; i < k; i++) {
                final String t = "--";
                planEnergy.add(t);
            }
        }

        if (actualEnergy.size() > maxx) {
            actualEnergy = actualEnergy.subList(0, maxx);
        }
        if (actualEnergy.size() < maxx) {
            int k = maxx - actualEnergy.size();
            for (int i = 0; i < k; i++) {
                actualEnergy.add("--");
            }
        }


        // The bars highlight only when planEnergyRef is empty, matching the check inside
        // createHourBarData.
        if (StringUtils.isEmpty(planEnergyRef)) {

            historyChartData.setData(createHourBarData(activity, actualEnergy));
            historyChartData.setData(createHourLineData(0, activity, planEnergy));
        } else {
            historyChartData.setData(createHourLineData(0, activity, planEnergy));
            historyChartData.setData(createHourBarData(activity, actualEnergy));


        }


        return historyChartData;
    }


    /**
     * Sends a null user id when none is set or it is blank, with year plus month as the period.
     * planEnergyList must be set before buildEnergyChart, which reads it. powerPlanCard.update
     * must follow that build, because it reads the month maps the build has just filled.
     * resetFirstLaunchPrefs runs last, once elecTotal is non-null. Exceptions are logged and
     * dropped.
     */
    public void requestKpiInfo() {

        String user_id = null;
        if (BaseApplication.getInstance() != null && !StringUtils.isBlank(BaseApplication.getInstance().getUser_id())) {
            user_id = BaseApplication.getInstance().getUser_id();
        }

        HomeFragment that = this;

        addToHttpCallList(HttpRequest.getKpiInfo(user_id, "", DateUtil.getYear() + DateUtil.getMonth(), new HttpGlobalHandlerCallback<ElecTotal>() {

            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onSuccess(JsonResults<ElecTotal> results) {
                String resultCode = results.getResult_code();
                if (("1").equals(resultCode)) {
                    try {
                        elecTotal = results.getResult_data();
                        if (elecTotal != null) {
                            that.planEnergyList = elecTotal.getPlan_energy();
                            elecTotalCard.update(elecTotal);
                            kpiCard.update(elecTotal, kpiData);
                            CombinedData data = that.buildEnergyChart(elecTotal);
                            powerPlanCard.update(data, elecTotal, monthValueMap, monthLineValueMap);
                            if (headerCard != null) {
                                headerCard.bindElecTotal(elecTotalCard);
                            }
                            adapter.notifyDataSetChanged();
                            resetFirstLaunchPrefs();
                        }
                    } catch (Exception e) {
                        LogUtil.error("HomeFragment", e.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Takes the period type from the power income card's current selection when there is one,
     * otherwise the last reportType. It pairs "1" with year plus month and "2" with year alone;
     * any other type sends an empty date.
     */
    public void requestReportList() {
        String date = "";
        if (powerIncomeCard != null && powerIncomeCard.getSelectedType() != null) {
            reportType = powerIncomeCard.getSelectedType();
        }
        switch (reportType) {
            case "1": //月
                date = DateUtil.getYear() + DateUtil.getMonth();
                break;
            case "2": //年
                date = DateUtil.getYear();
                break;
            default:
                date = "";
                break;
        }

        HomeFragment that = this;
        addToHttpCallList(HttpRequest.reportList("2", reportType, null, null,
                BaseApplication.getInstance().getUser_id(),
                null, date, new HttpGlobalHandlerCallback<HomeItemPowerIncomeVo>() {
                    @Override
                    public void onError(ErrorNetType errorType) {
                        super.onError(errorType);
                    }

                    @Override
                    public void onSuccess(JsonResults<HomeItemPowerIncomeVo> results) {
                        String resultCode = results.getResult_code();
                        if (("1").equals(resultCode)) {
                            powerIncomeData = results.getResult_data();
                            // The card builds its own bar data from the response and the period
                            // type sent with the request.
                            BarData data = that.powerIncomeCard.buildBarData(powerIncomeData, reportType);
                            that.powerIncomeCard.setData(data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Unlike the other requests, success is judged by isStatusOk instead of result code "1". The
     * income card is filled and then handed to the header, since it is not itself a row in
     * cardList.
     */
    public void requestIncomeStatistics() {
        HomeFragment that = this;
        addToHttpCallList(HttpRequest.incomeStatistics("1", BaseApplication.getInstance().getUser_id(),
                new HttpGlobalHandlerCallback<HomeItemTotalIncomeBean>() {
                    @Override
                    public void onError(ErrorNetType errorType) {
                        super.onError(errorType);
                    }

                    @Override
                    public void onSuccess(JsonResults<HomeItemTotalIncomeBean> results) {
                        if (results.isStatusOk()) {
                            totalIncome = results.getResult_data();
                            that.totalIncomeCard.update(totalIncome);
                            adapter.notifyDataSetChanged();
                            if (headerCard != null) {
                                headerCard.bindTotalIncome(totalIncomeCard);
                            }
                        }
                    }
                }));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Re-enables pull-to-refresh whatever the list position; the next scroll event recomputes the
     * flag from the top row.
     */
    protected void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

}

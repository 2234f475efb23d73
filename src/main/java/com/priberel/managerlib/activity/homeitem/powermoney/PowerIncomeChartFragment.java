/*
 * Fetches one report list for the given level, type, station and period, then draws it as a
 * combined chart: a bar per row for total profit on the left axis and a line of power quantity on
 * the right axis. A marker view receives per-label maps of the four profit figures and the power
 * total, plus labels suited to the report type. The report parameters arrive through a constructor
 * and are saved to and restored from instance state. onViewCreated finds the views before starting
 * the request. The request callback then switches between the spinner, the chart and the network
 * error layout.
 */
package com.priberel.managerlib.activity.homeitem.powermoney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.priberel.libsungrow.net.HttpCallBack;
import com.priberel.libsungrow.net.HttpRequest;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.homeitembean.HomeItemPowerIncomeLDataPo;
import com.priberel.managerlib.bean.homeitembean.HomeItemPowerIncomeVo;
import com.priberel.managerlib.widget.MyMarkerView;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data arrives through a custom constructor, not arguments; a fragment rebuilt by the system uses
 * the empty constructor and restores them from its saved state.
 */
@SuppressLint("ValidFragment")
public class PowerIncomeChartFragment extends BaseFragment {
    private ImageView ivRefresh;
    private LinearLayout llNetError;
    private CombinedChart combinedChart;

    // 动画
    private Animation rotateAnimation;
    private Context context;

    // 传入参数
    private String report_level;
    private String report_type;
    private String ps_id;
    private Date date;
    private String date_id;

    /**
     * Keyed by x label; both maps are cleared and refilled on every getChartView call.
     */
    private Map<String, String> line_power_dataMap = new LinkedHashMap<>();
    private Map<String, String> bar_money_dataMap = new LinkedHashMap<>();
    /**
     * These five maps are recreated in getChartView and passed to the marker view. They are keyed
     * the same way as the x labels.
     */
    private HashMap<String, String> map_mymoney;
    private HashMap<String, String> map_netmoney;
    private HashMap<String, String> map_othermoney;
    private HashMap<String, String> map_totalmoney;
    private HashMap<String, String> map_totalpower;

    public PowerIncomeChartFragment() {
    }

    @SuppressLint("ValidFragment")
    public PowerIncomeChartFragment(Context context, String report_level, String report_type, String ps_id, Date date,
                                    String date_id) {
        // The context is kept only for building the marker view and is not saved with the instance
        // state.
        this.context = context;
        this.report_level = report_level;
        this.report_type = report_type;
        this.ps_id = ps_id;
        this.date = date;
        this.date_id = date_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null context means the system rebuilt the fragment through the empty constructor. The
        // fields are then read back under the keys written in onSaveInstanceState, and the
        // activity stands in for the context.
        if (savedInstanceState != null && context == null) {
            context = getActivity();
            report_level = savedInstanceState.getString("report_level");
            report_type = savedInstanceState.getString("report_type");
            ps_id = savedInstanceState.getString("ps_id");
            date = (Date) savedInstanceState.getSerializable("date");
            date_id = savedInstanceState.getString("date_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("report_level", report_level);
        outState.putString("report_type", report_type);
        outState.putString("ps_id", ps_id);
        outState.putSerializable("date", date);
        outState.putString("date_id", date_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_powerincome_chart, container,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
            // If inflation throws, the base class's view is returned and rootView is left as the
            // base class set it.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // Views must be looked up first, because reportListNet immediately toggles combinedChart,
        // llNetError and ivRefresh.
        initView();
        reportListNet();
    }

    private void initView() {
        combinedChart = (CombinedChart) rootView.findViewById(R.id.combinedChart);
        ivRefresh = (ImageView) rootView.findViewById(R.id.ivRefresh);
        llNetError = (LinearLayout) rootView.findViewById(R.id.llNetError);
    }

    /**
     * Builds the x labels and value maps from the rows. It then creates bar and line entries up to
     * the last row with data, configures the marker view, axes and data sets, and redraws the
     * chart.
     */
    private void getChartView(ArrayList<HomeItemPowerIncomeLDataPo> poList) {
        //初始化;
        map_mymoney = new HashMap<>();
        map_netmoney = new HashMap<>();
        map_othermoney = new HashMap<>();
        map_totalmoney = new HashMap<>();
        map_totalpower = new HashMap<>();
        // An empty or null list becomes an empty list, so the chart is still set up, with no
        // labels.
        if (TpzUtils.isEmpty(poList)) {
            poList = new ArrayList<HomeItemPowerIncomeLDataPo>();
        }

        ArrayList<String> xIndexList = new ArrayList<String>();
        // Report type "3" labels each x position with the row's date_id. If two rows share a
        // date_id, the later row's values overwrite the earlier ones in the maps, though both
        // labels stay in xIndexList.
        if ("3".equals(report_type)) {
            for (int i = 0; i < poList.size(); i++) {
                String a = dealString(poList.get(i).getUse_power_by_discount_profit());
                String b = dealString(poList.get(i).getNet_power_profit());
                String c = dealString(poList.get(i).getSubsidy_profit());
                String d = dealString(poList.get(i).getTotal_profit());
                String e = TpzUtils.delStringAfter(poList.get(i).getPower_quantity_total(), '.');
                map_mymoney.put(poList.get(i).getDate_id(), a);
                map_netmoney.put(poList.get(i).getDate_id(), b);
                map_othermoney.put(poList.get(i).getDate_id(), c);
                map_totalmoney.put(poList.get(i).getDate_id(), d);
                map_totalpower.put(poList.get(i).getDate_id(), e);

                xIndexList.add(poList.get(i).getDate_id());
            }

        } else {
            // Other report types label positions by their one-based index, so three rows give the
            // labels "1", "2" and "3".
            for (int i = 0; i < poList.size(); i++) {
                String a = dealString(poList.get(i).getUse_power_by_discount_profit());
                String b = dealString(poList.get(i).getNet_power_profit());
                String c = dealString(poList.get(i).getSubsidy_profit());
                String d = dealString(poList.get(i).getTotal_profit());
                String e = TpzUtils.delStringAfter(poList.get(i).getPower_quantity_total(), '.');
                map_mymoney.put("" + (i + 1), a);
                map_netmoney.put("" + (i + 1), b);
                map_othermoney.put("" + (i + 1), c);
                map_totalmoney.put("" + (i + 1), d);
                map_totalpower.put("" + (i + 1), e);

                xIndexList.add("" + (i + 1));
            }
        }
        CombinedData combinedData = new CombinedData(xIndexList);
        line_power_dataMap.clear();
        bar_money_dataMap.clear();
        // 线柱数据
        LineData lineData = new LineData();
        ArrayList<Entry> lineEntries = new ArrayList<Entry>();
        BarData barData = new BarData(xIndexList);
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        if (TpzUtils.isNotEmpty(poList)) {
            // 去除末尾的'--'
            int dataflag = 0;
            // Scans from the end for the last row whose power total is not "--". Example: with
            // five rows where rows 3 and 4 are "--", the scan stops at row 2 and dataflag becomes
            // 3. If every row is "--", dataflag stays 0 and no entries are made, though all x
            // labels remain on the axis.
            for (int j = 0; j < poList.size(); j++) {
                if (!"--".equals(poList.get(poList.size() - j - 1).getPower_quantity_total())) {
                    dataflag = poList.size() - j;
                    break;
                }
            }
            for (int i = 0; i < dataflag; i++) {
                HomeItemPowerIncomeLDataPo po = poList.get(i);
                float barValue;
                float lineValue;
                if ("3".equals(report_type)) {
                    // Keys come from the chart's x values at index i, which are the same strings
                    // as xIndexList.
                    bar_money_dataMap.put(combinedData.getXVals().get(i), po.getTotal_profit());
                    // An empty or "--" value plots as 0; anything else is parsed with 0f passed as
                    // the fallback.
                    if (TpzUtils.isNotEmpty(po.getTotal_profit())
                            && !po.getTotal_profit().equals("--")) {
                        barValue = TpzUtils.parseFloat(po.getTotal_profit(), 0f);
                    } else {
                        barValue = 0f;
                    }

                    line_power_dataMap.put(combinedData.getXVals().get(i), po.getPower_quantity_total());
                    if (TpzUtils.isNotEmpty(po.getPower_quantity_total())
                            && !po.getPower_quantity_total().equals("--")) {
                        lineValue = TpzUtils.parseFloat(po.getPower_quantity_total(), 0f);
                    } else {
                        lineValue = 0f;
                    }

                } else {
                    bar_money_dataMap.put(combinedData.getXVals().get(i), po.getTotal_profit());

                    if (TpzUtils.isNotEmpty(po.getTotal_profit())
                            && !po.getTotal_profit().equals("--")) {
                        barValue = TpzUtils.parseFloat(po.getTotal_profit(), 0f);
                    } else {
                        barValue = 0f;
                    }

                    line_power_dataMap.put(combinedData.getXVals().get(i), po.getPower_quantity_total());

                    if (TpzUtils.isNotEmpty(po.getPower_quantity_total())
                            && !po.getPower_quantity_total().equals("--")) {
                        lineValue = TpzUtils.parseFloat(po.getPower_quantity_total(), 0f);
                    } else {
                        lineValue = 0f;
                    }
                }

                // Negative values are clamped to 0 to match the axis minimum of 0 set below.
                if (barValue < 0) {
                    barValue = 0f;
                }
                barEntries.add(new BarEntry(barValue, i));

                if (lineValue < 0) {
                    lineValue = 0f;
                }
                lineEntries.add(new Entry(lineValue, i));
            }
        }
        // 数据给MarkerView
        MyMarkerView mv = new MyMarkerView(context, R.layout.markerview_homeitem_powermoney_detail);
        // Shadows the date field. It stays null for report type "3", so the marker gets no date.
        String date = null;
        String mvDateTag;
        // Type "1" formats the stored date as yyyy-MM with a date label, type "2" as yyyy with a
        // month label, type "3" uses a year label, and unknown types use the current year from
        // getYear with a month label.
        if ("1".equals(report_type)) {
            // 月
            date = TpzDateUtils.formatDate(this.date, "yyyy-MM");
            mvDateTag = getString(R.string.I18N_COMMON_DATE) + getString(R.string.I18N_COMMON_COLON);

        } else if ("2".equals(report_type)) {
            // 年
            date = TpzDateUtils.formatDate(this.date, "yyyy");
            mvDateTag = getString(R.string.I18N_COMMON_MONTH_SUFFIX) + getString(R.string.I18N_COMMON_COLON);

        } else if ("3".equals(report_type)) {
            // 历年
            mvDateTag = getString(R.string.I18N_COMMON_YEAR_ITEM) + getString(R.string.I18N_COMMON_COLON);

        } else {
            // 默认是当年
            date = TpzDateUtils.getYear();
            mvDateTag = getString(R.string.I18N_COMMON_MONTH_SUFFIX) + getString(R.string.I18N_COMMON_COLON);

        }
        mv.getDate(date);
        mv.setPowerMoneyDataIncomeDetail(map_mymoney, map_netmoney, map_othermoney, map_totalmoney, map_totalpower,
                barData, 2);
        mv.setPowerMoneyInfoIncomeDetail(mvDateTag, getResources().getString(R.string.I18N_COMMON_POWERMONEY_MYMONEY),
                getString(R.string.I18N_COMMON_YUAN), getResources().getString(R.string.I18N_COMMON_NET_REVENUE),
                getString(R.string.I18N_COMMON_YUAN), getResources().getString(R.string.I18N_COMMON_SUBSIDY_INCOME),
                getString(R.string.I18N_COMMON_YUAN),
                getResources().getString(R.string.I18N_COMMON_POWERMONEY_TOTALMONEY),
                getString(R.string.I18N_COMMON_YUAN), getResources().getString(R.string.power_data),
                getString(R.string.I18N_COMMON_KW_H));

        // Both axes start at 0. Bars are plotted on the left axis and the line on the right.
        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawAxisLine(false);// 隐藏Y轴线条
        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setDrawAxisLine(false);// 隐藏Y轴线条
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.WHITE);// 网格,设置XX轴网格颜色
        xAxis.setTextColor(Color.WHITE);


        // 柱子
        BarDataSet barDataSet = new BarDataSet(barEntries, null);
        barDataSet.setColor(SungrowConstants.COLOR_BAR_FIRST);
        barDataSet.setValueTextColor(Color.rgb(167, 188, 255));
        barDataSet.setDrawValues(false);
        barDataSet.setValueTextSize(10f);
        barDataSet.setDrawValues(false);// 是否绘制显示数据值
        barDataSet.setHighlightEnabled(false);

        // 设置柱形间的间隔
        if ("1".equals(report_type)) { // Day
            // Bar spacing by report type: 30 percent for "1", 50 for "2" and for unknown types,
            // and 95 for "3".
            barDataSet.setBarSpacePercent(30f);

        } else if ("2".equals(report_type)) { // Month
            barDataSet.setBarSpacePercent(50f);

        } else if ("3".equals(report_type)) { // Year
            barDataSet.setBarSpacePercent(95f);

        } else {
            barDataSet.setBarSpacePercent(50f);

        }
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(barDataSet);
        barData.setHighlightEnabled(false);

        // 线
        LineDataSet lineDataSet = new LineDataSet(lineEntries, null);
        lineDataSet.setColor(SungrowConstants.COLOR_LINE_FIRST);
        lineDataSet.setCircleColor(SungrowConstants.COLOR_LINE_FIRST);
        lineDataSet.setFillColor(SungrowConstants.COLOR_LINE_FIRST);// 设置填充色；
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor(Color.rgb(240, 238, 70));
        // Puts the power line on the right axis so its scale is independent of the profit bars.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighLightColor(SungrowConstants.COLOR_HIGH);
        lineData.addDataSet(lineDataSet);

        // Each data set is attached only when the other entry list is non-empty; both lists are
        // filled in the same loop, so they are empty or non-empty together.
        if (TpzUtils.isNotEmpty(barEntries))
            combinedData.setData(lineData);
        if (TpzUtils.isNotEmpty(lineEntries))
            combinedData.setData(barData);

        combinedChart.setData(combinedData);
        combinedChart.setMarkerView(mv);
        combinedChart.setDescription("");
        combinedChart.animateXY(1000, 1000);
        combinedChart.getLegend().setEnabled(false);
        // Earlier entries in the order are drawn further back, so the line sits behind the bars.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.BAR});
        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);
        // Scaling and pinch zoom are turned off, so the chart keeps its fitted view and only
        // reacts to taps through the marker.
        combinedChart.setScaleEnabled(false);
        combinedChart.setPinchZoom(false);
        combinedChart.invalidate();
    }


    /**
     * Turns null into "--", so the marker maps hold "--" instead of null for missing figures.
     */
    private String dealString(String a) {
        if (a == null || "--".equals(a)) {
            return "--";
        }
        return a;
    }

    /**
     * Shows the spinner, sends the request, and on success redraws the chart before revealing it.
     */
    public void reportListNet() {
        beginFreshAnimation();
        // The two null arguments are sent as-is; the user id comes from the login info.
        HttpRequest.reportList(report_level, report_type, ps_id,
                null, application.getLoginUserInfo().getUser_id(),
                null, date_id, new HttpCallBack<HomeItemPowerIncomeVo>() {
                    @Override
                    public void onSuccess(JsonResults<HomeItemPowerIncomeVo> jsonResult) {
                        // A null result, or one whose result_data is null, is sent to the
                        // error view.
                        if (jsonResult != null && jsonResult.getResult_data() != null) {
                            // The rows are copied into a fresh list. A null data list becomes an
                            // empty chart instead of an error.
                            ArrayList<HomeItemPowerIncomeLDataPo> powerincomeList = new ArrayList<HomeItemPowerIncomeLDataPo>();
                            if (jsonResult.getResult_data().getDataList() != null) {
                                powerincomeList.addAll(jsonResult.getResult_data().getDataList());
                            }
                            // The chart is filled before finishFreshAnimation makes it visible.
                            getChartView(powerincomeList);
                            finishFreshAnimation();
                        } else
                            onError(null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Used both for network failures and, through onSuccess, for replies
                        // without result_data.
                        showNetError();
                    }
                });
    }

    // 显示出网络错误的界面
    private void showNetError() {
        // Stops and hides the spinner and hides the chart, leaving only the error layout visible.
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        combinedChart.setVisibility(View.GONE);
        llNetError.setVisibility(View.VISIBLE);
    }

    // 开始动画,并且不显示网络错误的界面
    private void beginFreshAnimation() {
        // Hides both the chart and the error layout, so a retry starts from the spinner alone.
        combinedChart.setVisibility(View.GONE);
        llNetError.setVisibility(View.GONE);

        ivRefresh.setVisibility(View.VISIBLE);
        // The animation exists only after onViewCreated has loaded it; before that the spinner is
        // shown without rotating.
        if (rotateAnimation != null)
            ivRefresh.setAnimation(rotateAnimation);
    }

    // 结束动画,并且显示控件
    private void finishFreshAnimation() {
        // Counterpart of beginFreshAnimation; it does not touch llNetError, which
        // beginFreshAnimation has already hidden.
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        combinedChart.setVisibility(View.VISIBLE);
    }

}

/*
 * Shows a yearly report of planned against actual power: a header with a year picker and a
 * combined bar and line chart of monthly values, above a paged list of report rows. Picking a year
 * stores it in mDate and starts two separate POSTs. getplanPowerNet feeds planPowerCallback, which
 * rebuilds the chart through getChartView. updateRequestData feeds the inherited listCallback,
 * which parses rows through parseList. addHeadView must run before initAction, because initAction
 * writes into the header views it finds. The plan values saved by the chart callback decide which
 * chart series can be highlighted.
 */
package com.priberel.managerlib.activity.homeitem.powerplan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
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
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.PlanPowerPo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.PowerPlanListAdapter;
import com.priberel.managerlib.bean.po.StationYearReportPo;
import com.priberel.managerlib.bean.vo.StationYearReportVo;
import com.priberel.managerlib.widget.MyMarkerView;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Pages are 0-based here but sent to the server as mCurrentPage + 1. The chart and the list load
 * separately, so either can fail alone.
 */
public class PowerPlanListFragment extends TpzListFragment<StationYearReportPo> {

    public static final String TAG = PowerPlanListFragment.class.getSimpleName();


    /**
     * Joined with the inherited mCatalog in getCacheKeyPrefix, giving each catalog its own cache
     * key.
     */
    private static final String CACHE_KEY_PREFIX = "homeitem_powerplan_activity_listfragment_";


    protected BaseApplication application = BaseApplication.BASE_CTX;
    /**
     * Selected year as a four-digit "yyyy" string. It is the date parameter for both requests and
     * for the marker view, and it stays null until the picker callback first fires.
     */
    private String mDate;


    /**
     * Last date picked in the header; onResume passes it back into the picker.
     */
    private Date timedate;

    public LinearLayout mLlChartHeadView;
    private LinearLayout mLlNetError;
    private ImageView mIvRefresh;
    public DateChooseLayout mDlHeadView;
    private TextView mTvPowerUnit;
    private TextView mTvYearPercent;

    private Animation rotateAnimation;

    private View mTvLegendBar;
    private View mTvLegendLine;

    private TextView mTvTitlePsName;
    private TextView mTvTitlePlanPower;
    private TextView mTvTitleActualPower;
    private TextView mTvTitlePercent;


    private PowerPlanActivity activity;


    private LineData lineData;
    private BarData barData;
    private CombinedData combinedData;

    private LineDataSet lineSet;
    private BarDataSet barSet;
    private CombinedChart combinedChart;

    private MyMarkerView mv;


    /**
     * Plan values from the last successful chart response. onError does not reset it, so after a
     * failed load the previous year's list still drives the highlight and layering choice in
     * getChartView.
     */
    private List<String> mvLineListPlan;

    /**
     * Both maps are keyed by month number "1".."12" and hold the raw server strings, including
     * interior "--". getChartView clears and refills them on every build, then passes them to the
     * marker view.
     */
    private Map<String, String> mv_planpower_map = new HashMap<>();
    private Map<String, String> mv_realpower_map = new HashMap<>();

    @Override
    protected PowerPlanListAdapter getListAdapter() {
        return new PowerPlanListAdapter();
    }

    @Override
    protected void initMyView(View view) {
        super.initMyView(view);

        // The cast requires the host to be a PowerPlanActivity; ps_id, ps_timeZone and the toolbar
        // are read from it later.
        activity = (PowerPlanActivity) getActivity();
        // Header views are looked up here; initAction below dereferences them and would fail if
        // this ran second.
        addHeadView();
        initAction();
    }


    private void initAction() {


        mListView.setDivider(null);

        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mTvTitlePsName.setText(getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
        // Each column title takes two lines: the label, a "\r\n" break, then the unit wrapped in
        // the localized bracket strings.
        mTvTitlePlanPower.setText(getString(R.string.I18N_COMMON_POWERPLAN_CHART)
                + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET)
                + getString(R.string.I18N_COMMON_KW_H)
                + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mTvTitleActualPower.setText(getString(R.string.I18N_COMMON_ACTUAL_POWER_GENERATION)
                + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET)
                + getString(R.string.I18N_COMMON_KW_H)
                + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mTvTitlePercent.setText(getString(R.string.finish_percent)
                + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET)
                + getString(R.string.I18N_COMMON_SIGN)
                + getString(R.string.I18N_COMMON_RIGHT_BRACKET));





        // Tapping the error panel retries only the chart request, not the list.
        mLlNetError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getplanPowerNet();
            }
        });
        // The earliest selectable date comes from the logged-in user's info.
        mDlHeadView.setStartDate(application.getLoginUserInfo().getMinDate());
        mDlHeadView.uiShowTab(false);
        mDlHeadView.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int timeType, java.util.Date time) {
                // mDate must be set before both requests, since getplanPowerNet and
                // updateRequestData read it. For example, picking any day in 2023 sends "2023".
                timedate = time;
                benginRefresh();
                mDate = TpzDateUtils.formatDate(time, "yyyy");

                getplanPowerNet();
                updateRequestData();
            }
        });

        // Selects the picker's time button 3 once setup is done.
        mDlHeadView.uiClickTimeBtn(3);

    }


    private void addHeadView() {

        View headView = LayoutInflater.from(activity).inflate(R.layout.headview_homeitem_powerplan, null);
        mDlHeadView = (DateChooseLayout) headView.findViewById(R.id.dlHeadView);
        mTvYearPercent = (TextView) headView.findViewById(R.id.tvYearPercent);
        mTvPowerUnit = (TextView) headView.findViewById(R.id.tvPowerUnit);
        mLlChartHeadView = (LinearLayout) headView.findViewById(R.id.llChartHeadView);
        mIvRefresh = (ImageView) headView.findViewById(R.id.ivRefresh);
        mLlNetError = (LinearLayout) headView.findViewById(R.id.llNetError);
        mTvLegendBar = headView.findViewById(R.id.RealPowerUnit);
        mTvLegendBar.setBackgroundColor(SungrowConstants.COLOR_BAR_FIRST);
        mTvLegendLine = headView.findViewById(R.id.PlanPowerUnit);
        mTvLegendLine.setBackgroundColor(SungrowConstants.COLOR_LINE_FIRST);

        mTvTitlePsName = (TextView) headView.findViewById(R.id.tvTitlePsName);
        mTvTitlePlanPower = (TextView) headView.findViewById(R.id.tvTitlePlanPower);
        mTvTitleActualPower = (TextView) headView.findViewById(R.id.tvTitleActualPower);
        mTvTitlePercent = (TextView) headView.findViewById(R.id.tvTitlePercent);

        // As a ListView header, headView takes position 0, so smoothScrollToPosition(0) in
        // updateRequestData scrolls to the chart.
        mListView.addHeaderView(headView);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<StationYearReportPo> parseList(String str) {
        ArrayList<StationYearReportPo> list = new ArrayList<StationYearReportPo>();
        // Starts at "-1" so a parse failure leaves a non-success code for the base class.
        resultCode = "-1";

        try {


            JsonResults<StationYearReportVo> results = JsonTools.convertFromJson(str, new TypeToken<JsonResults<StationYearReportVo>>() {
            });
            resultCode = results.getResult_code();
            // A page with no rows gives an empty result. On the first page only, a single blank
            // StationYearReportPo is added so the list still has one row.
            if (TpzUtils.isNotEmpty(results.getResult_data().getList())) {
                list = results.getResult_data().getList();
            } else if (mCurrentPage == 0) {
                list.add(new StationYearReportPo());
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mCurrentPage == 0) {
                list.add(new StationYearReportPo());
            }
        }

        return list;
    }

    @Override
    protected void updateRequestData() {
        mListView.smoothScrollToPosition(0);
        // Resets paging before the request. The page parameter becomes "1" because the server page
        // is mCurrentPage + 1.
        mCurrentPage = 0;
        RequestParams params = ParamsFactory.stationsYearPlanReport(null,
                activity.ps_id, application.getLoginUserInfo().getUser_id(), mDate, String.valueOf(PAGE_SIZE), String.valueOf(mCurrentPage + 1), null, null);
        x.http().post(params, listCallback);
    }

    @Override
    protected void sendRequestData() {
        // Same request as updateRequestData, but keeps whatever mCurrentPage the base class has
        // set, so it fetches the next page rather than restarting.
        RequestParams params = ParamsFactory.stationsYearPlanReport(null,
                activity.ps_id, application.getLoginUserInfo().getUser_id(), mDate, String.valueOf(PAGE_SIZE), String.valueOf(mCurrentPage + 1), null, null);
        x.http().post(params, listCallback);
    }


    @Override
    protected void beforeRefresh() {
        // Clears ps_id, so the chart request that follows, and any later list request, goes out
        // without a station id.
        activity.mTvToolBarCenter.setText(R.string.I18N_COMMON_POWER_PLAN);
        activity.ps_id = null;
        getplanPowerNet();

    }


    private View getChartView(List<String> planList, List<String> realList) {

        //创建chart，得到组合图表的实例

        View mView = LayoutInflater.from(activity).inflate(R.layout.view_chart, null);
        combinedChart = (CombinedChart) mView.findViewById(R.id.combineChart);

        // X labels are the month numbers "1".."12", and entry index i maps to label i + 1.
        List<String> xValues = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            xValues.add(String.valueOf(i + 1));
        }

        combinedData = new CombinedData(xValues);


        mv_planpower_map.clear();
        mv_realpower_map.clear();


        lineData = new LineData();
        ArrayList<Entry> Lentries = new ArrayList<Entry>();
        if (!TpzUtils.isEmpty(planList)) {
            // trailing "--" values are not plotted
            int dataflag = 0;
            for (int i = 0; i < planList.size(); i++) {
                if (!"--".equals(planList.get(planList.size() - 1 - i))) {

                    dataflag = planList.size() - i;

                    break;
                }
            }

            for (int i = 0; i < dataflag; i++) {
                mv_planpower_map.put(String.valueOf(i + 1), planList.get(i));
                // An interior "--" or other non-numeric value is parsed with the 0.0 fallback, so
                // it plots as zero while the marker map keeps the raw string.
                Lentries.add(new BarEntry(TpzUtils.parseFloat(planList.get(i), (float) 0.0), i));
            }
        } else {
            Lentries = new ArrayList<>();
        }


        barData = new BarData();
        ArrayList<BarEntry> Rentries = new ArrayList<BarEntry>();
        if (!TpzUtils.isEmpty(realList)) {

            // Same trailing "--" trim as the plan list, applied to the actual values.
            int dataflag = 0;
            for (int i = 0; i < realList.size(); i++) {
                if (!("--").equals(realList.get(realList.size() - 1 - i))) {

                    dataflag = realList.size() - i;
                    break;
                }
            }
            for (int i = 0; i < dataflag; i++) {

                mv_realpower_map.put(String.valueOf(i + 1), realList.get(i));
                Rentries.add(new BarEntry(TpzUtils.parseFloat(realList.get(i), (float) 0.0), i));
            }
        } else {

            Rentries = new ArrayList<>();
        }


        // A new marker view is made on each build. It gets the year, the labels and units, and the
        // two month maps, so tapped points can show both values.
        mv = new MyMarkerView(activity, R.layout.custom_marker_view);

        mv.getDate(mDate);
        mv.setBasicInfo(
                activity.getString(R.string.I18N_COMMON_MONTH_SUFFIX) + activity.getString(R.string.I18N_COMMON_COLON),
                activity.getString(R.string.I18N_COMMON_ACTUAL_POWER_GENERATION),
                activity.getString(R.string.I18N_COMMON_KW_H),
                activity.getString(R.string.I18N_COMMON_POWERPLAN_CHART),
                activity.getString(R.string.I18N_COMMON_KW_H));


        mv.setFiltData(mv_planpower_map, mv_realpower_map, combinedData);
        combinedChart.setMarkerView(mv);

        barSet = new BarDataSet(Rentries, "bardata");

        barSet.setColor(SungrowConstants.COLOR_BAR_FIRST);
        barSet.setDrawValues(false);
        // Bars can be highlighted only when TpzUtils.isAllEmpty reports no plan values. Otherwise
        // only the line can be highlighted.
        if (TpzUtils.isAllEmpty(mvLineListPlan))
            barSet.setHighlightEnabled(true);
        else
            barSet.setHighlightEnabled(false);

        // Half of each bar slot is left as space between bars.
        barSet.setBarSpacePercent(50);
        barSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(barSet);






        lineSet = new LineDataSet(Lentries, "linedata");

        lineSet.setColor(SungrowConstants.COLOR_LINE_FIRST);// 正常色
        lineSet.setDrawCircles(true);
        lineSet.setCircleColorHole(SungrowConstants.COLOR_LINE_FIRST);
        lineSet.setCircleColor(SungrowConstants.COLOR_LINE_FIRST);

        lineSet.setFillColor(SungrowConstants.COLOR_LINE_FIRST);// 填充色
        lineSet.setDrawValues(false);
        lineSet.setHighlightEnabled(true);
        lineSet.setAxisDependency(YAxis.AxisDependency.LEFT);// 挂载在哪个y轴

        lineSet.setHighLightColor(SungrowConstants.COLOR_HIGH);


        lineData.addDataSet(lineSet);




        // The order in which the two data objects are added swaps with the same plan-values test
        // as the highlight choice. The drawn layering is still fixed by setDrawOrder below: bars
        // first, then the line on top.
        if (TpzUtils.isAllEmpty(mvLineListPlan)) {

            combinedData.setData(barData);
            combinedData.setData(lineData);
        } else {
            combinedData.setData(lineData);
            combinedData.setData(barData);
        }



        //设置x轴 y轴参数

        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);

        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawGridLines(false);

        xAxis.setTextColor(R.color.darkgray);

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = combinedChart.getAxisLeft();

        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(R.color.darkgray);
        // The left axis always starts at 0. The right axis is turned off, so both series share one
        // scale.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawAxisLine(false);
        combinedChart.getLegend().setEnabled(false);
        combinedChart.setScaleEnabled(false);
        combinedChart.setPinchZoom(false);
        // Data is attached before invalidate and the 1000 ms X and Y animation, so the animation
        // runs over the new entries.
        combinedChart.setData(combinedData);
        combinedChart.invalidate();
        combinedChart.animateXY(1000, 1000);
        // An empty description removes the chart's default description text.
        combinedChart.setDescription("");

        return mView;


    }


    public void getplanPowerNet() {

        // Hides the chart and the error panel and shows the spinning refresh icon until a callback
        // calls finishFreshAnimation.
        beginFreshAnimation();

        RequestParams params = ParamsFactory.planPower
                (null, activity.ps_id, application.getLoginUserInfo().getUser_id(), mDate);

        x.http().post(params, planPowerCallback);


    }

    /**
     * Only result_code "1" with non-null result_data draws real data. A null parse, any other code
     * or missing data all go through onError(null, false), which draws an empty chart.
     */
    private Callback.CommonCallback<String> planPowerCallback = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {

            // The token check runs on the raw response before anything is parsed.
            TpzTokenUtils.checkToken(getActivity(), result);

            JsonResults<PlanPowerPo> results = JsonTools.convertFromJson(result, new TypeToken<JsonResults<PlanPowerPo>>() {
            });

            if (results != null) {

                String status = results.getResult_code();
                if ("1".equals(status)) {
                    PlanPowerPo po = results.getResult_data();

                    if (po != null) {
                        finishFreshAnimation();
                        // Old chart views are removed first, so each response leaves exactly one
                        // chart in the header.
                        mLlChartHeadView.removeAllViews();

                        List<String> planEnergyList = po.getPlan_energy();
                        // Saved before getChartView runs, because the highlight and layering
                        // choices there read this field.
                        mvLineListPlan = planEnergyList;
                        List<String> actualEnergyList = po.getActual_energy();

                        if (TpzUtils.isNotEmpty(po.getActual_energy_unit())) {

                            mTvPowerUnit.setText(getString(R.string.I18N_COMMON_LEFT_BRACKET)
                                    +
                                    po.getActual_energy_unit() +
                                    getString(R.string.I18N_COMMON_RIGHT_BRACKET)

                            );
                        }
                        // The percent string goes through Float.parseFloat, so "85" shows as
                        // "85.0" plus the sign. A non-numeric value throws from parseFloat.
                        if (TpzUtils.isNotEmpty(po.getPercent_plan_year()))
                            mTvYearPercent.setText(Float.parseFloat(po.getPercent_plan_year()) + getString(R.string.I18N_COMMON_SIGN));
                        else

                            mTvYearPercent.setText("--");

                        mLlChartHeadView.addView(getChartView(planEnergyList, actualEnergyList));

                    } else {

                        onError(null, false);
                    }
                } else {
                    onError(null, false);
                }
            } else {
                onError(null, false);
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

            // ex is null when onSuccess calls this for a bad response, not a network failure.
            if (ex != null) {
                ex.printStackTrace();
            }
            finishFreshAnimation();
            mLlChartHeadView.removeAllViews();
            // Empty lists give a chart with no entries, so the header keeps its place instead of
            // staying blank.
            mLlChartHeadView.addView(getChartView(new ArrayList<String>(), new ArrayList<String>()));


        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Ends the swipe indicator started in benginRefresh, whether the chart request
            // succeeded or failed.
            stopRefresh();
        }

    };

    protected void benginRefresh() {

        // Turns on the indicator only if it is not already running, and does nothing if the layout
        // is not ready.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);

        }
    }

    protected void stopRefresh() {
        // Unlike benginRefresh, this has no null check, so it assumes the swipe layout exists by
        // the time a callback finishes.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    private void showNetError() {

        mIvRefresh.clearAnimation();


        mIvRefresh.setVisibility(View.GONE);

        mLlChartHeadView.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.VISIBLE);

    }

    private void beginFreshAnimation() {

        // Chart and error panel are both hidden while loading, so only the spinner shows.
        mLlChartHeadView.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.GONE);
        mIvRefresh.setVisibility(View.VISIBLE);
        if (rotateAnimation != null) {
            mIvRefresh.setAnimation(rotateAnimation);
        }
    }

    private void finishFreshAnimation() {
        mIvRefresh.clearAnimation();

        mIvRefresh.setVisibility(View.GONE);


        // Makes the chart container visible again, whether it now holds real data or the empty
        // chart from onError.
        mLlChartHeadView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the picker, then puts back the date last chosen. The flag tells the picker
        // whether that date's time zone differs from the original one.
        if (mDlHeadView != null)
            mDlHeadView.refreshUI();



        if (TimeZoneUtils.compareOrgTimeZone(timedate))
            mDlHeadView.setCurrentDate(timedate, false, SungrowConstants.TIME_ZONE_CHANGE);
        else
            mDlHeadView.setCurrentDate(timedate, false, SungrowConstants.TIME_ZONE_UNCHANGE);


        // When the station has its own time zone, this second setCurrentDate call replaces the
        // first, with the flag based on the station's zone instead.
        if (TpzUtils.isNotEmpty(activity.ps_timeZone)) {
            if (TimeZoneUtils.comparePsToTimeZone(timedate, activity.ps_timeZone))
                mDlHeadView.setCurrentDate(timedate, false, SungrowConstants.TIME_ZONE_CHANGE);
            else
                mDlHeadView.setCurrentDate(timedate, false, SungrowConstants.TIME_ZONE_UNCHANGE);
        }
    }
}

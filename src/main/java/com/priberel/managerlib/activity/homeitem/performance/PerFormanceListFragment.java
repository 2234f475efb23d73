/*
 * Shows power stations in a paged list. Its header holds a period chooser, a sort toggle and a bar
 * chart of the first eight stations' p83023 values (labelled plant PR). Choosing a period first
 * cancels any pending request. Flipping the sort order, tapping the error row or calling setPsInfo
 * also leads to the inherited onRefresh. Requests are built in sendRequestData and
 * updateRequestData from the current station, period, sort order and page, and each response goes
 * through parseList. That method rebuilds the chart only for the first page. handleTimeData keeps
 * mTimeType, mDate and date in step for the requests and the chart labels.
 */
package com.priberel.managerlib.activity.homeitem.performance;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.PerformanceListAdapter;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.priberel.managerlib.bean.vo.StationPointVo;
import com.priberel.managerlib.widget.MyMarkerView;
import com.priberel.managerlib.widget.MyViewFlipper;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.chart.ChartFactory;
import com.obsato.plug.chart.entity.MyBarData;
import com.obsato.plug.chart.utils.MyValueFormatter;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PerFormanceListFragment extends TpzListFragment<StationPointPo> implements View.OnClickListener {


    /**
     * Joined with the inherited mCatalog in getCacheKeyPrefix to form the cache key.
     */
    private static final String CACHE_KEY_PREFIX = "list_PerformanceListFragment_fragment_";
    public static final String TAG = PerFormanceListFragment.class.getSimpleName();
    private PerFormanceActivity activity;

    protected BaseApplication application = BaseApplication.BASE_CTX;
    public DateChooseLayout mDclPerformance;
    private TextView mTvSerious;
    private ImageView mIvSerious;
    private LinearLayout mLlSerious;
    public MyViewFlipper myChartFlipper;
    private ImageView mIvRefresh;
    private LinearLayout mLlNetError;
    private Animation rotateAnimation;
    private TextView mTvPsName;
    private TextView mTvCapacity;
    private TextView mTvPsPR;
    private TextView mTvPsHour;

    public PerformanceListAdapter performanceListAdapter = new PerformanceListAdapter();
    private int mTimeType;
    private String mDate;
    private String ps_id;
    private Date mDateTime;
    /**
     * Chart marker lookups, keyed by station name: map_pr holds the PR text, keeping "--" where
     * the bar is drawn as 0, and map_time holds the period label. getChartView recreates both maps
     * on each call.
     */
    private HashMap<String, String> map_pr;
    private HashMap<String, String> map_time;
    public ArrayList<MyBarData> valList;
    /**
     * Display form of the chosen period, such as "yyyy-MM"; mDate holds the request form, such as
     * "yyyyMM", and is null for the total period.
     */
    private String date;
    private MyMarkerView mv;
    /**
     * "0" is descending (the default) and "1" is ascending; onClick toggles it and both request
     * methods send it.
     */
    private String sort_type = "0";
    private CombinedData data;
    /**
     * Handle of the last posted request, kept so that a period change can cancel it before
     * refreshing.
     */
    private Callback.Cancelable mCancelable;
    private String ps_timeZone;
    private String ps_name;

    @Override
    protected PerformanceListAdapter getListAdapter() {
        return performanceListAdapter;
    }

    @Override
    protected void initMyView(View view) {

        // The host must be a PerFormanceActivity, or this cast throws; later code uses this field
        // for layout inflation and strings.
        activity = (PerFormanceActivity) getActivity();

        addHeadView();

        initAction();



    }

    private void addHeadView() {
        // Inflated against mListView without attaching, so the view gets list-item layout params;
        // addHeaderView then adds it as a header.
        View headView = activity.getLayoutInflater().inflate(R.layout.fragment_performance_list, mListView, false);

        mDclPerformance = (DateChooseLayout) headView.findViewById(R.id.dcl_performance);
        mTvSerious = (TextView) headView.findViewById(R.id.tv_select_serious);
        mIvSerious = (ImageView) headView.findViewById(R.id.iv_select_serious);
        mLlSerious = (LinearLayout) headView.findViewById(R.id.ll_select_serious);
        myChartFlipper = (MyViewFlipper) headView.findViewById(R.id.performance_chart_flipper);

        mIvRefresh = (ImageView) headView.findViewById(R.id.ivRefresh);
        mLlNetError = (LinearLayout) headView.findViewById(R.id.llNetError);
        mTvPsName = (TextView) headView.findViewById(R.id.tv_ps_name);
        mTvCapacity = (TextView) headView.findViewById(R.id.tv_capacity_content);
        mTvPsPR = (TextView) headView.findViewById(R.id.tv_ps_PR);
        mTvPsHour = (TextView) headView.findViewById(R.id.tv_ps_hour);
        mListView.addHeaderView(headView);
    }

    private void initAction() {

        mListView.setDivider(null);

        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());

       //电站名称：
        mTvPsName.setText(getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
        //装机容量(KW)
        mTvCapacity.setText(getString(R.string.I18N_COMMON_INSTALLED_CAPACITY) + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.kw) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        // 电站PR
        mTvPsPR.setText(getString(R.string.I18N_COMMON_PLANT_PR) + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_SIGN) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        // 等效小时
        mTvPsHour.setText(getString(R.string.I18N_COMMON_EQUIVALENT_HOUR) + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_TIME_HOUR) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        mLlSerious.setOnClickListener(this);
        mLlNetError.setOnClickListener(this);

        // The earliest date the chooser allows is the logged-in user's minimum date. Button 2
        // matches the type 2 (month) passed to handleTimeData below.
        mDclPerformance.setStartDate(application.getLoginUserInfo().getMinDate());
        mDclPerformance.uiClickTimeBtn(2);

        mDclPerformance.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int timeType, Date date) {

                // Cancelling the pending request first means its callback cannot deliver data for
                // the period just left.
                if (mCancelable != null && !mCancelable.isCancelled()) {
                    mCancelable.cancel();
                }

                handleTimeData(timeType, date);
                onRefresh();
            }

        });

        // Only sets the period state to the current month; no request is made here.
        handleTimeData(2, new Date());


    }




    @Override
    protected ArrayList<StationPointPo> parseList(String result) {

        ArrayList<StationPointPo> pos = new ArrayList<>();

        // Stays "-1" if conversion throws before the server's result code is read.
        resultCode = "-1";

        try {
            JsonResults<StationPointVo> data = JsonTools.convertFromJson(result, new TypeToken<JsonResults<StationPointVo>>() {
            });
            resultCode = data.getResult_code();

            if (TpzUtils.isNotEmpty(data.getResult_data().getList())) {

                pos = data.getResult_data().getList();

                // The chart is rebuilt only for the first page, so loading more pages extends the
                // list but leaves the chart alone.
                if (mCurrentPage == 0){
                    finishFreshAnimation();

                    myChartFlipper.removeAllViews();
                    if (TpzUtils.isNotEmpty(pos)) {
                        myChartFlipper.addView(getChartView(pos));
                    }else {
                        myChartFlipper.addView(getChartView(new ArrayList<StationPointPo>()));
                    }
                }
            }else {
                // An empty chart replaces the old one when the first page has no rows, so an
                // earlier period's bars do not stay on screen.
                if (mCurrentPage == 0){
                    finishFreshAnimation();

                    myChartFlipper.removeAllViews();
                    myChartFlipper.addView(getChartView(new ArrayList<StationPointPo>()));
                }
            }
        } catch (Exception e) {

        }

        // When parsing fails, the exception is swallowed, and pos is still the empty list unless
        // the server list had already been assigned.
        return pos;
    }



    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDclPerformance != null) {
            mDclPerformance.refreshUI();

            // Uses the station's time zone when one is known, otherwise the organisation's; either
            // comparison picks the CHANGE or UNCHANGE flag for the chooser.
            if(TpzUtils.isNotEmpty(ps_timeZone)){
                mDclPerformance.setCurrentDate(mDateTime,false,TimeZoneUtils.comparePsToTimeZone(mDateTime, ps_timeZone) ? SungrowConstants.TIME_ZONE_CHANGE : SungrowConstants.TIME_ZONE_UNCHANGE);
            }else {
                mDclPerformance.setCurrentDate(mDateTime,false,TimeZoneUtils.compareOrgTimeZone(mDateTime) ? SungrowConstants.TIME_ZONE_CHANGE : SungrowConstants.TIME_ZONE_UNCHANGE);
            }
        }
    }

    /**
     * Stores the station and refreshes at once, so the time zone is in place before onResume next
     * reads it.
     */
    public void setPsInfo(String psId, String timeZone){

        this.ps_id = psId;
        this.ps_timeZone = timeZone;

        onRefresh();
    }

    @Override
    public void updateRequestData() {
        // Reloads every row shown so far as one page. For example, with mCurrentPage 2 and a
        // PAGE_SIZE of 10, it asks for 30 rows on page 1, sorted by p83023.
        RequestParams params = ParamsFactory.stationsPointReport(null, ps_id, application.getLoginUserInfo().getUser_id(), String.valueOf(mTimeType), mDate, String.valueOf(PAGE_SIZE * (mCurrentPage + 1)), String.valueOf(1), null, "p83023", sort_type);
        mCancelable = x.http().post(params, updateCallback);
    }

    @Override
    protected void sendRequestData() {
        // Server pages count from 1, so mCurrentPage 0 requests page 1 of PAGE_SIZE rows.
        RequestParams params = ParamsFactory.stationsPointReport(null, ps_id, application.getLoginUserInfo().getUser_id(), String.valueOf(mTimeType), mDate, String.valueOf(PAGE_SIZE), String.valueOf(mCurrentPage + 1), null, "p83023", sort_type);
        mCancelable = x.http().post(params, listCallback);

    }


    /**
     * Type 1 is a day, 2 a month, 3 a year and 4 the total. For type 2, a date in month M of year
     * Y gives mDate as YYYYMM and date as YYYY-MM. Any other type updates mTimeType and mDateTime
     * but keeps the previous strings.
     */
    private void handleTimeData(int timeType, Date date) {

        mDateTime = date;

        mTimeType = timeType;

        switch (mTimeType) {
            case 1:
                mDate = TpzDateUtils.formatDate(date, "yyyyMMdd");
                this.date = TpzDateUtils.formatDate(date, "yyyy-MM-dd");
                break;
            case 2:
                mDate = TpzDateUtils.formatDate(date, "yyyyMM");
                this.date = TpzDateUtils.formatDate(date, "yyyy-MM");
                break;
            case 3:
                mDate = TpzDateUtils.formatDate(date, "yyyy");
                this.date = TpzDateUtils.formatDate(date, "yyyy");
                break;
            case 4:
                // A null date string means the request covers all time, and the label comes from a
                // string resource.
                mDate = null;
                this.date = activity.getString(R.string.I18N_COMMON_TOTAL_TIME);
                break;
        }
    }

    /**
     * Builds a fresh chart view, marker and lookup maps from the list. At most the first eight
     * stations get bars, in list order, so the chart follows the current sort.
     */
    private View getChartView(List<StationPointPo> polist) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        ScrollView resultView = (ScrollView) layoutInflater.inflate(R.layout.fragment_performance_chart, null);

        BarChart barChart = (BarChart) resultView.findViewById(R.id.chartPerformance);

        mv = new MyMarkerView(activity, R.layout.custom_marker_view_performance);

        barChart.setMarkerView(mv);

        map_pr = new HashMap<>();
        map_time = new HashMap<>();
        valList = new ArrayList<>();

        ArrayList<String> xList = new ArrayList<>();
        ArrayList<String> yList = new ArrayList<>();

        // A null or empty list is treated as empty, which gives a chart with no bars.
        if (TpzUtils.isEmpty(polist)) {
            polist = new ArrayList<>();
        }

        if (polist.size() != 0) {
            /**
             * 计算X轴电站名称的最大长度 **
             */
            int Xwidth = 0;
            for (int w = 1; w < polist.size(); w++) {
                int Xtemp = polist.get(w).getPs_name().length();
                if (Xwidth < Xtemp) {
                    Xwidth = Xtemp;
                }
            }

            // Both branches build the same entries; the only difference is that the second stops
            // after 8 stations.
            if (polist.size() <= 8) {
                for (int i = 0; i < polist.size(); i++) {
                    // X轴比例（电站名称）
                    String x = polist.get(i).getPs_name();
                    // Y轴比例（PR）
                    String y = polist.get(i).getP83023();

                    xList.add(x);

                    // A "--" value is drawn as a 0 bar, but the marker map keeps "--" so the popup
                    // does not show a false zero.
                    if (("--").equals(y.toString())) {
                        valList.add(new MyBarData(x, "0"));
                        yList.add("0");
                        map_pr.put(polist.get(i).getPs_name(), "--");
                    } else {
                        valList.add(new MyBarData(x, y));
                        yList.add(y);
                        map_pr.put(polist.get(i).getPs_name(), y);
                    }
                    // 记录时间数据
                    map_time.put(polist.get(i).getPs_name(), date);
                }
            } else {
                // 只显示前8个电站
                for (int i = 0; i < 8; i++) {
                    String x = polist.get(i).getPs_name();
                    String y = polist.get(i).getP83023();

                    xList.add(x);

                    if (("--").equals(y.toString())) {
                        valList.add(new MyBarData(x, "0"));
                        yList.add("0");
                        map_pr.put(polist.get(i).getPs_name(), "--");
                    } else {
                        valList.add(new MyBarData(x, y));
                        yList.add(y);
                        map_pr.put(polist.get(i).getPs_name(), y);
                    }
                    // 记录时间数据
                    map_time.put(polist.get(i).getPs_name(), date);
                }
            }
        }

        // 绘制柱状图
        ChartFactory chartFactory = new ChartFactory();
        // Holds one colour, so every bar uses the same fill.
        int colors[] = {SungrowConstants.COLOR_BAR_FIRST};


        barChart = chartFactory.getShadowBar(barChart, valList, colors, new MyValueFormatter(), null);

        // 禁止手指缩放
        barChart.setScaleEnabled(false);
        // 设置是否显示表格网
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(true);
        barChart.setGridBackgroundColor(Color.parseColor("#70000000"));
        // 设置百分比是否显示在柱状的上面或者下面
        barChart.setDrawValueAboveBar(true);
        // 设置是否展示描述信息
        barChart.setDescription("");
        // 设置多点数据批量显示的上限
        barChart.setMaxVisibleValueCount(60);
        // 设置是否可以在图表X和Y上进行互动操作
        barChart.setPinchZoom(false);
        // 设置动画效果
        barChart.animateXY(1000, 1000);
        barChart.setExtraBottomOffset(20f);
        barChart.getBarData().setDrawValues(true);

        // 不显示图例内容
        Legend l = barChart.getLegend();
        l.setEnabled(false);

        // 得到X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(-2);
        xAxis.setDrawAxisLine(false);
        // Long station names are cut to fit. In a Chinese locale a 10-character name keeps its
        // first 6 characters plus "..."; in other locales the limit is 12.
        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                if (TpzAppUtils.isZh(getContext())) {
                    if (original.length() > 6) {
                        original = original.substring(0, 6) + "...";
                    }
                } else {
                    if (original.length() > 12) {
                        original = original.substring(0, 12) + "...";
                    }
                }
                return original;
            }
        });
        // 得到左边Y轴坐标参数
        YAxis leftyAxis = barChart.getAxisLeft();
        leftyAxis.setDrawGridLines(false);
        leftyAxis.setDrawAxisLine(false);
        leftyAxis.setLabelCount(5, false);
        // Fixed 0 to 100 scale, so bar heights stay comparable between periods and sort orders.
        leftyAxis.setAxisMaxValue(100.0f);
        leftyAxis.setAxisMinValue(0f);
        // 得到右边Y轴坐标参数
        YAxis rightyAxis = barChart.getAxisRight();
        rightyAxis.setDrawGridLines(false);
        rightyAxis.setLabelCount(8, false);
        rightyAxis.setSpaceTop(15f);
        rightyAxis.setAxisMinValue(0f);
        rightyAxis.setDrawAxisLine(false);
        // Configured but hidden; only the left axis is shown.
        rightyAxis.setEnabled(false);

        // These locals hide the field date; they feed only the marker, while map_time already
        // received the field's label.
        String date = null;
        String mvDateTag = null;

        // The labels are cut to yList.size(), which always equals xList.size() here because both
        // lists get one entry per station.
        data = new CombinedData(Arrays.copyOfRange(TpzUtils.List2StringArray(xList), 0, yList.size()));

        // Type 1 gives the marker the current year and month, and type 2 the current year. Types 3
        // and 4 pass null, and type 4 also hides the marker's first line.
        if (mTimeType == 1) {
            date = TpzDateUtils.getYear() + "-" + TpzDateUtils.getMonth();
            mvDateTag = activity.getString(R.string.I18N_COMMON_TIME);
        } else if (mTimeType == 2) {
            date = TpzDateUtils.getYear();
            mvDateTag = activity.getString(R.string.I18N_COMMON_MONTH_SUFFIX);
        } else if (mTimeType == 3) {
            date = null;
            mvDateTag = activity.getString(R.string.I18N_COMMON_YEAR_ITEM);
        } else if (mTimeType == 4) {
            date = null;
            mvDateTag = activity.getString(R.string.I18N_COMMON_TIME);

            mv.getLlDataFirstLine().setVisibility(View.GONE);
        }

        mv.getDate(date);

        mv.setBasicInfoPerformance(activity.getString(R.string.I18N_COMMON_POWER_PLANT_NAME) + activity.getString(R.string.I18N_COMMON_COLON), mvDateTag, null, activity.getString(R.string.I18N_COMMON_PLANT_PR), activity.getString(R.string.I18N_COMMON_SIGN), 4);
        data.setData(barChart.getBarData());

        // The marker receives the maps and combined data, so it can look up the name, PR text and
        // period of a tapped bar.
        mv.setFiltData(map_pr, map_time, data);

        return resultView;
    }


    @Override
    protected void beforeRefresh() {

        //性能分析
        activity.mTvToolBarCenter.setText(R.string.performance_chart_name);

        // The spinner starts only for the first page, matching parseList, which stops it only for
        // page 0.
        if (mCurrentPage == 0){
            beginFreshAnimation();
        }

    }

    @Override
    public void onClick(View v) {
        if ((v.getId() == mLlSerious.getId())) {
            // Each tap flips between descending ("0") and ascending ("1"), and the arrow and label
            // change to match.
            if ("0".equals(sort_type)) {
                // 变成升序
                mIvSerious.setImageResource(R.drawable.arrow_up_filling);
                //升序
                mTvSerious.setText(R.string.up_serious);
                sort_type = "1";

            } else {
                // 变成降序
                mIvSerious.setImageResource(R.drawable.arrow_down_filling);
                //降序
                mTvSerious.setText(R.string.I18N_COMMON_DESCENDING);
                sort_type = "0";


            }

            // Refreshing after the toggle reloads from the first page with the new order.
            onRefresh();
        } else if (v.getId() == mLlNetError.getId()) {
            onRefresh();
        }
    }

    private void beginFreshAnimation() {

        // While loading, the chart and the error row are hidden and only the rotating refresh icon
        // shows.
        myChartFlipper.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.GONE);
        mIvRefresh.setVisibility(View.VISIBLE);
        if (rotateAnimation != null){
            mIvRefresh.setAnimation(rotateAnimation);
        }
    }

    private void finishFreshAnimation() {
        // The animation must be cleared before the icon is hidden, or it keeps running on a view
        // that is gone.
        mIvRefresh.clearAnimation();
        mIvRefresh.setVisibility(View.GONE);
        myChartFlipper.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its header was built; removing the
        // chart views drops the charts built for this fragment.
        if(myChartFlipper != null) {
            myChartFlipper.removeAllViews();
        }
    }
}

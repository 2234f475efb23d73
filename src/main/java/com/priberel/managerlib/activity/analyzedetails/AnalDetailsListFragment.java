/*
 * Shows the discrete rate of each power station as a paged list, with a bar chart of the first
 * stations in a list header above it, filtered by date range, rating checkboxes and sort order.
 * Date picker callbacks, checkbox clicks and the sort toggle each rebuild the filter values
 * through dealParams and post a stations request. parseList decodes each reply into list rows, and
 * afterRefresh draws the first rows as bars. Each request also reads the date type and station id
 * held by the hosting activity. The static searchPsFreshTag lets a station search select the
 * matching category once. addHeadView must bind the header views before initAction configures
 * them.
 */
package com.priberel.managerlib.activity.analyzedetails;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.AnalDetailsAdapter;
import com.priberel.managerlib.bean.po.DiscreteDataPo;
import com.priberel.managerlib.bean.po.DiscreteDevicePo;
import com.priberel.managerlib.bean.vo.DiscreteResultDataVo;
import com.priberel.managerlib.widget.MyMarkerView;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p/>
 * 每个电站的离散率
 */
public class AnalDetailsListFragment extends TpzListFragment<DiscreteDataPo> implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = AnalDetailsListFragment.class.getSimpleName();
    /**
     * Combined with mCatalog in getCacheKeyPrefix, so each catalog gets its own cache key.
     */
    private static final String CACHE_KEY_PREFIX = "list_" + "AnalDetailsListFragment" + "_fragment_";
    private AnalDetailsActivity activity;

    private RelativeLayout rlSort;
    private ImageView ivRefresh,ivSort;
    private TextView tvSort,tvChartUnit, tvWell, tvExcellent, tvCommomly, tvWaitChange, tvMust;
    private Date date;
    /**
     * discrete_sort toggles between "1" and "0" in onClick. discrete_type is the comma-joined
     * checkbox positions built in dealParams. mv_date is the period label shown in the bar marker.
     */
    private String discrete_type, discrete_sort = "1", mv_date;
    private DateChooseLayout dateChooseNew;
    /**
     * Static, so it is shared by every instance. When it is set, the next parsed reply for a
     * searched station picks the checkbox for the station's category, then clears the flag.
     */
    public static boolean searchPsFreshTag = false;
    private BarChart barChart;
    private LinearLayout llCheckBox;
    private Drawable drawableIsChecked, drawableNoChecked;
    private CheckBox cbStable, cbWell, cbNeed, cbMust;
    private View selectStable, selectWell, selectNeed, selectMust;

    private MyMarkerView mv; //点击柱状时展示的自定义MarkerView
    private Animation rotateAnimation; //刷新动画

    private AnalDetailsAdapter analDetailsAdapter = new AnalDetailsAdapter();

    /**
     * Both are rebuilt on every chart draw and keyed by station name, so two stations with the
     * same name keep only the later value.
     */
    private HashMap<String, String> map_divergence, map_time;
    /**
     * handleTime only records the first date callback and requests data from the second callback
     * onward.
     */
    private boolean initNetFlag = false; //首次时间回调时不加载数据

    protected BaseApplication application = BaseApplication.BASE_CTX;
    private DiscreteResultDataVo discreteResultDataVo;

    @Override
    protected void initMyView(View view) {
        // The header must be inflated and its views bound first, because initAction dereferences
        // them straight away.
        addHeadView();
        initAction();
    }

    private void initAction() {

        // Each normal page request asks for 10 rows. updateRequestData multiplies this by the
        // loaded page count.
        PAGE_SIZE = 10;
        activity = (AnalDetailsActivity) getActivity();

        mListView.setDivider(null);

        //刷新图标添加动画
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Dates before the login user's minimum date are not offered by the picker.
        dateChooseNew.setStartDate(application.getLoginUserInfo().getMinDate());
        //时间选择器
        dateChooseNew
                .setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
                    @Override
                    public void timeChange(int timeType, Date date) {
                        handleTime(timeType, date);
                    }
                });

        rlSort.setOnClickListener(this);
        tvChartUnit.setText(getString(R.string.I18N_COMMON_DISCRETE_RATE)+getString(R.string.I18N_COMMON_LEFT_BRACKET)+getString(R.string.I18N_COMMON_SIGN)+getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        tvSort.setText(R.string.up_serious);

        //选择框样式
        drawableIsChecked = activity.getResources().getDrawable(R.drawable.is_checked_1080);
        // The checked and unchecked drawables share the same 30x30 bounds, shifted 10px down, so
        // switching between them does not move the label.
        drawableIsChecked.setBounds(0, 10, 30, 40);
        drawableNoChecked = activity.getResources().getDrawable(R.drawable
                .shape_analyze_detail_radio_drawble_top);
        drawableNoChecked.setBounds(0, 10, 30, 40);
        cbStable.setText(getString(R.string.I18N_COMMON_NUM_2));
        // The listener is attached before setChecked, so any later real state change also updates
        // the drawable and highlight through onCheckedChanged. The explicit setCompoundDrawables
        // calls cover the first draw, when setChecked(false) does not change anything.
        cbStable.setOnCheckedChangeListener(this);
        cbStable.setOnClickListener(this);
        cbStable.setCompoundDrawables(null, drawableNoChecked, null, null);
        cbStable.setChecked(false);
        cbWell.setText(getString(R.string.I18N_COMMON_NUM_3));
        cbWell.setOnCheckedChangeListener(this);
        cbWell.setOnClickListener(this);
        cbWell.setCompoundDrawables(null, drawableNoChecked, null, null);
        cbWell.setChecked(false);
        cbNeed.setText(getString(R.string.I18N_COMMON_NUM_1));
        cbNeed.setOnCheckedChangeListener(this);
        cbNeed.setOnClickListener(this);
        cbNeed.setCompoundDrawables(null, drawableNoChecked, null, null);
        cbNeed.setChecked(false);
        cbMust.setText(getString(R.string.I18N_COMMON_NUM_8));
        cbMust.setOnCheckedChangeListener(this);
        cbMust.setOnClickListener(this);
        cbMust.setCompoundDrawables(null, drawableNoChecked, null, null);
        cbMust.setChecked(false);
        //根据不同的离散率来选择多选的方式
        switch (activity.discrete_type) {
            case 0:
                cbStable.setCompoundDrawables(null, drawableIsChecked, null, null);
                cbStable.setChecked(true);
                break;
            case 1:
                cbWell.setCompoundDrawables(null, drawableIsChecked, null, null);
                cbWell.setChecked(true);
                break;
            case 2:
                cbNeed.setCompoundDrawables(null, drawableIsChecked, null, null);
                cbNeed.setChecked(true);
                break;
            case 3:
                cbMust.setCompoundDrawables(null, drawableIsChecked, null, null);
                cbMust.setChecked(true);
                break;
            default:
                break;
        }

        tvExcellent.setText(getString(R.string.I18N_COMMON_NUM_8)+getString(R.string.I18N_COMMON_LEFT_BRACKET)+getString(R.string.I18N_COMMON_EXCELLENT)+getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        tvWell.setText(getString(R.string.I18N_COMMON_NUM_1)+getString(R.string.I18N_COMMON_LEFT_BRACKET)+getString(R.string.I18N_COMMON_GOOD)+getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        tvCommomly.setText(getString(R.string.I18N_COMMON_NUM_4)+getString(R.string.I18N_COMMON_LEFT_BRACKET)+getString(R.string.I18N_COMMON_GENERAL)+getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        tvWaitChange.setText(getString(R.string.I18N_COMMON_NUM_5) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.wait_change) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        tvMust.setText(getString(R.string.I18N_COMMON_NUM_9) + getString(R.string.I18N_COMMON_LEFT_BRACKET) + getString(R.string.I18N_COMMON_MUST_CHANGE) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        // Pushes the activity's date type and date into the picker, so it starts on the range the
        // activity holds.
        dateChooseNew.uiClickTimeBtn(activity.date_type);
        dateChooseNew.setDate(activity.date, true);
    }

    /**
     * Records the picked range type and date, and builds the period label used in the chart
     * marker. For example, type 2 with a date in March of some year gives a "yyyy-MM" label. Any
     * type other than 1 to 4 keeps the previous label.
     */
    private void handleTime(int type, Date date) {
        activity.date_type = type;
        this.date = date;
        switch (type) {
            case 1:
                mv_date = TpzDateUtils.formatDate(date, "yyyy-MM-dd");
                break;
            case 2:
                mv_date = TpzDateUtils.formatDate(date, "yyyy-MM");
                break;
            case 3:
                mv_date = TpzDateUtils.formatDate(date, "yyyy");
                break;
            case 4:
                mv_date = getContext().getString(R.string.I18N_COMMON_TOTAL_TIME);
                break;
            default:
                break;
        }
        // Later callbacks reset to page one and reload with the new date.
        if (initNetFlag)
            refreshSearchData();

        initNetFlag = true;
    }

    private void addHeadView() {
        // Inflated without a parent and then added as a list header, so it scrolls with the rows.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.headview_analyze_details, null);

        dateChooseNew = (DateChooseLayout) v.findViewById(R.id.date_choose);
        tvChartUnit = (TextView) v.findViewById(R.id.tvChartUnit);
        rlSort = (RelativeLayout) v.findViewById(R.id.rlSort);
        ivSort = (ImageView) v.findViewById(R.id.ivSort);
        tvSort = (TextView) v.findViewById(R.id.tvSort);
        barChart = (BarChart) v.findViewById(R.id.barChart);
        llCheckBox = (LinearLayout) v.findViewById(R.id.llCheckBox);
        cbStable = (CheckBox) v.findViewById(R.id.cbStable);
        cbWell = (CheckBox) v.findViewById(R.id.cbWell);
        cbNeed = (CheckBox) v.findViewById(R.id.cbNeed);
        cbMust = (CheckBox) v.findViewById(R.id.cbMust);
        selectStable = v.findViewById(R.id.selectStable);
        selectWell = v.findViewById(R.id.selectWell);
        selectNeed = v.findViewById(R.id.selectNeed);
        selectMust = v.findViewById(R.id.selectMust);
        tvExcellent = (TextView) v.findViewById(R.id.excellent);
        tvWell = (TextView) v.findViewById(R.id.well);
        tvCommomly = (TextView) v.findViewById(R.id.commomly);
        tvWaitChange = (TextView) v.findViewById(R.id.wait_change);
        tvMust = (TextView) v.findViewById(R.id.must);
        ivRefresh = (ImageView) v.findViewById(R.id.ivRefresh);

        mListView.addHeaderView(v);
    }

    @Override
    protected AnalDetailsAdapter getListAdapter() {
        return analDetailsAdapter;
    }

    @Override
    protected ArrayList<DiscreteDataPo> parseList(String json) {
        ArrayList<DiscreteDataPo> modules = new ArrayList<DiscreteDataPo>();
        // Preset to "-1" so that a reply that fails to parse leaves a non-success code behind,
        // because the exception is only logged.
        resultCode = "-1";
        try {

            JsonResults<DiscreteResultDataVo> result = JsonTools.convertFromJson(json, new TypeToken<JsonResults<DiscreteResultDataVo>>() {
            });
            // The spinner is stopped as soon as the JSON converts, before the rows are read.
            finishFreshAnimation();
            resultCode = result.getResult_code();
            discreteResultDataVo = result.getResult_data();

            // Runs before the rows are taken, so a station search can switch the checkbox
            // selection from this reply's category counts.
            afterCheckBoxUIChange(discreteResultDataVo);
            if (TpzUtils.isNotEmpty(discreteResultDataVo.getData())) {
                modules = (ArrayList<DiscreteDataPo>) result.getResult_data().getData();
            } else if (mCurrentPage == 0) {
                modules.add(new DiscreteDataPo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modules;
    }

    //设置柱状图数据
    private void setBarChartData(ArrayList<DiscreteDataPo> disDataList) {

        barChart.clear();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        map_divergence = new HashMap<String, String>();
        map_time = new HashMap<String, String>();
        if (disDataList.get(0).getDevices() == null ||
                disDataList.get(0).getDiscrete() == null) {
            //数据获取不到
        } else {
            //数据正常
            int mTempCount = disDataList.size() > 8 ? 8 : disDataList.size();
            //最多只显示8条
            for (int i = 0; i < mTempCount; i++) {
                String ps_name = ((DiscreteDevicePo) disDataList.get(i).getDevices().get(0)).getPs_name();
                String discrete = disDataList.get(i).getDiscrete();
                // An empty value or "--" is plotted as 0, so Float.valueOf does not see a
                // non-numeric string.
                if (TpzUtils.isEmpty(discrete) || "--".equals(discrete)) {
                    discrete = "0";
                }
                map_divergence.put(ps_name, discrete);
                map_time.put(ps_name, mv_date);
                xVals.add(ps_name);
                yVals.add(new BarEntry(Float.valueOf(discrete), i));
            }
        }

        //添加点击弹框
        mv = new MyMarkerView(activity, R.layout.custom_marker_view_performance);
        String timeType = null;
        // The marker's period caption follows the picker type: types 1 and 4 use the date caption,
        // 2 the month caption and 3 the year caption. Any other type leaves it null.
        switch (activity.date_type) {
            case 4:
                timeType = getString(R.string.I18N_COMMON_DATE);
                break;
            //日类型的对应的时间是‘日期’
            case 1:
                timeType = getString(R.string.I18N_COMMON_DATE);
                break;
            //月类型的对应的时间是‘月’
            case 2:
                timeType = getString(R.string.I18N_COMMON_MONTH_SUFFIX);
                break;
            //年类型的对应的时间是‘年
            case 3:
                timeType = getString(R.string.I18N_COMMON_YEAR_ITEM);
                break;
            default:
                break;
        }
        // The label array is trimmed to the number of bars. Both lists grow together in the loop
        // above, so the lengths match.
        CombinedData data = new CombinedData(Arrays.copyOfRange(TpzUtils.List2StringArray(xVals), 0, yVals.size()));
        mv.getDate(mv_date);
        mv.setBasicInfoPerformance(getString(R.string.I18N_COMMON_POWER_PLANT_NAME)+getString(R.string.I18N_COMMON_COLON), timeType, null, getString(R.string.I18N_COMMON_DISCRETE_RATE), getString(R.string.I18N_COMMON_SIGN), 4);
        // Gives the marker the name-keyed rate and period maps together with the chart labels,
        // which it uses for the tapped bar.
        mv.setFiltData(map_divergence, map_time, data);
        barChart.setMarkerView(mv);

        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setGridBackgroundColor(0x70000000);
        barChart.setDrawValueAboveBar(true);
        barChart.setDescription("");
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);
        barChart.animateXY(1000, 1000);
        barChart.setExtraBottomOffset(20f);

        // 下方统计数据的显示
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        //设置X轴线的颜色
        xAxis.setAxisLineColor(Color.WHITE);
        //设置X轴的字体颜色
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(-2);
        xAxis.setDrawAxisLine(true);

        //左边的Y轴
        YAxis leftyAxis = barChart.getAxisLeft();
        //设置Y轴线的颜色
        leftyAxis.setAxisLineColor(Color.WHITE);
        //设置Y轴的字体颜色
        leftyAxis.setTextColor(Color.WHITE);
        leftyAxis.setDrawGridLines(false);
        leftyAxis.setDrawAxisLine(true);
        //设置最小值为0
        leftyAxis.setAxisMinValue(0f);

        //右边的Y轴
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawAxisLine(false);
        // The right axis is configured but then disabled, so only the left axis is drawn.
        rightAxis.setEnabled(false);


        BarDataSet set1 = new BarDataSet(yVals, "discrete");
        set1.setDrawValues(false);
        set1.setColor(SungrowConstants.COLOR_BAR_FIRST);
        set1.setHighlightEnabled(false);
        set1.setHighLightColor(getContext().getResources().getColor(R.color.select_view_bg));
        set1.setYVals(yVals);

        // Wider spacing and flat labels for few bars. 1 bar gets 90, 0 to 3 bars get 80, 4 or 5
        // bars get 70 with labels turned -45 degrees, and 6 or more get 50 with the same tilt.
        if (yVals.size() == 1) {
            set1.setBarSpacePercent(90);
            barChart.getXAxis().setLabelRotationAngle(0);
        } else if (yVals.size() < 4) {
            set1.setBarSpacePercent(80);
            barChart.getXAxis().setLabelRotationAngle(0);
        } else if (yVals.size() < 6) {
            set1.setBarSpacePercent(70);
            barChart.getXAxis().setLabelRotationAngle(-45);
        } else {
            set1.setBarSpacePercent(50);
            barChart.getXAxis().setLabelRotationAngle(-45);
        }

        BarData barData = new BarData(xVals, set1);

        barChart.setData(barData);

    }

    @Override
    public void onResume() {
        super.onResume();
        //设置时区
        if (dateChooseNew != null) {
            dateChooseNew.refreshUI();
        }
        // The first comparison uses the organisation time zone. When the activity holds a station
        // time zone, the second block calls setCurrentDate again with the station comparison, so
        // the station result is applied last.
        if(TimeZoneUtils.compareOrgTimeZone(date)){
            dateChooseNew.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_CHANGE);
        }else{
            dateChooseNew.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_UNCHANGE);
        }
        if (TpzUtils.isNotEmpty(activity.ps_timeZone)){
            if(TimeZoneUtils.comparePsToTimeZone(date, activity.ps_timeZone)){
                dateChooseNew.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_CHANGE);
            }else{
                dateChooseNew.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_UNCHANGE);
            }
        }

        // On every resume, reloads all pages loaded so far, so returning to the screen refreshes
        // the rows without losing the scroll depth.
        updateRequestData();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected void sendRequestData() {
        // In state 0 the searched station is dropped, so the request covers all stations.
        // refreshSearchData sets state 1 and keeps the station.
        if (mState == 0) {
            activity.ps_id = null;
        }
        // The request page is 1-based. For example, mCurrentPage 0 asks for page 1 of 10 rows.
        RequestParams params = ParamsFactory.stationsDiscreteData(activity.ps_id, application.getLoginUserInfo().getUser_id(),
                String.valueOf(activity.date_type), "1", discrete_sort,
                discrete_type, "1", "805", TpzTimeUtil.String(date,
                        "yyyyMMddHHmmss"), String.valueOf(PAGE_SIZE),
                String.valueOf(mCurrentPage + 1));
        x.http().post(params, listCallback);
    }

    @Override
    protected void updateRequestData() {
        //重新加载以前已经加载的数据
        RequestParams params = ParamsFactory
                .stationsDiscreteData(activity.ps_id, application.getLoginUserInfo().getUser_id(), String.valueOf(activity.date_type),
                        "1", discrete_sort, discrete_type, "1", "805",
                        TpzTimeUtil.String(date, "yyyyMMddHHmmss"),
                        String.valueOf(PAGE_SIZE * (mCurrentPage + 1)),
                        String.valueOf(1));
        x.http().post(params, updateCallback);
    }

    /**
     * Called on filter or date changes. It rebuilds discrete_type and the date through dealParams
     * before building the request, shows the spinner, resets to page one, scrolls to the top and
     * posts to listCallback. Unlike beforeRefresh, it keeps the activity's station id.
     */
    public void refreshSearchData() {
        beginFreshAnimation();
        dealParams();
        setSwipeRefreshLoadingState();
        mState = 1;
        mListView.smoothScrollToPosition(0);
        mCurrentPage = 0;
        RequestParams params = ParamsFactory.stationsDiscreteData(activity.ps_id, application.getLoginUserInfo().getUser_id(),
                String.valueOf(activity.date_type), "1", discrete_sort,
                discrete_type, "1", "805", TpzTimeUtil.String(date,
                        "yyyyMMddHHmmss"), String.valueOf(PAGE_SIZE),
                String.valueOf(mCurrentPage + 1));
        x.http().post(params, listCallback);
    }

    @Override
    protected void beforeRefresh() {
        // Sort taps are blocked until afterRefresh runs, so the order cannot change mid-load. The
        // searched station and title are also reset to the all-stations view.
        rlSort.setEnabled(false);
        activity.ps_id = null;
        activity.ps_name = null;
        activity.tvToolBarCenter.setText(R.string.I18N_COMMON_BOTTOM_ELEC_ANALYZE);
        beginFreshAnimation();
        dealParams();
    }

    @Override
    protected void afterRefresh() {
        rlSort.setEnabled(true);
        // The chart is redrawn only after a refresh completes, from the adapter's current rows.
        setBarChartData(mAdapter.getData());
        finishFreshAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rlSort.getId()) {

            // Flips between "1" (ascending label) and "0" (descending label), updating the icon
            // and text, then reloads. Other values leave the sort unchanged.
            if ("1".equals(discrete_sort)) {
                discrete_sort = "0";
                ivSort.setImageResource(R.drawable.sort_down);
                tvSort.setText(R.string.I18N_COMMON_DESCENDING);
            } else if ("0".equals(discrete_sort)) {
                discrete_sort = "1";
                ivSort.setImageResource(R.drawable.sort_up);
                tvSort.setText(R.string.up_serious);
            }
            onRefresh();
        } else if (v.getId() == cbStable.getId()) {

            // Click listeners run after CheckBox has toggled itself, so setCheckBoxStatus sees the
            // new checked state.
            setCheckBoxStatus(0);

        } else if (v.getId() == cbWell.getId()) {
            setCheckBoxStatus(1);
        } else if (v.getId() == cbNeed.getId()) {
            setCheckBoxStatus(2);
        } else if (v.getId() == cbMust.getId()) {
            setCheckBoxStatus(3);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            buttonView.setCompoundDrawables(null, drawableIsChecked, null, null);
            if (buttonView.getId() == cbStable.getId()) {
                selectStable.setBackgroundColor(getContext().getResources()
                        .getColor(R.color.select_view_bg));
            } else if (buttonView.getId() == cbWell.getId()) {
                selectWell.setBackgroundColor(getContext().getResources()
                        .getColor(R.color.select_view_bg));
            } else if (buttonView.getId() == cbNeed.getId()) {
                selectNeed.setBackgroundColor(getContext().getResources()
                        .getColor(R.color.select_view_bg));
            } else if (buttonView.getId() == cbMust.getId()) {
                selectMust.setBackgroundColor(getContext().getResources()
                        .getColor(R.color.select_view_bg));
            }
        } else {
            buttonView.setCompoundDrawables(null, drawableNoChecked, null, null);
            if (buttonView.getId() == cbStable.getId()) {
                selectStable.setBackgroundColor(Color.WHITE);
            } else if (buttonView.getId() == cbWell.getId()) {
                selectWell.setBackgroundColor(Color.WHITE);
            } else if (buttonView.getId() == cbNeed.getId()) {
                selectNeed.setBackgroundColor(Color.WHITE);
            } else if (buttonView.getId() == cbMust.getId()) {
                selectMust.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Requires every child of llCheckBox to be a CheckBox, in filter order. Each checked child
     * adds its 1-based position. For example, checking the first and third children gives "1,3,"
     * and the trailing comma is removed, giving "1,3".
     */
    private void dealParams() {
        //参数处理
        discrete_type = "";
        for (int i = 0; i < llCheckBox.getChildCount(); i++) {
            CheckBox cb = (CheckBox) llCheckBox.getChildAt(i);
            if (cb.isChecked()) {
                discrete_type += (i + 1) + ",";
            }
        }
        discrete_type = discrete_type.substring(0, discrete_type.length() - 1);
        //年、月、日选项的处理
        TpzTimeUtil curTpzTime = TpzTimeUtil.newInstance();
        // When the day gap reported between the chosen date and now is positive, the date is
        // pinned to 23:55:00. Otherwise it takes the current minute rounded down to a multiple of
        // five. For example, minute 47 becomes 45 with seconds 0.
        if (TpzTimeUtil.newInstance().getCalendarDaysAfter(date, curTpzTime.getCurrentDate()) > 0) {
            date = curTpzTime.setHourOfDay(date, 23);
            date = curTpzTime.setMinute(date, 55);
            date = curTpzTime.setSecond(date, 0);
        } else {
            date = curTpzTime.setMinute(date, (curTpzTime.getMinute(curTpzTime.getCurrentDate()) / 5) * 5);
            date = curTpzTime.setSecond(date, 0);
        }
    }

    /**
     * Prevents an empty filter. If the click left no box checked, a toast explains this and the
     * clicked box is checked again without reloading. Otherwise the data reloads with the new
     * filter.
     */
    private void setCheckBoxStatus(int cbPosition) {
        int checkedCount = 0;
        for (int i = 0; i < llCheckBox.getChildCount(); i++) {
            CheckBox cb = (CheckBox) llCheckBox.getChildAt(i);
            if (cb.isChecked()) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_ANALYZE_DETAIL_CAN));
            ((CheckBox) llCheckBox.getChildAt(cbPosition)).setChecked(true);
        } else {
            refreshSearchData();
        }
    }

    /**
     * Shows both the swipe indicator and the chart spinner. It posts no request itself.
     */
    public void searchRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        beginFreshAnimation();
    }

    private void beginFreshAnimation() {
        // The chart is hidden while the rotating refresh icon shows, and finishFreshAnimation
        // swaps them back.
        barChart.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.VISIBLE);
        if (rotateAnimation != null)
            ivRefresh.setAnimation(rotateAnimation);

    }

    public void finishFreshAnimation() {
        ivRefresh.clearAnimation();
        ivRefresh.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
    }

    public void setSearchPsFresh() {
        // A Handler created here posts to this thread's looper. After one second, every category
        // box is checked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCheckBoStatus(true);
            }
        }, 1000);

    }

    private void afterCheckBoxUIChange(DiscreteResultDataVo resultBodyVo) {
        // Runs only for a station search: the activity must hold a station id and name, and the
        // static tag must be set.
        if (TpzUtils.isNotEmpty(activity.ps_id) && TpzUtils.isNotEmpty(activity.ps_name) && searchPsFreshTag) {
            //电站不为空，点击搜索
            setCheckBoStatus(false);
            if (resultBodyVo != null) {
                if (resultBodyVo.getStablePsCount() > 0) {
                    cbStable.setChecked(true);//稳定
                    onCheckedChanged(cbStable, true);
                } else if (resultBodyVo.getGoodPsCount() > 0) {
                    cbWell.setChecked(true);//良好
                    onCheckedChanged(cbWell, true);
                } else if (resultBodyVo.getWaitFixPsCount() > 0) {
                    cbNeed.setChecked(true);//偏差
                    onCheckedChanged(cbNeed, true);
                } else if (resultBodyVo.getFixPsCount() > 0) {
                    cbMust.setChecked(true);//严重
                    onCheckedChanged(cbMust, true);
                } else {
                    setCheckBoStatus(true);
                }
            } else {
                setCheckBoStatus(true);
            }

            // Cleared here so that later replies for the same station do not reset the user's
            // checkbox choice.
            searchPsFreshTag = false;
        }
    }

    /**
     * Sets all four boxes to one state. Each box is null-checked because setSearchPsFresh can call
     * this after a delay. onCheckedChanged is called explicitly so the visuals update even when a
     * box was already in that state.
     */
    private void setCheckBoStatus(boolean status) {
        if (cbStable != null) {
            cbStable.setChecked(status);
            onCheckedChanged(cbStable, status);
        }
        if (cbWell != null) {
            cbWell.setChecked(status);
            onCheckedChanged(cbWell, status);

        }
        if (cbNeed != null) {
            cbNeed.setChecked(status);
            onCheckedChanged(cbNeed, status);

        }
        if (cbMust != null) {
            cbMust.setChecked(status);
            onCheckedChanged(cbMust, status);

        }
    }
}

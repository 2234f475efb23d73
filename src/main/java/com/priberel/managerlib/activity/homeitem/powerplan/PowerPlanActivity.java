/*
 * Shows planned versus actual monthly energy for one year, either for the station passed in the
 * intent or with a station search button when none is given. onCreate runs initView, then initData
 * (which builds the adapter and its header), then initAction. The header's onCreateView binds the
 * header fields and calls onRefresh. onRefresh fires loadPlanPower, which fills the combined bar
 * and line chart, and loadYearReport(1), which fills the paged report list below it. The fields
 * year and psId feed both requests, and the RecyclerView tag carries the last loaded page between
 * the paging callbacks.
 */
package com.priberel.managerlib.activity.homeitem.powerplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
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
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.elmelin.util.http.HttpCall;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libbase.utils.TimeZoneUtils;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.PlanPowerPo;
import com.priberel.managerlib.bean.po.StationYearReportPo;
import com.priberel.managerlib.bean.vo.StationYearReportVo;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.viewholder.PowerPlanViewHolder;
import com.priberel.managerlib.widget.MyMarkerView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The same route string is passed to the station search screen when the right title button is
 * tapped.
 */
@Route(path = "/maneger/PowerPlanActivity")
public class PowerPlanActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener{

    protected BaseApplication application = BaseApplication.getInstance();

    /**
     * Paging starts at 1, and loadYearReport(1) is treated as a fresh load that clears the list.
     */
    private final int startPage = 1;
    private int currentPage = startPage;
    /**
     * Total row count from the last report response whose list was non-empty; each
     * PowerPlanViewHolder receives the value current at the time it is created.
     */
    private int rowCount;
    /**
     * Read from the intent in initData; when it is empty, the title keeps the generic text and the
     * search button stays visible.
     */
    private String psId;
    private String psTimeZone;
    public String ps_id;
    public String ps_timeZone;
    public TextView mTvToolBarCenter;
    private String psName;
    /**
     * Holds the "yyyy" form of the selected date; it stays null until the date chooser callback
     * sets it, and it is sent to both requests and to the chart marker.
     */
    private String year;//日期筛选子项中传的值
    /**
     * Reapplied to the date chooser in onResume so the chooser keeps the chosen date after
     * returning to this screen.
     */
    private Date selectedDate;

    private NavigationBar titleBar;
    private LinearLayout chartHeadView;
    private LinearLayout netErrorLayout;//网络异常
    private ImageView refreshIcon;//刷新页面图标
    private Animation refreshAnimation;

    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter<StationYearReportPo> adapter;

    private View planPowerUnitView;//头部view计划发电量点
    private View realPowerUnitView;//头部view实际发电量点
    //  图表
    private CombinedChart combinedChart;
    private BarData barData;
    private CombinedData combinedData;
    private LineData lineData;
    private BarDataSet barDataSet;
    private LineDataSet lineDataSet;
    private MyMarkerView mv;

    /**
     * Both maps are keyed by month number "1" to "12" and hold the raw response strings; they are
     * rebuilt on every createChartView and handed to the marker view.
     */
    private Map<String, String> planValueMap = new HashMap<>();
    private Map<String, String> actualValueMap = new HashMap<>();
    /**
     * Set from the plan-power response before the chart is built; createChartView reads this
     * field, not its parameter, to choose highlight and data order.
     */
    private List<String> planEnergyList;//计划发电量列表

    private TextView yearPercentView;
    private TextView powerUnitView;
    private TextView psNameView;
    private TextView planPowerView;
    private TextView actualPowerView;
    private TextView completionRateView;

    private DateChooseLayout dateChooseLayout;

    /**
     * Must run after initData, because the adapter it wires is created there.
     */
    private void initAction() {
        recyclerView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
        recyclerView.getErrorView().setOnClickListener(this);
        recyclerView.setAdapterWithProgress(adapter);
    }

    /**
     * Sets the generic title first; a station name from the intent replaces it further down.
     */
    private void initData() {
        titleBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLAN));
        titleBar.setImage(NavigationBar.Position.RIGHT, R.drawable.icon_station_search);
        titleBar.setOnItemClickListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NavigationBar.Position position) {
                // The left button goes back, and the right button opens station search with this
                // screen's route so the search can return here.
                if(position==NavigationBar.Position.LEFT){
                    onBackPressed();
                }
                if (position == NavigationBar.Position.RIGHT){
//                    选择电站
                    StackNavigator.openStationSearch(PowerPlanActivity.this,"/maneger/PowerPlanActivity");
                }
            }
        }, NavigationBar.Position.LEFT,NavigationBar.Position.RIGHT);

        // All three extras may be absent; a missing PS_ID means the requests are sent with a null
        // station id.
        psId = getIntent().getStringExtra("PS_ID");
        psName = getIntent().getStringExtra("PS_NAME");
        psTimeZone = getIntent().getStringExtra("PS_TIME_ZONE");

        // With a fixed station, the title shows its name and the search button is hidden.
        if(!StringUtils.isEmpty(psId)){
            titleBar.setText(NavigationBar.Position.CENTER, psName);
            titleBar.setType(NavigationBar.Position.RIGHT,NavigationBar.Type.HIDE);
        }

        // View holders capture rowCount when they are created, so rows created before a later
        // response keep the older count.
        adapter = new ExRecyclerViewAdapter<StationYearReportPo>(PowerPlanActivity.this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PowerPlanViewHolder(parent, rowCount);
            }
        };
        // Footer layouts for "loading more", "no more" and "load error" states.
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapterWithProgress(adapter);
        // Must follow adapter creation, since initHeader calls adapter.addHeader.
        initHeader();
    }

    /**
     * Must run before initData, which uses titleBar and recyclerView.
     */
    private void initView() {
        titleBar = (NavigationBar) findViewById(R.id.title_bar);
        mTvToolBarCenter = titleBar.getItem(NavigationBar.Position.CENTER);
        recyclerView = (ExRecyclerView) findViewById(R.id.llContent);
    }

    /**
     * Uses header views, so it only works once the header's onCreateView has bound them; the
     * spinner replaces the chart until a response arrives.
     */
    private void showLoading() {
        chartHeadView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        if (refreshAnimation != null) {
            refreshIcon.setAnimation(refreshAnimation);
        }
    }

    /**
     * Restores the chart area after either a success or an error response.
     */
    private void hideLoading() {
        refreshIcon.clearAnimation();
        refreshIcon.setVisibility(View.GONE);
        chartHeadView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh chart view for twelve months. Trailing "--" entries are dropped: for
     * ["10","20","--","--"] the scan from the end stops at index 2, giving count 2, so only months
     * 1 and 2 are plotted. An all "--" list leaves count at 0 and nothing is plotted. Earlier "--"
     * values are parsed with fallback 0.
     */
    private View createChartView(List<String> planEnergyList, List<String> actualEnergyList) {

        View convertView = LayoutInflater.from(this).inflate(R.layout.view_chart, null);

        combinedChart = convertView.findViewById(R.id.combineChart);
        List<String> xVals = new ArrayList<String>();
        // X labels are the strings "1" to "12", matched to entry x values 0 to 11.
        for (int i = 0; i < 12; i++) {
            xVals.add((i + 1) + "");
        }
        combinedData = new CombinedData();
        // The maps are fields reused across calls, so they are cleared before refilling.
        planValueMap.clear();
        actualValueMap.clear();
        lineData = new LineData();
        ArrayList<Entry> lineEntries = new ArrayList<Entry>();
        if(!com.elmelin.util.common.CollectionUtils.isEmpty(planEnergyList)){
            // trailing "--" values are skipped
            int count = 0;
            // Walks backwards from the last element; count becomes the index of the last real
            // value plus one.
            for (int i = 0; i<planEnergyList.size(); i++){
                if(!"--".equals(planEnergyList.get(planEnergyList.size() - i - 1))){
                    count = planEnergyList.size() - i;
                    break;
                }
            }
            for(int i = 0; i < count; i++){
                planValueMap.put(String.valueOf(i + 1), planEnergyList.get(i));
                lineEntries.add(new BarEntry(i, StringUtils.parseFloat(planEnergyList.get(i), 0)));
            }
        }else{
            // Reassigns only the local parameter; the field of the same name is not touched here.
            planEnergyList = new ArrayList<>();
        }

        barData = new BarData();
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        if(!com.elmelin.util.common.CollectionUtils.isEmpty(actualEnergyList)){
            int count = 0;
            for (int i = 0; i<actualEnergyList.size(); i++){
                if(!"--".equals(actualEnergyList.get(actualEnergyList.size() - i - 1))){
                    count = actualEnergyList.size() - i;
                    break;
                }
            }
            for(int i = 0; i < count; i++){
                actualValueMap.put(String.valueOf(i + 1), actualEnergyList.get(i));
                barEntries.add(new BarEntry(i, StringUtils.parseFloat(actualEnergyList.get(i), 0)));
            }
        }else{
            actualEnergyList = new ArrayList<>();
        }

        // The marker gets the year, the per-month value maps and the chart data so it can build
        // its popup text.
        mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.getDate(year);
        mv.setBasicInfo(ResourceUtils.getString(R.string.I18N_COMMON_MONTH_SUFFIX) + ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                ResourceUtils.getString(R.string.I18N_COMMON_ACTUAL_ENERGY_YIELD),
                ResourceUtils.getString(R.string.I18N_COMMON_KW_H),
                ResourceUtils.getString(R.string.I18N_COMMON_PLANNED_GENARATE),
                ResourceUtils.getString(R.string.I18N_COMMON_KW_H));
        mv.setFiltData(planValueMap, actualValueMap, combinedData, xVals);
        combinedChart.setMarker(mv);

        barDataSet = new BarDataSet(barEntries, "bardata");
        barDataSet.setColor(0xff3399fe);
        barDataSet.setDrawValues(false);
        // Bars are highlightable only when the stored plan list is empty; otherwise only the plan
        // line responds to taps.
        if(StringUtils.isListEmpty(this.planEnergyList)){
            barDataSet.setHighlightEnabled(true);
        }else {
            barDataSet.setHighlightEnabled(false);
        }
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Empty data sets are left out, so a missing series adds nothing to the chart.
        if(!barDataSet.getValues().isEmpty()){
            barData.addDataSet(barDataSet);
        }
        lineDataSet = new LineDataSet(lineEntries, "linedata");
        lineDataSet.setColor(0xff55b327);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleHoleColor(0xff55b327);
        lineDataSet.setCircleColor(0xff55b327);
        lineDataSet.setFillColor(0xff55b327);
        lineDataSet.setDrawValues(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setHighLightColor(0xff0586c7);

        if(!lineDataSet.getValues().isEmpty()){
            lineData.addDataSet(lineDataSet);
        }
        // Both branches fill the same bar and line slots of combinedData; only the call order
        // differs.
        if(StringUtils.isListEmpty(this.planEnergyList)){
            combinedData.setData(barData);
            combinedData.setData(lineData);
        }else{
            combinedData.setData(lineData);
            combinedData.setData(barData);
        }
        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);
        // Bars are drawn first, so the plan line appears on top of them.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(R.color.darkgray);
        // The axis range from -0.5 to 12 leaves room around the first and last bars, which sit at
        // x 0 and 11.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setLabelCount(xVals.size());
        xAxis.setAxisMaximum(xVals.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));
        // The right axis is disabled; the left axis carries both series and starts at zero.
        YAxis axisLeft = combinedChart.getAxisRight();
        axisLeft.setEnabled(false);
        axisLeft = combinedChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setTextColor(R.color.darkgray);
        axisLeft.setAxisMinValue(0f);
        axisLeft.setDrawAxisLine(false);
        combinedChart.getLegend().setEnabled(false);
        combinedChart.setScaleEnabled(false);
        combinedChart.setPinchZoom(false);

        // Data is attached before invalidate and the one-second animation so they render the new
        // sets.
        combinedChart.setData(combinedData);
        combinedChart.invalidate();
        combinedChart.animateXY(1000, 1000);
        Description description = combinedChart.getDescription();
        description.setEnabled(false);
        return convertView;

    }

    /**
     * The header is created by the adapter, not here. Its onCreateView binds every header field
     * and then starts the first load.
     */
    private void initHeader() {
        ExRecyclerViewAdapter.ItemView header = new ExRecyclerViewAdapter.ItemView() {
            @Override
            public void onBindView(View headerView) {
                ViewGroup parent = (ViewGroup) headerView;
                // Asks ancestor views not to intercept touches, so chart taps and drags are not
                // taken by the list.
                parent.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public View onCreateView(ViewGroup parent) {
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.headview_homeitem_powerplan, parent, false);

                dateChooseLayout = convertView.findViewById(R.id.dlHeadView);
                yearPercentView = convertView.findViewById(R.id.tvYearPercent);
                powerUnitView = convertView.findViewById(R.id.tvPowerUnit);
                chartHeadView = convertView.findViewById(R.id.llChartHeadView);
                refreshIcon = convertView.findViewById(R.id.ivRefresh);
                netErrorLayout = convertView.findViewById(R.id.llNetError);
                realPowerUnitView = convertView.findViewById(R.id.RealPowerUnit);
                // These dot colours match the bar and line colours used in createChartView.
                realPowerUnitView.setBackgroundColor(0xff3399fe);
                planPowerUnitView = convertView.findViewById(R.id.PlanPowerUnit);
                planPowerUnitView.setBackgroundColor(0xff55b327);
                psNameView = convertView.findViewById(R.id.tvTitlePsName);
                planPowerView = convertView.findViewById(R.id.tvTitlePlanPower);
                actualPowerView = convertView.findViewById(R.id.tvTitleActualPower);
                completionRateView = convertView.findViewById(R.id.tvTitlePercent);

                refreshAnimation =  AnimationUtils.loadAnimation(PowerPlanActivity.this, R.anim.refresh_rotate);
                refreshAnimation.setInterpolator(new LinearInterpolator());
                psNameView.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
                planPowerView.setText(ResourceUtils.getString(R.string.I18N_COMMON_PLANNED_GENARATE) + "\r\n"
                        + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_KW_H)
                        + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

                actualPowerView.setText(ResourceUtils.getString(R.string.I18N_COMMON_ACTUAL_ENERGY_YIELD) + "\r\n"
                        + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_KW_H)
                        + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                completionRateView.setText(ResourceUtils.getString(R.string.I18N_COMMON_COMPLETION_RATE) + "\r\n"
                        + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_SIGN)
                        + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                // Retrying from the error layout reloads both the chart and the first report page.
                netErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadYearReport(1);
                        loadPlanPower();
                    }
                });
                // The user's earliest allowed date becomes the chooser's lower bound.
                dateChooseLayout.setStartDate(application.getUserInfo().getMinDate());
                dateChooseLayout.uiShowTab(false);
                dateChooseLayout.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
                    @Override
                    public void timeChange(int type, Date date) {
                        // A date change sets year before onRefresh so both requests use the new
                        // year.
                        selectedDate = date;
                        year = DateUtil.format(selectedDate, "yyyy");
                        recyclerView.setRefreshing(true);
                        onRefresh();
                        recyclerView.setRefreshing(false);
                    }

                });
                // All header fields are assigned before this point, because selecting the tab may
                // trigger the date callback, and onRefresh calls showLoading, which uses them.
                dateChooseLayout.uiClickTimeBtn(3);
                onRefresh();
                return convertView;
            }
        };
        adapter.addHeader(header);
    }

    /**
     * Layout must be set before initView looks up views, and the init order matters as noted on
     * each step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeitem_main);
        initView();
        initData();
        initAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View view) {

    }

    public void onMoreClick() {

    }

    /**
     * Relies on the page number that loadYearReport's success handler stores in the tag; the next
     * page is that value plus one.
     */
    public void onMoreShow() {
        currentPage = ((Integer) recyclerView.getTag()) + 1;
        loadYearReport(currentPage);
    }

    /**
     * The error footer retries in the same way, asking for the page after the last one that
     * succeeded.
     */
    @Override
    public void onErrorShow() {
        currentPage = ((Integer) recyclerView.getTag()) + 1;
        loadYearReport(currentPage);
    }

    @Override
    public void onErrorClick() {

    }

    /**
     * The chart and the first list page load independently; each request updates only its own part
     * of the screen.
     */
    public void onRefresh() {
        loadPlanPower();
        loadYearReport(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chooser is null until the header has been created.
        if(dateChooseLayout != null){
            dateChooseLayout.refreshUI();
            // The language picks the third argument first; a known station time zone then
            // overrides that choice.
            if (LanguageUtils.isChinese()) {
                dateChooseLayout.setCurrentDate(selectedDate,false, 1);
            } else {
                dateChooseLayout.setCurrentDate(selectedDate,false, 0);
            }
            if(StringUtils.isNotEmpty(getPsTimeZone())){
                if (TimeZoneUtils.comparePsToTimeZone(getPsTimeZone())) {
                    dateChooseLayout.setCurrentDate(selectedDate,false, 1);
                } else {
                    dateChooseLayout.setCurrentDate(selectedDate,false, 0);
                }
            }
        }


    }

    /**
     * 电站id
     */
    public String getPsId() {
        return psId;
    }

    /**
     * 地区时区
     */
    public String getPsTimeZone() {
        return psTimeZone;
    }

    /**
     * 获取计划发电量列表
     */
    public void loadPlanPower() {

        // Hides the chart and error views and shows the spinner until a callback responds.
        showLoading();
        HttpCall request = HttpRequest.planPower(null, getPsId(), application.getUserInfo().getUser_id(), year, new HttpGlobalHandlerCallback<PlanPowerPo>() {


            @Override
            public void onError(ErrorNetType errorNetType) {
                // Any failure replaces the chart with an empty one rather than leaving the spinner
                // showing.
                super.onError(errorNetType);
                hideLoading();
                chartHeadView.removeAllViews();
                chartHeadView.addView(createChartView(new ArrayList<String>(),new ArrayList<String>()));
            }

            @Override
            public void onSuccess(JsonResults<PlanPowerPo> result) {
                // Only result code "1" with non-null data draws real values; every other outcome
                // goes through onError with a null type.
                if ("1".equals(result.getResult_code())) {
                    PlanPowerPo data = result.getResult_data();
                    if (data != null) {
                        hideLoading();
                        chartHeadView.removeAllViews();
                        List<String> planPowerList = data.getPlan_energy();
                        // Stored before createChartView runs, because that method reads this field
                        // to choose highlight and data order.
                        planEnergyList = planPowerList;
                        List<String> actualPowerList = data.getActual_energy();
                        if(StringUtils.isNotEmpty(data.getActual_energy_unit())){
                            powerUnitView.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + data.getActual_energy_unit() +
                                    ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

                        }
                        // The percentage is formatted and given the sign suffix; a missing value
                        // shows "--%".
                        if(StringUtils.isNotEmpty(data.getPercent_plan_year())){
                            yearPercentView.setText(ResourceUtils.formatNumber(data.getPercent_plan_year()) +
                                    ResourceUtils.getString(R.string.I18N_COMMON_SIGN));
                        }else {
                            yearPercentView.setText("--%");
                        }
                        View chart = createChartView(planPowerList,actualPowerList);
                        chartHeadView.addView(chart);

                    } else {
                        onError(null);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        addToHttpCallList(request);
    }

    /**
     * 加载数据
     *
     */
    protected void loadYearReport(final int page) {

        HttpCall request = HttpRequest.stationsYearPlanReport(null, getPsId(),application.getUserInfo().getUser_id(), year, String.valueOf(20), String.valueOf(page),null, null, new HttpGlobalHandlerCallback<StationYearReportVo>() {
        @Override
        public void onError(ErrorNetType errorNetType) {
            super.onError(errorNetType);
            // The error or empty view appears only when no rows are loaded, so existing rows stay
            // visible after a failed page.
            if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                if (errorNetType == ErrorNetType.NET_ERROR) {
                    recyclerView.showError();
                } else {
                    recyclerView.showEmpty();
                }
            }
        }

        @Override
        public void onSuccess(JsonResults<StationYearReportVo> result) {
            try {
                int responseRowsCount = 20;

                // A first-page load clears old rows, for example after the year changes.
                if (page == 1) {
                    adapter.removeAll();
                }

                if (CollectionUtils.isNotEmpty(result.getResult_data().getList())) {
                    adapter.addAll(result.getResult_data().getList());
                    // rowCount is only updated when rows arrive, so an empty page keeps the
                    // previous value.
                    rowCount = result.getResult_data().getRowCount();
                }

                // The expression equals page times 20. With a row count of 45, pages 1 (20) and 2
                // (40) leave more to load, and page 3 (60) shows "no more". A row count of 0 shows
                // the empty view instead.
                if (result.getResult_data().getRowCount() <= ((page - 1+1) * responseRowsCount)) {
                    if (result.getResult_data().getRowCount() != 0) {
                        adapter.showNoMore();
                    } else {
                        recyclerView.showEmpty();
                    }
                }
                // Records the page that succeeded, for onMoreShow and onErrorShow.
                recyclerView.setTag(page);
            } catch (Exception e) {
                // Any exception here, such as missing result data, goes to onError with null,
                // which shows the empty view if no rows are loaded.
                onError(null);
            }
        }
    });
        addToHttpCallList(request);
    }
}

/*
 * Shows power-income figures as a combined chart, with profit bars and a power line, above a paged
 * list of income rows. It covers one station when a station id arrives in the intent, and the
 * user's wider scope otherwise. onCreate reads the extras, then runs initView, initData and
 * initAction in that order, because initAction hooks listeners onto the adapter that initData
 * creates. When the list header is created it binds its widgets and calls onDateRangeChanged,
 * which sets reportType and the query date and, after a 200 ms debounce through refreshHandler,
 * loads the first list page and the chart data. Later range picks, pull-to-refresh and taps on the
 * error area repeat that same pair of loads.
 */
package com.priberel.managerlib.activity.homeitem.powermoney;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.CombinedChart;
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
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.chart.formatter.ChartAxisFormatter;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libbase.utils.TimeZoneUtils;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.homeitembean.HomeItemPowerIncomeLDataPo;
import com.priberel.managerlib.bean.homeitembean.HomeItemPowerIncomeVo;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.priberel.managerlib.bean.vo.PowerMoneyVo;
import com.priberel.managerlib.utils.TpzTokenUtils;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.viewholder.PowerIncomeViewHolder;
import com.priberel.managerlib.widget.MyMarkerView;
import com.priberel.managerlib.widget.MyViewFlipper;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registered under the same route path that the right navigation button passes to
 * StackNavigator.navigate, so that button reopens this screen.
 */
@Route(path = "/manager/PowerIncomeActivity")
public class PowerIncomeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    /**
     * Scope sent as the first argument of reportList. It stays "2" unless initData finds a station
     * id, which switches it to "1".
     */
    private String scopeType = "2";
    /**
     * Range of the report: "1" queries with a yyyyMM date, "2" with yyyy and "3" with no date, as
     * onDateRangeChanged sets them. It starts as the intent's report_type extra and may be null
     * until the header's first onDateRangeChanged call.
     */
    private String reportType;
    private ExRecyclerView recyclerView;
    /**
     * Created in initData. Its header holds the chart area and date picker, and its rows are the
     * income entries fetched by loadPage.
     */
    private ExRecyclerViewAdapter<PowerMoneyPo> adapter;
    /**
     * Raw total-profit and power strings keyed by x label. Each buildChartView clears and refills
     * them with only the plotted entries, and LinkedHashMap keeps them in label order.
     */
    private Map<String, String> powerQuantities = new LinkedHashMap<>();
    private Map<String, String> profits = new LinkedHashMap<>();
    /**
     * Per-label display strings handed to the marker view. Every buildChartView call replaces them
     * with new maps. Keys are date ids for report type "3" and 1-based positions for any other
     * type.
     */
    private HashMap<String, String> discountPowerProfitMap;
    private HashMap<String, String> netPowerProfitMap;
    private HashMap<String, String> subsidyProfitMap;
    private HashMap<String, String> totalProfitMap;
    private HashMap<String, String> powerQuantityMap;
    private String queryDateText;
    /**
     * Date sent to both requests: yyyyMM for the monthly range, yyyy for the yearly one and empty
     * for type "3". It is null until onDateRangeChanged first runs.
     */
    private String queryDateCompact;

    private LinearLayout netErrorLayout;

    private TextView powerUnitView;
    private TextView incomeUnitView;
    private TextView titleUnitView;
    /**
     * Points at the chart inside the view most recently built by buildChartView.
     */
    private CombinedChart chart;
    /**
     * Intent extras PS_NAME, PS_ID and PS_TIME_ZONE. psId decides the scope and title, and
     * psTimeZone feeds the date handling in onResume.
     */
    private String psName;
    private String psId;
    private String psTimeZone;
    public String report_type;
    public String report_level;
    public String ps_id;
    public String ps_timeZone;
    public TextView tvToolBarCenter;
    /**
     * Null until the list header is created, which is why onResume checks it first.
     */
    private DateChooseLayout dateChooseLayout;

    /**
     * loadingIcon and refreshIcon are both bound to the same ivRefresh view in the header.
     */
    private ImageView loadingIcon;
    private ImageView refreshIcon;
    private View calcView;
    private AlertView calcAlert;
    private MyViewFlipper chartFlipper;
    private TextView legendBar;
    private ImageView tipsIcon;
    /**
     * Date last passed to onDateRangeChanged. It is read by onResume and by the marker's date
     * text.
     */
    private Date date;
    private Animation loadingAnimation;//加载中的动画
    /**
     * Debounces loads. onDateRangeChanged drops any pending message 1 and posts a new one 200 ms
     * later, so a burst of range changes triggers just one load of list page 1 and the chart.
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadPage(firstPage);
                loadReportData();
            }
        }
    };

    private NavigationBar navigationBar;

    /**
     * Result code of the last list response that reached onSuccess.
     */
    protected String resultCode;
    /**
     * pageNo records the page last requested by onMoreShow or onErrorShow. firstPage is the page
     * that clears the list, and every refresh requests it.
     */
    private int pageNo = 1;
    private int firstPage = 1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 初始化动作
     */
    private void initAction() {
        // The left button goes back. The right one opens this same route again through
        // StackNavigator, and initData hides it when a station id is set.
        navigationBar.setOnNavigationClickListener(new NavigationBar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick(View v, NavigationBar.Position position) {
                if (position == NavigationBar.Position.LEFT) {
                    onBackPressed();
                }
                if (position == NavigationBar.Position.RIGHT) {
                    StackNavigator.navigate(com.priberel.managerlib.activity.homeitem.powermoney.PowerIncomeActivity.this, "/manager/PowerIncomeActivity");
                }
            }
        }, NavigationBar.Position.LEFT, NavigationBar.Position.RIGHT);
        // These listeners need the adapter, so initData must run before this method. Taps on the
        // error view reach onClick, and the refresh, more and error callbacks go to the handlers
        // further down.
        recyclerView.getErrorView().setOnClickListener(this);
        recyclerView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }

    private void initData() {
        navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_POWER_MONEY));
        // A station id switches the scope to "1", replaces the default title with the station name
        // and hides the right button.
        if (!StringUtils.isEmpty(psId)) {
            scopeType = "1";
            navigationBar.setText(NavigationBar.Position.CENTER, psName);
            navigationBar.setType(NavigationBar.Position.RIGHT, NavigationBar.Type.HIDE);
        }
        // Every row uses PowerIncomeViewHolder, whatever viewType is.
        adapter = new ExRecyclerViewAdapter<PowerMoneyPo>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PowerIncomeViewHolder(parent);
            }
        };
        // Footer layouts for loading more, end of list and load error. showMore, showNoMore and
        // the error callbacks switch between them.
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapterWithProgress(adapter);

        // Adding the header is what starts the first load, through onDateRangeChanged in its
        // onCreateView.
        addHeaderView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.title_bar);
        recyclerView = (ExRecyclerView) findViewById(R.id.llContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeitem_main);
        // Extras are read before initView and initData, because initData uses psId and psName and
        // the header reads reportType. Any of the four may be null.
        reportType = getIntent().getStringExtra("report_type");
        psId = getIntent().getStringExtra("PS_ID");
        psName = getIntent().getStringExtra("PS_NAME");
        psTimeZone = getIntent().getStringExtra("PS_TIME_ZONE");
        this.initView();
        this.initData();
        this.initAction();
    }

    private void showCalculateWays() {
        // Builds the formula dialog. Most of the twelve TextViews in the inflated layout get a
        // line joined from localized strings with single spaces: a result name, the equals word,
        // then operands with plus, minus or multiply words between them.
        calcAlert = new AlertView(ResourceUtils.getString(R.string.I18N_COMMON_POWER_MONEY_CALCULATION),
                null, ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE), null, null,
                this, AlertView.Style.Alert, null);
        calcView = LayoutInflater.from(this).inflate(R.layout.view_powerincome_calculate_ways, null);
        TextView tvItem1 = (TextView) calcView.findViewById(R.id.tvItem1);
        tvItem1.setText(ResourceUtils.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_DAILY_POWER_YIELD)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_MULTIPY) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_COEFFICIENT_GRID));
        TextView tvItem2 = (TextView) calcView.findViewById(R.id.tvItem2);
        tvItem2.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_USE_DATA) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_MINUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_ON_GRID_ENERGY));
        TextView tvItem3 = (TextView) calcView.findViewById(R.id.tvItem3);
        tvItem3.setText(ResourceUtils.getString(R.string.I18N_COMMON_SUBSIDY_MONEY) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_CITY_AMOUNT)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_PROVINCE_AMOUNT)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_COUNTRY_AMOUNT));
        TextView tvItem4 = (TextView) calcView.findViewById(R.id.tvItem4);
        tvItem4.setText(ResourceUtils.getString(R.string.I18N_COMMON_ELECTRICITY_INCOME) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_CALCULATION));
        TextView tvItem5 = (TextView) calcView.findViewById(R.id.tvItem5);
        tvItem5.setText(ResourceUtils.getString(R.string.I18N_COMMON_DISCOUNT_AMOUNT) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_ELECTRICITY_INCOME) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_MULTIPY) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_DISCOUNT));
        TextView tvItem6 = (TextView) calcView.findViewById(R.id.tvItem6);
        tvItem6.setText(ResourceUtils.getString(R.string.I18N_COMMON_NET_REVENUE) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_ON_GRID_ENERGY)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_MULTIPY) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_DEGREE_AMOUNT));
        TextView tvItem7 = (TextView) calcView.findViewById(R.id.tvItem7);
        tvItem7.setText(ResourceUtils.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_TIP_AMOUNT)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_PEAK_AMOUNT)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_FLAT_AMOUNT)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_EVALLEY));
        TextView tvItem8 = (TextView) calcView.findViewById(R.id.tvItem8);
        tvItem8.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_USE_DATA) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_YIELD)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_MINUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_ON_GRID_ENERGY));
        TextView tvItem9 = (TextView) calcView.findViewById(R.id.tvItem9);
        // Items 9 and 10 show a single localized sentence each rather than a formula.
        tvItem9.setText(ResourceUtils.getString(R.string.I18N_COMMON_MONTH_DAY_POWER));
        TextView tvItem10 = (TextView) calcView.findViewById(R.id.tvItem10);
        tvItem10.setText(ResourceUtils.getString(R.string.I18N_COMMON_YEAR_MONTH_POWER));
        TextView tvItem11 = (TextView) calcView.findViewById(R.id.tvItem11);
        tvItem11.setText(ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_REVENUE) + " " +
                ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_DISCOUNT_AMOUNT)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_NET_REVENUE)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_SUBSIDY_INCOME));
        TextView tvItem12 = (TextView) calcView.findViewById(R.id.tvItem12);
        tvItem12.setText(ResourceUtils.getString(R.string.I18N_COMMON_DAILY_POWER_YIELD) +
                " " + ResourceUtils.getString(R.string.I18N_COMMON_EQUAL) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_DAY_PEAK_POWER)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_DAY_TIP_POWER)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_DAY_FLAT_POWER)
                + " " + ResourceUtils.getString(R.string.I18N_COMMON_PLUS) + " "
                + ResourceUtils.getString(R.string.I18N_COMMON_DAILY_VALLEY_GENERATING));
        // The dialog is kept in calcAlert, so later taps on the tips icon show this same instance
        // instead of rebuilding it.
        calcAlert.addExtView(calcView);
        calcAlert.setCancelable(false);
        calcAlert.show();
    }

    @Override
    public void onRefresh() {
        // Reloads the chart, then the first list page. Page 1 clears the old rows only when it
        // succeeds.
        loadReportData();
        loadPage(firstPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dateChooseLayout is null before the header exists. The third argument of setCurrentDate
        // is first picked from the language: 1 for Chinese, 0 otherwise. When the station has a
        // time zone, comparePsToTimeZone then sets it again, and that second call wins.
        if (dateChooseLayout != null) {
            dateChooseLayout.refreshUI();
            if (LanguageUtils.isChinese()) {
                dateChooseLayout.setCurrentDate(this.date, false, 1);
            } else {
                dateChooseLayout.setCurrentDate(this.date, false, 0);
            }
            if (StringUtils.isNotEmpty(this.getTimeZone())) {
                if (TimeZoneUtils.comparePsToTimeZone(this.getTimeZone())) {
                    dateChooseLayout.setCurrentDate(this.date, false, 1);
                } else {
                    dateChooseLayout.setCurrentDate(this.date, false, 0);
                }
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public String getPsId() {
        return psId;
    }

    public String getTimeZone(){
        return psTimeZone;
    }

    public String getReportType() {
        return reportType;
    }

    @Override
    public void onClick(View v) {
        // Taps on the error area reload the chart and the first list page, as a pull does.
        if (v.getId() == netErrorLayout.getId()) {
            onRefresh();
        }
    }

    /**
     * 加载收益列表的一页
     */
    public void loadPage(final int page) {
        // The page size of 20 appears both here and in the no-more check in onSuccess, so the two
        // must change together. The request also carries the current report type, query date, user
        // id and station id.
        addToHttpCallList(HttpRequest.stationsIncomeList(this.getReportType(), String.valueOf(20),
                String.valueOf(page), BaseApplication.getUserInfo().getUser_id(),
                queryDateCompact, this.getPsId(), new HttpGlobalHandlerCallback<PowerMoneyVo>() {
                    @Override
                    public void onError(ErrorNetType type) {
                        super.onError(type);
                        // A failure only swaps the list for the net-error or empty view when no
                        // rows are shown yet; with rows present the list stays as it is. A null
                        // type, as the catch below passes, is not NET_ERROR and so leads to the
                        // empty view.
                        if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                            if (type == ErrorNetType.NET_ERROR) {
                                recyclerView.showNetError();
                            } else {
                                recyclerView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(JsonResults<PowerMoneyVo> entity) {
                        // The token check receives the whole response serialized back to JSON.
                        TpzTokenUtils.checkToken(com.priberel.managerlib.activity.homeitem.powermoney.PowerIncomeActivity.this, JSON.toJSONString(entity));
                        try {
                            resultCode = entity.getResult_code();
                            // Rows are cleared only once page 1 has arrived, so the old list stays
                            // visible while a reload is pending.
                            if (page == firstPage) {
                                adapter.removeAll();
                            }

                            if (CollectionUtils.isNotEmpty(entity.getResult_data().getDataList())) {
                                adapter.addAll(entity.getResult_data().getDataList());
                            }
                            // getDataCount is compared, as the total row count, with the rows
                            // fetched so far, (page - firstPage + 1) * 20. With 45 rows, page 2
                            // gives 45 <= 40, which is false, so more can load. Page 3 gives 45 <=
                            // 60, so the footer shows no more. A count of 0 shows the empty view
                            // instead.
                            if (entity.getResult_data().getDataCount() <= ((page - firstPage + 1) * 20)) {
                                if (entity.getResult_data().getDataCount() != 0) {
                                    adapter.showNoMore();
                                } else {
                                    recyclerView.showEmpty();
                                }
                            }
                            // The tag holds the last loaded page. onMoreShow and onErrorShow add
                            // one to it for the next request.
                            recyclerView.setTag(page);
                        } catch (Exception e) {
                            // Any exception while handling the response, such as one from a
                            // missing result_data, is treated as a failure with a null type.
                            this.onError(null);
                        }
                    }
                }));
    }

    public void loadReportData() {
        showLoading();
        // Sent with scopeType, reportType, psId, the user id and queryDateCompact. Unlike
        // loadPage, this call is not passed to addToHttpCallList.
        HttpRequest.reportList(scopeType, reportType, psId,
                null, BaseApplication.getUserInfo().getUser_id(),
                null, queryDateCompact, new HttpGlobalHandlerCallback<HomeItemPowerIncomeVo>() {
                    @Override
                    public void onError(ErrorNetType type) {
                        super.onError(type);
                        // On failure the loading icon stops and the error area takes its place.
                        // The chart stays hidden, as showLoading left it.
                        loadingIcon.clearAnimation();
                        loadingIcon.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(JsonResults<HomeItemPowerIncomeVo> entity) {
                        // With null entity, this goes to onError, which shows the error area in
                        // place of the loading icon.
                        if (entity != null) {
                            // Copy of the data list, empty when the list is null, so
                            // buildChartView never receives null from here.
                            ArrayList<HomeItemPowerIncomeLDataPo> arrayList = new ArrayList<HomeItemPowerIncomeLDataPo>();
                            if (entity.getResult_data().getDataList() != null) arrayList.addAll(entity.getResult_data().getDataList());
                            // The flipper holds only the newest chart view: old ones are removed
                            // before the new one is added.
                            chartFlipper.removeAllViews();
                            if (CollectionUtils.isNotEmpty(entity.getResult_data().getDataList())) {
                                chartFlipper.addView(buildChartView(arrayList));
                            } else {
                                // An empty list still builds a chart, with axes but no data sets.
                                chartFlipper.addView(buildChartView(new ArrayList<HomeItemPowerIncomeLDataPo>()));
                            }
                            buildChartView(arrayList);
                            // Shows the flipper again. The error area stays hidden from
                            // showLoading.
                            hideLoading();
                        } else {
                            this.onError(null);
                        }
                    }
                });

    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    @Override
    public void onMoreShow() {
        // The next page is one past the page stored in the recycler view's tag by the last
        // successful load.
        loadPage(this.pageNo = (Integer) recyclerView.getTag() + 1);
    }

    @Override
    public void onErrorShow() {
        // Uses the same next-page rule as onMoreShow.
        loadPage(this.pageNo = (Integer) recyclerView.getTag() + 1);
    }

    @Override
    public void onErrorClick() {
        // Tapping the error footer switches it back to the load-more footer.
        adapter.showMore();
    }

    @Override
    public void onMoreClick() {

    }

    /**
     * Runs before each chart request. loadingAnimation is attached only when it is set.
     */
    private void showLoading() {
        chartFlipper.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            loadingIcon.setAnimation(loadingAnimation);
        }
    }

    private String formatOrDash(String str) {
        // Maps null to "--" and returns any other string unchanged, "--" included; an empty string
        // stays empty.
        return (str == null || "--".equals(str)) ? "--" : str;
    }

    private void hideLoading() {
        // Reverses showLoading for the icon and the flipper. netErrorLayout is left as it is.
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        chartFlipper.setVisibility(View.VISIBLE);
    }


    /**
     * 功率和收益的信息
     */
    private View buildChartView(ArrayList<HomeItemPowerIncomeLDataPo> arrayList) {
        // Each call inflates a fresh chart layout and repoints chart and the five marker maps at
        // it, so the fields always describe the newest view.
        ScrollView scrollView = (ScrollView) LayoutInflater.from(com.priberel.managerlib.activity.homeitem.powermoney.PowerIncomeActivity.this).inflate(R.layout.fragment_powerincome_chart, null);
        chart = (CombinedChart) scrollView.findViewById(R.id.chartPerformance);
        discountPowerProfitMap = new HashMap<>();
        netPowerProfitMap = new HashMap<>();
        subsidyProfitMap = new HashMap<>();
        totalProfitMap = new HashMap<>();
        powerQuantityMap = new HashMap<>();
        // A null list is replaced by an empty one, so the loops and size checks below run over
        // zero entries.
        if (CollectionUtils.isEmpty(arrayList)) {
            arrayList = new ArrayList<>();
        }
        ArrayList<String> xData = new ArrayList<>();
        // Type "3" labels the x axis with each entry's date id. Other types label entries by
        // 1-based position, so 12 entries give "1" to "12".
        if ("3".equals(reportType)) {
            for (int i = 0; i < arrayList.size(); i++) {
                String useProfit = formatOrDash(arrayList.get(i).getUse_power_by_discount_profit());
                String netProfit = formatOrDash(arrayList.get(i).getNet_power_profit());
                String subsidyProfit = formatOrDash(arrayList.get(i).getSubsidy_profit());
                String totalProfit = formatOrDash(arrayList.get(i).getTotal_profit());
                // Power goes through StringUtils.formatDecimal with '.', while the profits only
                // get the null-to-"--" mapping.
                String powerQuantityTotal = StringUtils.formatDecimal(arrayList.get(i).getPower_quantity_total(), '.');
                discountPowerProfitMap.put(arrayList.get(i).getDate_id(), useProfit);
                netPowerProfitMap.put(arrayList.get(i).getDate_id(), netProfit);
                subsidyProfitMap.put(arrayList.get(i).getDate_id(), subsidyProfit);
                totalProfitMap.put(arrayList.get(i).getDate_id(), totalProfit);
                powerQuantityMap.put(arrayList.get(i).getDate_id(), powerQuantityTotal);
                xData.add(arrayList.get(i).getDate_id());
            }
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                String useProfit = formatOrDash(arrayList.get(i).getUse_power_by_discount_profit());
                String netProfit = formatOrDash(arrayList.get(i).getNet_power_profit());
                String subsidyProfit = formatOrDash(arrayList.get(i).getSubsidy_profit());
                String totalProfit = formatOrDash(arrayList.get(i).getTotal_profit());
                String powerQuantityTotal = StringUtils.formatDecimal(arrayList.get(i).getPower_quantity_total(), '.');
                discountPowerProfitMap.put("" + (i + 1), useProfit);
                netPowerProfitMap.put("" + (i + 1), netProfit);
                subsidyProfitMap.put("" + (i + 1), subsidyProfit);
                totalProfitMap.put("" + (i + 1), totalProfit);
                powerQuantityMap.put("" + (i + 1), powerQuantityTotal);
                xData.add("" + (i + 1));
            }
        }
        CombinedData combinedData = new CombinedData();
        // Cleared here so that they hold only this build's plotted entries.
        powerQuantities.clear();
        profits.clear();


        LineData lineData = new LineData();
        ArrayList<Entry> lineData1 = new ArrayList<>();
        BarData barData = new BarData();
        ArrayList<BarEntry> barData1 = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(arrayList)) {
            // Skip trailing entries without a power value
            int i = 0;
            for (; i < arrayList.size(); i++) {
                if (!"--".equals(arrayList.get(arrayList.size() - i - 1).getPower_quantity_total())) {
                    break;
                }
            }

            // After the scan, i counts the trailing "--" entries; this turns it into the number of
            // entries to plot. With 5 entries whose last two are "--", the scan breaks at i = 2,
            // so 5 - 2 = 3 entries, indexes 0 to 2, are plotted. If every entry is "--", none are.
            // A null power value is not "--", so it ends the trim.
            i = arrayList.size() - i;
            for (int j = 0; j < i; j++) {
                HomeItemPowerIncomeLDataPo homeItemPowerIncomeLDataPo = arrayList.get(j);
                profits.put(xData.get(j), homeItemPowerIncomeLDataPo.getTotal_profit());
                float profitNum = 0f;
                // Total profit becomes the bar height. Empty or "--" gives 0, and other text is
                // parsed with 0 as the default passed to parseFloat.
                if (StringUtils.isNotEmpty(homeItemPowerIncomeLDataPo.getTotal_profit()) && !homeItemPowerIncomeLDataPo.getTotal_profit().equals("--")) {
                    profitNum = StringUtils.parseFloat(homeItemPowerIncomeLDataPo.getTotal_profit(), 0.0f);
                }
                powerQuantities.put(xData.get(j), homeItemPowerIncomeLDataPo.getPower_quantity_total());
                float powerQuantitiesNum = 0f;
                if (StringUtils.isNotEmpty(homeItemPowerIncomeLDataPo.getPower_quantity_total()) && !homeItemPowerIncomeLDataPo.getPower_quantity_total().equals("--")) {
                    powerQuantitiesNum = StringUtils.parseFloat(homeItemPowerIncomeLDataPo.getPower_quantity_total(), 0.0f);
                }

                // Negative values are raised to 0 so that bars and line stay above both axes'
                // minimum of 0. The marker maps keep the strings built earlier, unclamped.
                if (profitNum < 0) {
                    profitNum = 0;
                }
                // Entry x is the index j, which matches the position of its label in xData, as
                // IndexAxisValueFormatter expects.
                barData1.add(new BarEntry(j, profitNum));
                if (powerQuantitiesNum < 0) {
                    powerQuantitiesNum = 0;
                }
                lineData1.add(new Entry(j, powerQuantitiesNum));

            }
        }
        // Each unit starts as the I18N_COMMON_YUAN string and takes the first non-empty original
        // unit found among all entries, trimmed ones included. Once it holds a different string,
        // the equals check fails and later entries are ignored.
        String totalProfitUnit = ResourceUtils.getString(R.string.I18N_COMMON_YUAN);
        String discountPowerProfitUnit = ResourceUtils.getString(R.string.I18N_COMMON_YUAN);
        String netPowerProfitUnit = ResourceUtils.getString(R.string.I18N_COMMON_YUAN);
        String subsidyProfitUnit = ResourceUtils.getString(R.string.I18N_COMMON_YUAN);
        for (HomeItemPowerIncomeLDataPo homeItemPowerIncomeLDataPo : arrayList) {
            if (ResourceUtils.getString(R.string.I18N_COMMON_YUAN).equals(totalProfitUnit) && !TextUtils.isEmpty(homeItemPowerIncomeLDataPo.getTotal_profit_original_unit())) {
                totalProfitUnit = homeItemPowerIncomeLDataPo.getTotal_profit_original_unit();
            }
            if (ResourceUtils.getString(R.string.I18N_COMMON_YUAN).equals(discountPowerProfitUnit) && !TextUtils.isEmpty(homeItemPowerIncomeLDataPo.getUse_power_by_discount_profit_original_unit())) {
                discountPowerProfitUnit = homeItemPowerIncomeLDataPo.getUse_power_by_discount_profit_original_unit();
            }
            if (ResourceUtils.getString(R.string.I18N_COMMON_YUAN).equals(netPowerProfitUnit) && !TextUtils.isEmpty(homeItemPowerIncomeLDataPo.getNet_power_profit_original_unit())) {
                netPowerProfitUnit = homeItemPowerIncomeLDataPo.getNet_power_profit_original_unit();
            }
            if (ResourceUtils.getString(R.string.I18N_COMMON_YUAN).equals(subsidyProfitUnit) && !TextUtils.isEmpty(homeItemPowerIncomeLDataPo.getSubsidy_profit_original_unit())) {
                subsidyProfitUnit = homeItemPowerIncomeLDataPo.getSubsidy_profit_original_unit();
            }
        }
        MyMarkerView mv = new MyMarkerView(com.priberel.managerlib.activity.homeitem.powermoney.PowerIncomeActivity.this, R.layout.markerview_homeitem_powermoney_detail);
        chart.setMarkerView(mv);
        // Marker date text and label depend on the report type: "1" formats date as yyyy-MM, "2"
        // as yyyy, "3" sends no date string, and any other type uses the current date.
        String dateStr = null;
        String label = null;
        if ("1".equals(reportType)) {
            String dateCN = DateUtil.format(date, "yyyy-MM");
            dateStr = dateCN;
            label = ResourceUtils.getString(R.string.I18N_COMMON_DATE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        } else if ("2".equals(reportType)) {
            String dateCN = DateUtil.format(date, "yyyy");
            dateStr = dateCN;
            label = ResourceUtils.getString(R.string.I18N_COMMON_MONTH_SUFFIX) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        } else if ("3".equals(reportType)) {
            String dateCN;
            dateCN = ResourceUtils.getString(R.string.I18N_COMMON_YEAR_ITEM) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
            label = dateCN;
        } else {
            String dateCN = DateUtil.getCurrentDateString();
            dateStr = dateCN;
            label = ResourceUtils.getString(R.string.I18N_COMMON_MONTH_SUFFIX) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        }
        mv.getDate(dateStr);
        // The marker gets maps and labels built from every entry, not only from the plotted ones.
        mv.setPowerMoneyDataIncomeDetail(discountPowerProfitMap, netPowerProfitMap, subsidyProfitMap,
                totalProfitMap, powerQuantityMap, barData, xData, 2);
        mv.setPowerMoneyInfoIncomeDetail(label, ResourceUtils.getString(R.string.I18N_COMMON_POWERMONEY_MYMONEY),
                discountPowerProfitUnit,
                ResourceUtils.getString(R.string.I18N_COMMON_NET_REVENUE),
                netPowerProfitUnit,
                xData,
                ResourceUtils.getString(R.string.I18N_COMMON_SUBSIDY_INCOME),
                subsidyProfitUnit,
                ResourceUtils.getString(R.string.I18N_COMMON_POWERMONEY_TOTALMONEY),
                totalProfitUnit,
                ResourceUtils.getString(R.string.I18N_COMMON_YIELD),
                ResourceUtils.getString(R.string.I18N_COMMON_KW_H));

        // The left axis scales the profit bars and the right axis the power line, as the
        // setAxisDependency calls below bind them. Both start at 0 and aim for six labels without
        // forcing that count.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setLabelCount(6, false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setValueFormatter(new ChartAxisFormatter());
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setLabelCount(6, false);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setValueFormatter(new ChartAxisFormatter());

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);


        // Half a slot of padding on each side keeps the first and last bars whole. For example, 12
        // labels give a range of -0.5 to 11.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xData));
        xAxis.setAxisMaximum(xData.size() - 0.5f);

        BarDataSet countBarDataSet = new BarDataSet(barData1, null);
        countBarDataSet.setColor(Color.rgb(51, 153, 254));
        countBarDataSet.setValueTextColor(Color.rgb(167, 188, 255));
        countBarDataSet.setDrawValues(false);
        countBarDataSet.setValueTextSize(10f);
        countBarDataSet.setDrawValues(false);
        countBarDataSet.setHighlightEnabled(false);

        // Bar width is a fraction of one x slot, and type "3" uses a narrow 0.08. Types "1" and
        // "2" ask for half as many labels as slots, so 31 entries give 15. An unknown type keeps
        // the axis's default label count.
        if ("1".equals(reportType)) {
            barData.setBarWidth(0.7f);
            xAxis.setLabelCount(xData.size() / 2);
        } else if ("2".equals(reportType)) {
            barData.setBarWidth(0.5f);
            xAxis.setLabelCount(xData.size() / 2);
        } else if ("3".equals(reportType)) {
            barData.setBarWidth(0.08f);
            xAxis.setLabelCount(xData.size());
        } else {
            barData.setBarWidth(0.5f);
        }
        countBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Empty data sets are left out of the chart data.
        if (countBarDataSet.getEntryCount() != 0) {
            barData.addDataSet(countBarDataSet);
        }
        barData.setHighlightEnabled(false);

        // The power line is the only highlightable series, since the bars turn highlighting off,
        // so highlights and the marker come only from the line.
        LineDataSet powerQuantitiesDataSet = new LineDataSet(lineData1, null);
        powerQuantitiesDataSet.setColor(Color.rgb(85, 179, 39));
        powerQuantitiesDataSet.setCircleColor(Color.rgb(85, 179, 39));
        powerQuantitiesDataSet.setFillColor(Color.rgb(85, 179, 39));
        powerQuantitiesDataSet.setDrawCircleHole(false);
        powerQuantitiesDataSet.setDrawValues(false);
        powerQuantitiesDataSet.setValueTextSize(10f);
        powerQuantitiesDataSet.setValueTextColor(Color.rgb(240, 238, 70));
        powerQuantitiesDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        powerQuantitiesDataSet.setHighlightEnabled(true);
        powerQuantitiesDataSet.setHighLightColor(Color.rgb(5, 134, 199));
        if (powerQuantitiesDataSet.getEntryCount() != 0) {
            lineData.addDataSet(powerQuantitiesDataSet);
        }

        // Both lists get one entry per plotted index, so they are empty or non-empty together, and
        // either both layers are set or neither.
        if (CollectionUtils.isNotEmpty(barData1)) {
            combinedData.setData(lineData);
        }
        if (CollectionUtils.isNotEmpty(lineData1))
            combinedData.setData(barData);
        chart.setData(combinedData);
        chart.setMarkerView(mv);
        chart.getDescription().setEnabled(false);
        chart.animateXY(1000, 1000);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // Lines are drawn first and bars after, so bars paint over the line where they overlap.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR
        });
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        // Zoom is off, so the x range stays the fixed slots set above.
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.invalidate();
        return scrollView;
    }

    /**
     * 通用的时间id 类型变更后的操作
     */
    private void onDateRangeChanged(int position, Date date) {
        // Position p becomes report type p - 1. Position 2 gives "1" with a yyyyMM query, 3 gives
        // "2" with yyyy, and 4 gives "3" with an empty query date. Any other position still sets
        // the type but leaves both query strings as they were.
        setReportType(String.valueOf(position - 1));

        this.date = date;
        switch (position) {
            case 2:
                queryDateCompact = DateUtil.formatForQuery(this.date, "yyyyMM");
                queryDateText = DateUtil.format(this.date, "yyyy-MM");

                break;
            case 3:
                queryDateCompact = DateUtil.formatForQuery(this.date, "yyyy");
                queryDateText = DateUtil.format(this.date, "yyyy");

                break;
            case 4:
                queryDateCompact = "";
                queryDateText = "";
                break;
        }
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessageDelayed(1, 200);
    }


    private void addHeaderView() {
        // The header's onCreateView binds the chart, loading, error and date widgets, so
        // showLoading, hideLoading, loadReportData and onClick all rely on it having run.
        ExRecyclerViewAdapter.ItemView headerView = new ExRecyclerViewAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.headview_powerincome, parent, false);
                refreshIcon = (ImageView) headerView.findViewById(R.id.ivRefresh);
                chartFlipper = (MyViewFlipper) headerView.findViewById(R.id.powerincome_chart_flipper);
                loadingIcon = (ImageView) headerView.findViewById(R.id.ivRefresh);
                netErrorLayout = (LinearLayout) headerView.findViewById(R.id.llNetError);
                netErrorLayout.setOnClickListener(PowerIncomeActivity.this);
                incomeUnitView = (TextView) headerView.findViewById(R.id.tvIncomeUnit);
                powerUnitView = (TextView) headerView.findViewById(R.id.tvPowerUnit);
                legendBar = (TextView) headerView.findViewById(R.id.legend_bar);
                tipsIcon = (ImageView) headerView.findViewById(R.id.ivPowerIncomeTips);
                // The formula dialog is built on the first tap and shown again from calcAlert on
                // later taps.
                tipsIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (calcAlert != null) {
                            calcAlert.show();
                        } else {
                            showCalculateWays();
                        }
                    }
                });
                legendBar.setBackgroundColor(Color.rgb(51, 153, 254));
                titleUnitView = (TextView) headerView.findViewById(R.id.tvTitlePsIncomeUnit);
                dateChooseLayout = (DateChooseLayout) headerView.findViewById(R.id.dlPowerIncome);
                dateChooseLayout.setStartDate(BaseApplication.getUserInfo().getMinDate());
                String reportType = getReportType();
                // Maps the incoming reportType to the picker button, the reverse of
                // onDateRangeChanged: "1" gives 2, "2" gives 3, "3" gives 4. A null reportType
                // is taken as "2", as the first load below takes it.
                switch (reportType == null ? "2" : reportType) {
                    case "3":
                        dateChooseLayout.uiClickTimeBtn(4);
                        break;
                    case "1":
                        dateChooseLayout.uiClickTimeBtn(2);
                        break;
                    case "2":
                        dateChooseLayout.uiClickTimeBtn(3);
                        break;
                    default:
                        dateChooseLayout.uiClickTimeBtn(2);
                        break;
                }
                dateChooseLayout.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
                    @Override
                    public void timeChange(int position, Date date) {
                        if (httpCall != null) {
                            // Cancel the running requests before reloading
                            Iterator<HttpCall> iterator = httpCall.iterator();
                            while (iterator.hasNext()) {
                                HttpCall _httpCall = iterator.next();
                                _httpCall.cancel();
                            }
                        }
                        // The new type and query date take effect at once, while the actual loads
                        // wait for the 200 ms debounce. The refresh indicator is turned on right
                        // away.
                        onDateRangeChanged(position, date);
                        recyclerView.setRefreshing(true);
                    }
                });
                // Header captions are fixed to the I18N_COMMON_KW_H and I18N_COMMON_YUAN strings.
                // The per-entry original units only reach the marker.
                powerUnitView.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_KW_H) +
                        ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                incomeUnitView.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_YUAN) +
                        ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                titleUnitView.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                        ResourceUtils.getString(R.string.I18N_COMMON_YUAN) +
                        ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                // Initial load: the field reportType, not the local copy above, decides the
                // position. For example, "1" gives 2, which sets the type back to "1". A null or
                // non-numeric type makes Integer.valueOf throw, so position stays 3, and
                // onDateRangeChanged sets the type to "2" for today's date.
                int position = 3;
                try {
                    position = Integer.valueOf(PowerIncomeActivity.this.reportType) + 1;
                } catch (Exception e) {
                    LogUtil.error("PowerIncomeActivity", e.getMessage());
                }
                onDateRangeChanged(position, new Date());

                return headerView;
            }

            @Override
            public void onBindView(View headerView) {
                // Keep the parent from intercepting the header's touch events
                ViewGroup parent = (ViewGroup) headerView;
                parent.requestDisallowInterceptTouchEvent(true);
            }
        };

        adapter.addHeader(headerView);
    }
}

/*
 * Shows a station performance report: a header with a date chooser, a sort toggle and a bar chart,
 * above a paged list of stations. onCreate builds the views and the adapter, and the adapter's
 * header, once created, picks the monthly range and starts the first load. Every load goes through
 * loadPage, which asks for 20 rows sorted on "p83023" for the current dateType, dateKey and
 * sortOrder. Page 1 clears the list and redraws the chart from the first stations, and every page
 * appends its rows. Changing the date, toggling the sort, swiping or retrying all restart at page
 * 1 through onRefresh.
 */
package com.priberel.managerlib.activity.homeitem.performance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.charthelper.BarChartHelper;
import com.priberel.libbase.chart.entity.MyBarData;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.priberel.managerlib.bean.vo.StationPointVo;
import com.priberel.managerlib.viewholder.PerformanceViewHolder;
import com.priberel.managerlib.widget.MyMarkerView;
import com.priberel.managerlib.widget.MyViewFlipper;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.LanguageUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 性能报表
 */
@Route(path = "/manager/PerFormanceActivity")
public class PerFormanceActivity extends BaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    private NavigationBar titleBar;
    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter adapter;
    /**
     * Read from the "PS_ID" intent extra and sent with every report request.
     */
    private String stationId;
    public TextView mTvToolBarCenter;

    private DateChooseLayout dateChooser;
    /**
     *  滤镜布局
     */
    private LinearLayout sortLayout;
    private ImageView sortIcon;
    private TextView sortText;

    private MyViewFlipper chartFlipper;
    private ImageView refreshIcon;
    private LinearLayout netErrorLayout;

    private Animation refreshAnim;
    /**
     * Station name to the value the marker shows; a missing value is kept as "--" here even though
     * its bar is drawn at 0.
     */
    private HashMap<String, String> valueMap;
    /**
     * Station name to the dateLabel that was current when the chart was built; every station gets
     * the same label.
     */
    private HashMap<String, String> stationDateMap;
    /**
     * 1 is a day, 2 a month, 3 a year and 4 the total, matching the formats chosen in
     * setDateRange.
     */
    private int dateType;
    /**
     * Date sent to the server in the format that dateType needs; it is null for the total range.
     */
    private String dateKey;
    private String dateLabel;
    private CombinedData combinedData;
    private MyMarkerView markerView;
    private ArrayList<MyBarData> barDataList;

    private TextView psNameText;
    private TextView capacityText;   // 装机容量
    private TextView prText;      // PR
    private TextView hourText;    // 等效时间
    /**
     * Total row count from the last response that had rows; it is handed to each
     * PerformanceViewHolder when that holder is created.
     */
    private int rowCount;
    /**
     * Loading this page counts as a refresh: the list is emptied and the chart is rebuilt instead
     * of appended to.
     */
    private final int defaultPage = 1;

    /**
     * 排序默认降序
     */
    private String sortOrder = "0";


    /**
     * The order matters: initData uses the titleBar and recyclerView found by initView, and
     * initAction needs the adapter made in initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_page_father);
        initView();
        initData();
        initAction();
    }


    /**
     * Routes swipe refresh, load-more and error callbacks back to this activity.
     */
    private void initAction() {
        recyclerView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }


    /**
     * A "PS_NAME" extra sets the title and hides the right navigation item. The header is added
     * last, so it attaches to an adapter that is already set on the list.
     */
    private void initData() {
        stationId = getIntent().getStringExtra("PS_ID");
        if (getIntent().hasExtra("PS_NAME")) {
            titleBar.setText(NavigationBar.Position.CENTER, getIntent().getStringExtra("PS_NAME"));
            titleBar.setType(NavigationBar.Position.RIGHT, NavigationBar.Type.HIDE);
        }
        adapter = new ExRecyclerViewAdapter<BaseViewHolder>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PerformanceViewHolder(parent, rowCount);
            }
        };

        // Layouts for the load-more footer, the no-more footer and the error footer, in that
        // order.
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        recyclerView.setAdapterWithProgress(adapter);
        addFilterHeader();
    }


    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        mTvToolBarCenter = titleBar.getItem(NavigationBar.Position.CENTER);
        recyclerView = findViewById(R.id.rv_content);
    }


    /**
     * Hides the chart and the error layout and shows the refresh icon. The spin is applied only
     * once refreshAnim has been loaded by the header.
     */
    private void showLoading() {
        chartFlipper.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);

        if (refreshAnim != null) {
            refreshIcon.setAnimation(refreshAnim);
        }
    }

    /**
     * Takes down the spinner and shows the chart again; it does not touch the error layout.
     */
    private void hideLoading() {
        refreshIcon.clearAnimation();
        refreshIcon.setVisibility(View.GONE);
        chartFlipper.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new chart view on every page-1 load. It rebuilds valueMap, stationDateMap and
     * barDataList from scratch, so the marker only ever sees the current data. At most the first 8
     * stations are charted, in the order the server sorted them. For example, A with "85.2" and B
     * with "--" give bars of 85.2 and 0, and valueMap {A:"85.2", B:"--"}.
     */
    private View createChartView(List<StationPointPo> stationPointPoList) {
        ScrollView scrollView = (ScrollView) LayoutInflater.from(this).inflate(R.layout.fragment_performance_chart, null);
        BarChart chart = (BarChart) scrollView.findViewById(R.id.chartPerformance);
        markerView = new MyMarkerView(this, R.layout.custom_marker_view_performance);
        chart.setMarkerView(markerView);
        valueMap = new HashMap<>();
        stationDateMap = new HashMap<>();

        barDataList = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // A null or empty list is swapped for an empty one, so the rest of the method yields a
        // chart with no bars instead of failing.
        if (CollectionUtils.isEmpty(stationPointPoList)) {
            stationPointPoList = new ArrayList<>();
        }

        if (stationPointPoList.size() != 0) {
            int max = 0;     //存放最长字符长度
            for (int i = 1; i < stationPointPoList.size(); i++) {
                int temp = 0;
                if (max < (temp = stationPointPoList.get(i).getPs_name().length())) {
                    max = temp;
                }
            }
            // The two branches differ only in their bound, min(size, 8). With 12 stations, only
            // stations 0 to 7 become bars.
            if (stationPointPoList.size() <= 8) {       //如果最多有8个柱状图
                for (int i = 0; i < stationPointPoList.size(); i++) {
                    String psName = stationPointPoList.get(i).getPs_name();
                    String psValue = stationPointPoList.get(i).getP83023();
                    xValues.add(psName);
                    if ("--".equals(psValue.toString())) {
                        barDataList.add(new MyBarData(psName, "0"));
                        values.add("0");
                        valueMap.put(stationPointPoList.get(i).getPs_name(), "--");
                    } else {
                        barDataList.add(new MyBarData(psName, psValue));
                        values.add(psValue);
                        valueMap.put(stationPointPoList.get(i).getPs_name(), psValue);
                    }
                    stationDateMap.put(stationPointPoList.get(i).getPs_name(), dateLabel);
                }
            } else {      //如果电站多于8个
                for (int i = 0; i < 8; i++) {
                    String psName = stationPointPoList.get(i).getPs_name();
                    String psValue = stationPointPoList.get(i).getP83023();
                    xValues.add(psName);
                    if ("--".equals(psValue.toString())) {
                        barDataList.add(new MyBarData(psName, "0"));
                        values.add("0");
                        valueMap.put(stationPointPoList.get(i).getPs_name(), "--");
                    } else {
                        barDataList.add(new MyBarData(psName, psValue));
                        values.add(psValue);
                        valueMap.put(stationPointPoList.get(i).getPs_name(), psValue);
                    }
                    stationDateMap.put(stationPointPoList.get(i).getPs_name(), dateLabel);
                }

            }
        }

        BarChartHelper chartHelper = new BarChartHelper();
        int[] colors = {0xff3399fe};// 颜色显示条颜色
        // The helper builds the bars in one colour with the default style. Its result is cast back
        // to BarChart and tuned further below.
        BarChart barChart = (BarChart) (chartHelper.initBarChart(chart, barDataList, colors, new com.priberel.libbase.charthelper.style.BarChartStyle(), null));
        barChart.setScaleEnabled(false);
        // 背景色
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(true);
        barChart.setGridBackgroundColor(0x70000000);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        // The chart draws value labels only while fewer than 60 entries are visible, and it never
        // holds more than 8.
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        //动画
        barChart.animateXY(1000, 1000);
        //下方空出的间隔
        barChart.setExtraBottomOffset(20F);

        // Labels are drawn above the bars because setDrawValueAboveBar was set earlier.
        barChart.getBarData().setDrawValues(true);
        barChart.getLegend().setEnabled(false);
        // 设置x轴--------------
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);   // one label a bar, under its bar
        // One axis label per bar, so no bar loses its name.
        xAxis.setLabelCount(values.size());
        //设置x轴的文本刻度
        xAxis.setValueFormatter(new IndexAxisValueFormatter(Arrays.copyOfRange(CollectionUtils.toArray(xValues), 0, values.size())) {
            @Override
            public String getFormattedValue(float value) {
                // The axis value is used as an array index. Granularity 1 keeps it a whole bar
                // position.
                String val = getValues()[(int) value];
                //文本截断
                if (LanguageUtils.isChinese()) {
                    if (val.length() > 6) {
                        val = val.substring(0, 6) + "...";
                    }
                } else {
                    if (val.length() > 12) {
                        val = val.substring(0, 12) + "...";
                    }
                }
                return val;
            }
        });

        // 设置y轴--------------------
        AxisBase yLeft = barChart.getAxisLeft();
        yLeft.setDrawGridLines(true);
        yLeft.setDrawAxisLine(false);
        yLeft.setLabelCount(5, false);//设置显示的刻度
        // The left axis is fixed at 0 to 100 whatever the data holds.
        yLeft.setAxisMaxValue(100f);
        yLeft.setAxisMinValue(0f);


        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawAxisLine(false);
        // The right axis is set up but then disabled, so it is never drawn.
        rightAxis.setEnabled(false);
        combinedData = new CombinedData();

        String startTime = null, label = null;

        // dateType picks the marker's start time, built from today's date through DateUtil, and
        // its row label. Types 3 and 4 pass no start time, and type 4 also hides the marker's
        // first data line.
        if (dateType == 1) {
            startTime = DateUtil.getCurrentYear() + "-" + DateUtil.getCurrentMonth();
            label = ResourceUtils.getString(R.string.I18N_COMMON_TIME);

        } else if (dateType == 2) {
            startTime = DateUtil.getCurrentYear();
            label = ResourceUtils.getString(R.string.I18N_COMMON_MONTH_SUFFIX);

        } else if (dateType == 3) {
            startTime = null;
            label = ResourceUtils.getString(R.string.I18N_COMMON_YEAR_ITEM);

        } else if (dateType == 4) {
            startTime = null;
            label = ResourceUtils.getString(R.string.I18N_COMMON_TIME);
            markerView.getLlDataFirstLine().setVisibility(View.GONE);

        }


        // Passes the start time chosen above to the marker.
        markerView.getDate(startTime);
        markerView.setBasicInfoPerformance(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_NAME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON), label, null, ResourceUtils.getString(R.string.I18N_COMMON_PLANT_PR), ResourceUtils.getString(R.string.I18N_COMMON_SIGN), 4);
        // Wraps the chart's bar data so the marker can read it together with the two maps and the
        // station names.
        combinedData.setData(barChart.getBarData());

        markerView.setFiltData(valueMap, stationDateMap, combinedData, xValues);

        return scrollView;
    }


    /**
     * Requests page "page" of 20 rows for this station and user, with dateType as a string,
     * dateKey, sort field "p83023" and sortOrder. The call is registered through
     * addToHttpCallList.
     */
    private void loadPage(final int page) {
        addToHttpCallList(HttpRequest.stationsPointReport(null, stationId, BaseApplication.getInstance().getUser_id(), String.valueOf(dateType), dateKey, String.valueOf(20),
                String.valueOf(page), null, "p83023", sortOrder, new HttpGlobalHandlerCallback<StationPointVo>() {
            @Override
            public void onSuccess(JsonResults<StationPointVo> t) {
                try {
                    // Only page 1 resets the list and the chart. Later pages just append rows.
                    if (page == defaultPage) {
                        adapter.removeAll();
                        hideLoading();
                        chartFlipper.removeAllViews();
                        if (CollectionUtils.isNotEmpty(t.getResult_data().getList())) {
                            chartFlipper.addView(createChartView(t.getResult_data().getList()));
                        } else {
                            chartFlipper.addView(createChartView(new ArrayList<StationPointPo>()));
                        }
                    }

                    // rowCount is updated only when the page actually had rows.
                    if (CollectionUtils.isNotEmpty(t.getResult_data().getList())) {
                        adapter.addAll(t.getResult_data().getList());
                        rowCount = t.getResult_data().getRowCount();
                    }

                    // Stops paging once the total fits in the pages already loaded. With rowCount
                    // 45, page 2 keeps going (45 > 40) and page 3 shows no-more (45 <= 60). A
                    // total of 0 shows the empty state instead.
                    if (t.getResult_data().getRowCount() <= 20 * (page - 1 + 1)) {
                        if (t.getResult_data().getRowCount() == 0) {
                            recyclerView.showEmpty();
                        } else {
                            adapter.showNoMore();
                        }
                    }
                    // The tag stores the last loaded page; onMoreShow reads it and adds one.
                    recyclerView.setTag(page);
                } catch (Exception e) {
                    // Any failure while handling the response goes to onError with a null type.
                    // That is not NET_ERROR, so it ends in the empty state or just hides loading.
                    onError(null);
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                // 网络数据加载失败，并且没有旧数据可以填充
                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    if (errorNetType == ErrorNetType.NET_ERROR) {
                        recyclerView.showNetError();
                    } else {
                        recyclerView.showEmpty();
                    }
                } else if (page == defaultPage) {
                    if (errorNetType == ErrorNetType.NET_ERROR) {
                        refreshIcon.clearAnimation();
                        refreshIcon.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        hideLoading();
                    }
                }
            }
        }));
    }

    /**
     * Sets dateType and, for types 1 to 4, both the server key and the display label. Any other
     * value changes dateType but leaves the old key and label in place.
     */
    private void setDateRange(int timeType, Date date) {
        dateType = timeType;
        switch (timeType) {
            case 1:
                dateKey = DateUtil.format(date, "yyyyMMdd");
                dateLabel = DateUtil.format(date, "yyyy-MM-dd");

                break;
            case 2:
                dateKey = DateUtil.format(date, "yyyyMM");
                dateLabel = DateUtil.format(date, "yyyy-MM");

                break;
            case 3:
                dateKey = DateUtil.format(date, "yyyy");
                dateLabel = DateUtil.format(date, "yyyy");

                break;
            case 4:
                dateKey = null;
                dateLabel = ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_TIME);

                break;
        }
    }

    /**
     * Cancels every call in httpCall before switching range, so a late response for the old range
     * cannot fill the new view. It then reloads from page 1.
     */
    private DateChooseLayout.DateChooseCallBack callBack = new DateChooseLayout.DateChooseCallBack() {
        @Override
        public void timeChange(int dateType, Date date) {
            if (httpCall != null) {
                Iterator i = httpCall.iterator();
                while (i.hasNext()) {
                    HttpCall c = (HttpCall) i.next();
                    c.cancel();
                }
            }

            setDateRange(dateType, date);
            PerFormanceActivity.this.onRefresh();
        }
    };

    /**
     * The adapter creates this header view. Its onCreateView finds the chart, spinner and error
     * views, and loads the spin animation, before it calls onRefresh. That call is the first
     * request, so showLoading and hideLoading rely on the header being created first.
     */
    private void addFilterHeader() {
        adapter.addHeader(new ExRecyclerViewAdapter.HeaderView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.fragment_performance_list, parent, false);
                dateChooser = view.findViewById(R.id.dcl_performance);

                // 滤镜布局
                sortText = view.findViewById(R.id.tv_select_serious);
                sortIcon = view.findViewById(R.id.iv_select_serious);
                sortLayout = view.findViewById(R.id.ll_select_serious);

                chartFlipper = view.findViewById(R.id.performance_chart_flipper);
                refreshIcon = view.findViewById(R.id.ivRefresh);
                netErrorLayout = view.findViewById(R.id.llNetError);

                psNameText = view.findViewById(R.id.tv_ps_name);
                capacityText = view.findViewById(R.id.tv_capacity_content);
                prText = view.findViewById(R.id.tv_ps_PR);
                hourText = view.findViewById(R.id.tv_ps_hour);

                refreshAnim = AnimationUtils.loadAnimation(PerFormanceActivity.this, R.anim.refresh_rotate);
                refreshAnim.setInterpolator(new LinearInterpolator());

                //装机容量设置文本
                psNameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
                // Each column heading puts its unit in brackets on a second line, for example the
                // installed capacity in kW.
                capacityText.setText(ResourceUtils.getString(R.string.I18N_COMMON_INSTALLED_CAPACITY) + "\r\n" + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_KW) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                //PR设置文本
                prText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_PR) + "\r\n" + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_SIGN) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

                hourText.setText(ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_HOUR) + "\r\n" + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_TIME_HOUR) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                //设置选择框日期选择范围
                dateChooser.setStartDate(BaseApplication.getInstance().getMinDate());
                // Button 2 and setDateRange(2, ...) must agree, so the chooser shows the month
                // range that the first request uses.
                dateChooser.uiClickTimeBtn(2);
                dateChooser.setDateChooseCallBack(callBack);
                sortLayout.setOnClickListener(PerFormanceActivity.this);

                netErrorLayout.setOnClickListener(PerFormanceActivity.this);
                setDateRange(2, new Date());
                PerFormanceActivity.this.onRefresh();
                return view;
            }

            @Override
            public void onBindView(View headerView) {
                ((ViewGroup) headerView).requestDisallowInterceptTouchEvent(true);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String psName = data.getStringExtra("PS_NAME");
            if (StringUtils.isEmpty(psName)) {
                ToastUtil.show(R.string.I18N_COMMON_NULL_STATION);
            } else {
                titleBar.setText(NavigationBar.Position.CENTER, psName);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == sortLayout.getId()) {
            if ("0".equals(sortOrder)) {
                sortIcon.setImageResource(R.drawable.arrow_up_filling);
                sortText.setText(R.string.I18N_COMMON_STATION_ASCENDING);
                sortOrder = "1";//升序
            } else {
                sortIcon.setImageResource(R.drawable.arrow_down_filling);
                sortText.setText(R.string.I18N_COMMON_DESCENDING);
                sortOrder = "0";//降序
            }
            onRefresh();
        } else if (v.getId() == netErrorLayout.getId()) { //再次加载
            onRefresh();
        }
    }


    @Override
    public void onMoreShow() {
        int page = (int) recyclerView.getTag() + 1;
        loadPage(page);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onErrorClick() {

    }

    @Override
    public void onRefresh() {
        showLoading();
        loadPage(defaultPage);
    }


    @Override
    public void onMoreRetry() {
        adapter.showMore();
    }
}

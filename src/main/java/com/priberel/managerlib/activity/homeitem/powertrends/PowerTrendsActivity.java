/*
 * Shows a power-trends screen: a header holding a date chooser, column titles and a chart
 * container, above a paged list of station points fetched over HTTP. onCreate calls initView,
 * which reads the intent extras and creates timeType; then initData, which builds the adapter and
 * header; then initAction, which hooks up the list callbacks. Choosing a date updates timeType,
 * timeParam and currentDate, then posts a delayed handler message that reloads page one and
 * replaces the chart fragment. Paging relies on the recycler view's tag, which holds the last page
 * loaded, and onMoreShow requests the page after it.
 */
package com.priberel.managerlib.activity.homeitem.powertrends;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libbase.utils.TimeZoneUtils;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.TimeTypeBean;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.priberel.managerlib.bean.vo.StationPointVo;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.viewholder.PowerTrendsViewHolder;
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

import java.util.Date;

/**
 * The right navigation button opens this same route again, passing queryDate and dateType.
 */
@Route(path = "/manager/PowerTrendsActivity")
public class PowerTrendsActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener,
        ExRecyclerViewAdapter.OnErrorListener {

    private NavigationBar navigationBar;
    private DateChooseLayout dateChooseLayout;
    private FrameLayout chartContainer;
    private TextView titlePsName;
    private TextView titleEnergy;
    private TextView titlePower;
    private ExRecyclerView recyclerView;
    // 图表的选择时间
    private Date queryDate;
    /**
     * The query time string for both the list and the chart: yyyyMMdd for type 1, yyyyMM for type
     * 2, yyyy for type 3, null for type 4.
     */
    private String timeParam;
    private ExRecyclerViewAdapter adapter;
    /**
     * Starts from the "date_type" intent extra, defaulting to 1, and is later overwritten with
     * each value the date chooser reports.
     */
    private int dateType;//首页跳转标示
    /**
     * A single shared instance, created in initView, that view holders, loadPage and the chart all
     * read.
     */
    private TimeTypeBean timeType;
    private String psId;
    private String psName;
    private String psTimeZone;
    public String trends_type;
    public String ps_id;
    public String ps_timeZone;
    public TextView mTvToolBarCenter;
    /**
     * Null until the chooser first reports a date; it feeds the chart and the setCurrentDate calls
     * in onResume.
     */
    private Date currentDate;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                setQueryDate(currentDate);
                loadPage(firstPage);
                showChartFragment();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeitem_main);
        dateType = getIntent().getIntExtra("date_type", 1);
        // The order matters: initData needs recyclerView and timeType from initView, and
        // initAction needs the adapter built by initData.
        initView();
        initData();
        initAction();
    }


    @Override
    public void onClick(View v) {

    }

    private void initAction() {
        recyclerView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }


    private void initData() {
        adapter = new ExRecyclerViewAdapter<StationPointPo>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder gets the shared timeType object but a copy of the int totalRows, so
                // a later row count only reaches holders created after it changes.
                PowerTrendsViewHolder powerTrendsViewHolder = new PowerTrendsViewHolder(parent, timeType, totalRows);
                return powerTrendsViewHolder;
            }

        };
        // Footer layouts for loading more, no more rows and a load error.
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 关闭边缘渐变和越界回弹
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapterWithProgress(adapter);
        initHeader();
    }


    /**
     * Stays at 5 until a successful page with rows replaces it with the server's row count.
     */
    int totalRows = 5;

    /**
     * 初始化headView
     */
    private void initHeader() {
        adapter.addHeader(new ExRecyclerViewAdapter.ItemView() {

            @Override
            public void onBindView(View headerView) {
                ((ViewGroup) headerView).requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(PowerTrendsActivity.this)
                        .inflate(R.layout.headview_homeitem_powertrends, parent, false);
                dateChooseLayout = (DateChooseLayout) view.findViewById(R.id.dlHeadView);
                chartContainer = (FrameLayout) view.findViewById(R.id.flChart);
                titlePsName = (TextView) view.findViewById(R.id.tvTitlePsName);
                titleEnergy = (TextView) view.findViewById(R.id.tvTitleEnergy);
                titlePower = (TextView) view.findViewById(R.id.tvTitlePower);
                dateChooseLayout.setStartDate(BaseApplication.getInstance().getMinDate());
                dateChooseLayout
                        .setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {

                            @Override
                            public void timeChange(int timeHotValue, Date date) {
                                onTimeChange(timeHotValue, date);
                            }

                        });

                // A dateType of 1 selects button 1; every other value, including 2, selects button
                // 2.
                if (dateType == 1) {
                    //日
                    dateChooseLayout.uiClickTimeBtn(1);
                } else if (dateType == 2) {
                    //月
                    dateChooseLayout.uiClickTimeBtn(2);
                } else {
                    dateChooseLayout.uiClickTimeBtn(2);
                }

                titlePsName.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
                // "\r\n" puts the unit, in brackets, on a second line under the label.
                titleEnergy.setText(ResourceUtils.getString(R.string.I18N_COMMON_YIELD) + "\r\n"
                        + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                        + ResourceUtils.getString(R.string.I18N_COMMON_KWH)
                        + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                // Loads the first page and the chart as soon as the header view is built.
                onRefresh();
                return view;
            }
        });
    }


    /**
     * Example: value 3 formats only the four-digit year into timeParam. Values outside 1 to 4
     * leave the previous timeParam in place, while still setting the time type.
     */
    private void onTimeChange(int timeHotValue, Date date) {
        timeType.setTimetype_int(timeHotValue);
        currentDate = date;
        switch (timeHotValue) {
            case 1:
                timeParam = DateUtil.format(date, "yyyyMMdd");
                break;
            case 2:
                timeParam = DateUtil.format(date, "yyyyMM");
                break;
            case 3:
                timeParam = DateUtil.format(date, "yyyy");
                break;
            case 4:
                timeParam = null;
                break;
        }

        // The power column only appears in the day view.
        if (timeHotValue == 1) {
            titlePower.setVisibility(View.VISIBLE);
            titlePower.setText(ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER) + "\r\n" +
                    ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                    ResourceUtils.getString(R.string.I18N_COMMON_KW) +
                    ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        } else {
            titlePower.setVisibility(View.GONE);
        }
        setDateType(timeHotValue);

        // 延时是为 避免两次调用接口，
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 200);

    }

    @Override
    public void onErrorClick() {
        // Puts the load-more footer back after the error footer is tapped.
        adapter.showMore();
    }

    @Override
    public void onMoreShow() {
        // The tag is the last page that loaded successfully, so this asks for the page after it.
        loadPage((Integer) recyclerView.getTag() + 1);
    }


    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefresh() {
        // Starts again from the first page; that load's success handler removes the rows already
        // shown.
        loadPage(firstPage);
        showChartFragment();
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header views exist only after the adapter has created the header, so this skips the
        // work until then.
        if (dateChooseLayout != null) {
            dateChooseLayout.refreshUI();
            // The third argument is 1 for Chinese and 0 otherwise. When the station has a time
            // zone, the comparison below overrides that choice.
            if (LanguageUtils.isChinese()) {
                dateChooseLayout.setCurrentDate(currentDate, false,1);
            } else {
                dateChooseLayout.setCurrentDate(currentDate, false,0);
            }
            if (StringUtils.isNotEmpty(getPsTimeZone())) {
                if (TimeZoneUtils.comparePsToTimeZone(getPsTimeZone())) {
                    dateChooseLayout.setCurrentDate(currentDate, false,1);
                } else {
                    dateChooseLayout.setCurrentDate(currentDate, false,0);
                }
            }
        }
    }


    /**
     * Page numbers are counted from this value in the no-more check.
     */
    private int firstPage = 1;

    /**
     * Replaces whatever is in chartContainer with a new chart built from the current station, time
     * type, timeParam and currentDate. An exception, such as a null container before the header
     * exists, is caught and nothing is shown.
     */
    public void showChartFragment() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(chartContainer.getId(),
                    new PowerTrendsChartFragment(getPsId(),
                            timeType.getTimetype_int(), timeParam,
                            /**
                             * 图表 日期传递对象
                             */
                            currentDate), null);
            transaction.commit();
        } catch (Exception e) {
        }
    }

    public String getPsId() {
        return psId;
    }

    public String getPsTimeZone() {
        return psTimeZone;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /**
     * Called only from the handler; the value is passed along when the right navigation button is
     * tapped.
     */
    public void setQueryDate(Date queryDate) {
        this.queryDate = queryDate;
    }

    private void initView() {
        // The station id, name and time zone all come from intent extras and may be null.
        psId = getIntent().getStringExtra("PS_ID");
        psName = getIntent().getStringExtra("PS_NAME");
        psTimeZone = getIntent().getStringExtra("PS_TIME_ZONE");
        navigationBar = (NavigationBar) findViewById(R.id.title_bar);
        mTvToolBarCenter = navigationBar.getItem(NavigationBar.Position.CENTER);
        navigationBar.setOnItemClickListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClick(View v, NavigationBar.Position position) {
                switch (position) {
                    case RIGHT:
                        StackNavigator.navigate(PowerTrendsActivity.this,
                                "/manager/PowerTrendsActivity",
                                queryDate, dateType);
                        break;
                }
            }
        }, NavigationBar.Position.RIGHT);
        // Must exist before initData, because the view holders and loadPage read it.
        timeType = new TimeTypeBean();
        recyclerView = (ExRecyclerView) findViewById(R.id.llContent);
        // With a station id, the right button is hidden and the title shows the station name, so
        // the re-navigation only works without one.
        if (!TextUtils.isEmpty(psId)) {
            navigationBar.setItemType(NavigationBar.Position.RIGHT, NavigationBar.Type.HIDE);
            navigationBar.setItemText(NavigationBar.Position.CENTER, psName);
        }
    }

    /**
     * Requests 20 rows for the given page and registers the call through addToHttpCallList.
     */
    protected void loadPage(final int page) {
        addToHttpCallList(HttpRequest.stationsPointReport(null,
                this.getPsId(), BaseApplication.getInstance().getUser_id(),
                String.valueOf(timeType.getTimetype_int()), timeParam,
                String.valueOf(20), String.valueOf(page),
                null, null, null,
                new HttpGlobalHandlerCallback<StationPointVo>() {

                    @Override
                    public void onError(ErrorNetType errorType) {
                        super.onError(errorType);
                        // The error or empty view replaces the list only when no rows are loaded
                        // yet; rows already shown stay on screen.
                        if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                            if (errorType == ErrorNetType.NET_ERROR) {
                                recyclerView.showError();
                            } else {
                                recyclerView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(JsonResults<StationPointVo> result) {
                        try {
                            // A first-page response clears the old rows before adding the new
                            // ones.
                            if (page == firstPage) {
                                adapter.removeAll();
                            }
                            if (CollectionUtils.isNotEmpty(result.getResult_data()
                                    .getList())) {
                                adapter.addAll(result.getResult_data().getList());
                                // Updated only when the page has rows.
                                totalRows = result.getResult_data().getRowCount();
                            }

                            // Example: with a rowCount of 45, page 2 covers 40 rows (40 < 45), so
                            // more can load; page 3 covers 60 rows (60 ≥ 45), so the no-more
                            // footer shows. A rowCount of 0 shows the empty view instead.
                            if (result.getResult_data().getRowCount() <= (page - firstPage + 1) * 20) {
                                // 无更多显示
                                if (result.getResult_data().getRowCount() != 0) {
                                    adapter.showNoMore();
                                } else {
                                    recyclerView.showEmpty();
                                }
                            }
                            // Set even for an empty page, so the next load-more request follows on
                            // from this page.
                            recyclerView.setTag(Integer.valueOf(page));
                        } catch (Exception e) {
                            // Any exception, such as missing result data, goes to onError with
                            // null. Null is not NET_ERROR, so the empty view appears if no rows
                            // are loaded.
                            onError(null);
                        }
                    }
                }));
    }


}

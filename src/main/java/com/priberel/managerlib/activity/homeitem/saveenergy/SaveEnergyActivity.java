/*
 * Shows energy-saving figures for power stations as a paged, pull-to-refresh list under a header
 * that holds a date chooser and the column titles. onCreate builds the views, then the adapter and
 * header, then wires the listeners; creating the header starts the first load. A date change in
 * the header stores dateType and dateParam in onDateChosen and posts a delayed message, and the
 * handler then reloads page one. loadPage sends those two fields with the station id to the
 * server. Each successful load stores its page number as the list's tag, which the footer
 * callbacks add one to when they fetch the next page.
 */
package com.priberel.managerlib.activity.homeitem.saveenergy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.priberel.managerlib.bean.vo.StationPointVo;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.viewholder.SaveEnergyViewHolder;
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

@Route(path = "/manager/SaveEnergyActivity")
public class SaveEnergyActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener,
        ExRecyclerViewAdapter.OnErrorListener {

    /**
     * Title bar: the left button goes back, and the right button opens the station search when it
     * is shown.
     */
    private NavigationBar titleBar;
    private ExRecyclerView contentView;

    private TextView psNameView;
    private TextView co2View;
    private TextView busDataView;
    private TextView treeDataView;
    private TextView so2DataView;
    private DateChooseLayout dateChooseLayout;

    /**
     * Sent as the station filter in every report request.
     */
    private String stationId;

    private int pageIndex = 1;
    /**
     * Total row count from the last non-empty response; each view holder receives the value
     * current when it is created.
     */
    private int rowCount;
    /**
     * First page number; loading this page clears the adapter before adding rows.
     */
    private final int startPage = 1;
    private Animation refreshAnimation;
    private ExRecyclerViewAdapter<StationPointPo> adapter;

    /**
     * Report granularity code from the date chooser, or 0 until onDateChosen first runs.
     */
    private int dateType;
    /**
     * Date string matching dateType; null for type 4 or before any choice.
     */
    private String dateParam;
    private Date selectedDate;
    /**
     * Read from the same PS_ID extra as stationId; used only to decide the title bar layout.
     */
    private String psId;
    private String stationName;
    private String timeZone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeitem_main);
        // Order matters: initData needs titleBar from initView, and initAction sets listeners on
        // the adapter that initData creates.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        titleBar = (NavigationBar) findViewById(R.id.title_bar);
        contentView = (ExRecyclerView) findViewById(R.id.llContent);
    }

    private void initAction() {
        titleBar.setOnNavigationClickListener(new NavigationBar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick(View v, NavigationBar.Position position) {
                if (position == NavigationBar.Position.LEFT) {
                    onBackPressed();
                }
                if (position == NavigationBar.Position.RIGHT) {
                    // Opens station search and passes this activity's route path as the second
                    // argument.
                    StackNavigator.openStationSearch(SaveEnergyActivity.this, "/manager/SaveEnergyActivity");
                }
            }
        }, NavigationBar.Position.LEFT, NavigationBar.Position.RIGHT);
        contentView.setRefreshListener(this);
        contentView.getErrorView().setOnClickListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }

    private void initData() {
        stationId = getIntent().getStringExtra("PS_ID");
        titleBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_ENERGY_SAVING));
        titleBar.setImageResource(NavigationBar.Position.RIGHT, R.drawable.icon_station_search);
        psId = getIntent().getStringExtra("PS_ID");
        stationName = getIntent().getStringExtra("PS_NAME");
        timeZone = getIntent().getStringExtra("PS_TIME_ZONE");
        // With a station id passed in, the title shows that station's name instead of the generic
        // title, and the search button is hidden.
        if (!StringUtils.isEmpty(psId)) {
            titleBar.setText(NavigationBar.Position.CENTER, stationName);
            titleBar.setType(NavigationBar.Position.RIGHT, NavigationBar.Type.HIDE);
        }
        adapter = new ExRecyclerViewAdapter<StationPointPo>(SaveEnergyActivity.this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SaveEnergyViewHolder(parent, rowCount);
            }
        };
        // Footer layouts for the loading-more, no-more and error states at the end of the list.
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);
        contentView.setLayoutManager(new LinearLayoutManager(this));
        contentView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        contentView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentView.setAdapterWithProgress(adapter);
        // The header must be added after the adapter exists, because its creation calls onRefresh
        // and fills fields that loadPage and the date callback use.
        setupHeader();
    }

    private void setupHeader() {
        adapter.addHeader(new ExRecyclerViewAdapter.ItemView() {
            @Override
            public void onBindView(View headerView) {
                ViewGroup parent = (ViewGroup) headerView;
                // Asks the header's ancestors not to intercept touch events.
                parent.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public View onCreateView(ViewGroup parent) {
                View mHeaderView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_save_energy_list, parent, false);
                dateChooseLayout = (DateChooseLayout) mHeaderView.findViewById(R.id.dcl_save_energy);
                psNameView = (TextView) mHeaderView.findViewById(R.id.tv_ps_name);
                co2View = (TextView) mHeaderView.findViewById(R.id.tv_co2_data);
                busDataView = (TextView) mHeaderView.findViewById(R.id.tv_bus_data);
                treeDataView = (TextView) mHeaderView.findViewById(R.id.tv_tree_data);
                so2DataView = (TextView) mHeaderView.findViewById(R.id.tv_so2_data);
                refreshAnimation = AnimationUtils.loadAnimation(SaveEnergyActivity.this, R.anim.refresh_rotate);
                // A linear interpolator keeps the rotation speed constant.
                refreshAnimation.setInterpolator(new LinearInterpolator());
                psNameView.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
                psNameView.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
                // Each column title is a label, a line break, then its unit in brackets, so the
                // unit sits on a second line.
                co2View.setText(ResourceUtils.getString(R.string.I18N_COMMON_CO2) + "\r\n" +
                        ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                        ResourceUtils.getString(R.string.I18N_COMMON_TON) +
                        ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                busDataView.setText(ResourceUtils.getString(R.string.I18N_COMMON_VEHICLE_MILEAGE) + "\r\n" +
                        ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                        ResourceUtils.getString(R.string.I18N_COMMON_TEN_THOUSAND_KM) +
                        ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                treeDataView.setText(ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_TREES) + "\r\n" +
                        ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                        ResourceUtils.getString(R.string.I18N_COMMON_TEN_THOUSAND_TREES) +
                        ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                so2DataView.setText(ResourceUtils.getString(R.string.I18N_COMMON_SO2) + "\r\n" +
                        ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                        ResourceUtils.getString(R.string.I18N_COMMON_TON) +
                        ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                // The earliest selectable date comes from the application.
                dateChooseLayout.setStartDate(BaseApplication.getInstance().getMinDate());
                dateChooseLayout.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
                    @Override
                    public void timeChange(int type, Date chooseDate) {
                        onDateChosen(type, chooseDate);
                        // Shows the refresh spinner at once, while the actual reload waits for the
                        // handler's delayed message.
                        contentView.setRefreshing(true);
                    }
                });
                dateChooseLayout.uiClickTimeBtn(2);
                // Loads page one with whatever dateType and dateParam hold at this point.
                onRefresh();
                return mHeaderView;
            }
        });
    }

    @Override
    public void onRefresh() {
        loadPage(startPage);
    }

    /**
     * 加载数据的方法
     *
     * @param pageIndex 页码
     */
    private void loadPage(final int pageIndex) {
        // Page size is fixed at 20, and the same 20 is used below to decide whether more pages
        // exist.
        addToHttpCallList(HttpRequest.stationsPointReport(null, stationId,
                BaseApplication.getInstance().getUser_id(), String.valueOf(dateType), dateParam, String.valueOf(20), String.valueOf(pageIndex), null, null, null, new HttpGlobalHandlerCallback<StationPointVo>() {
                    @Override
                    public void onError(ErrorNetType errorType) {
                        super.onError(errorType);
                        // Errors change the view only when nothing is loaded yet; rows that are
                        // already shown stay on failure.
                        if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                            // A network error shows the error view; any other type, including null
                            // from the catch below, shows the empty view.
                            if (errorType == ErrorNetType.NET_ERROR) {
                                contentView.showError();
                            } else {
                                contentView.showEmpty();
                            }
                        }
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JsonResults<StationPointVo> results) {
                        try {
                            // A first-page load replaces the list instead of appending to it.
                            if (pageIndex == startPage) {
                                adapter.removeAll();
                            }
                            if (CollectionUtils.isNotEmpty(results.getResult_data().getList())) {
                                adapter.addAll(results.getResult_data().getList());
                                rowCount = results.getResult_data().getRowCount();
                            }
                            // Shows the end state once the pages loaded so far cover rowCount. For
                            // example, with rowCount 45, page 2 gives 40 < 45 and the more-footer
                            // stays, while page 3 gives 60 >= 45 and shows no more. A rowCount of
                            // 0 shows the empty view instead.
                            if (results.getResult_data().getRowCount() <= (pageIndex - startPage + 1) * 20) {
                                if (results.getResult_data().getRowCount() != 0) {
                                    adapter.showNoMore();
                                } else {
                                    contentView.showEmpty();
                                }
                            }
                            // Records the last page that loaded, which onMoreShow and onErrorShow
                            // read to pick the next page.
                            contentView.setTag(pageIndex);
                        } catch (Exception e) {
                            // Any failure while reading the response is handled like a non-network
                            // error.
                            onError(null);
                        }
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                loadPage(startPage);
            }
        }
    };

    /**
     * Stores the chosen type and date, turns the date into the request parameter, and schedules a
     * reload of page one.
     */
    private void onDateChosen(int type, Date chooseDate) {
        dateType = type;
        selectedDate = chooseDate;
        switch (type) {
            case 1:
                // Type 1 sends year, month and day digits, type 2 year and month, type 3 the year
                // alone; any other type leaves dateParam unchanged.
                dateParam = DateUtil.format(chooseDate, "yyyyMMdd");
                break;
            case 2:
                dateParam = DateUtil.format(chooseDate, "yyyyMM");
                break;
            case 3:
                dateParam = DateUtil.format(chooseDate, "yyyy");
                break;
            case 4:
                dateParam = null;
                break;
        }
        int MSG_REFRESH = 2;
        // Drops a pending reload first, so several date changes within 200 ms lead to a single
        // request for the last choice.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 200);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onMoreShow() {
        // Asks for the page after the one last stored in the tag when the more-footer comes into
        // view.
        pageIndex = ((Integer) contentView.getTag()) + 1;
        loadPage(pageIndex);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onErrorClick() {

    }

    @Override
    public void onErrorShow() {
        // When the error footer appears, retries the page after the last one that loaded.
        pageIndex = ((Integer) contentView.getTag()) + 1;
        loadPage(pageIndex);
    }
}

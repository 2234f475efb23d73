/*
 * Paged, filterable list of fault records shown as a view-pager tab, with pull-to-refresh,
 * load-more, error and empty pages. loadData binds the filter listeners, resets paging and
 * requests the first page; every later reload goes through refreshList, which cancels the call
 * stored on the list and restarts from page one. requestFaultList builds the query from shared
 * fields (pageIndex, faultStatusIndex, the four type checkboxes, searchText and the station id),
 * locks the filters until onFinish unlocks them, and on success appends the page and advances
 * pageIndex. rowCount from the server decides whether more pages are requested. Search text
 * arrives through EventBus from the host activity.
 */
package com.priberel.libhomeplus.ui.fault;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.TpzMap;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.fault.FaultViewHolder;
import com.priberel.libhomeplus.bean.FaultBean;
import com.priberel.libhomeplus.bean.FaultListBean;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.libhomeplus.ui.HomePlusMainActivity;
import com.priberel.libhomeplus.ui.fault.detail.FaultActivity;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaultFragment extends BaseViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = FaultFragment.class.getSimpleName();

    private View rootView;
    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter<FaultBean> adapter;
    /**
     * Total row count reported by the last successful response; comparing it with the adapter's
     * item count decides between loading another page and showing "no more".
     */
    private int rowCount;//数据总条数
    private int pageSize = 20;//一页的记载的条数
    /**
     * Number of pages already loaded: the request sends pageIndex + 1, and a response that arrives
     * while it is 0 replaces the list instead of appending to it.
     */
    private int pageIndex = 0;//1表示加载的第一页

    private TextView tvFilter;
    private TextView tvCloseFault;
    private TextView tvUnCloseFault;
    /**
     * Index into the key list of FAULT_STATUS_MAP; the unclosed tab sets 0 and the closed tab sets
     * 1, and it starts at 0.
     */
    private int faultStatusIndex;

    private LinearLayout layoutTabFilter;
    private CheckBox cbFault;   //故障
    private CheckBox cbAlarm;   //告警
    private CheckBox cbTip;     //提示
    private CheckBox cbSuggest; //建议
    private ArrayList<CheckBox> filterCheckBoxes;
    private TpzMap tpzMap = new TpzMap();
    private String searchText = "";
    /**
     * When non-empty it overrides psId in every request and hides the station filter row.
     */
    private String argPsId;   //从其他地方带过来的电站id，用于标示只显示这个电站的故障


    /**
     * Station chosen in the station picker; it is sent only while argPsId is empty.
     */
    private String psId;
    private String psName = "";

    /**
     * Together with filterType, restoreFilterState reads it to narrow the type checkboxes to a
     * single type.
     */
    private boolean filterEnabled = false;

    private boolean loaded = false;
    private String filterType = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so search events are received for the fragment's
        // whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            argPsId = bundle.getString("ps_id");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because initRecyclerView uses the recyclerView field that
        // initView looks up.
        rootView = inflater.inflate(R.layout.fragment_homeplus_fault, container, false);
        initView();
        initRecyclerView();
        return rootView;
    }

    /**
     * 初始化通用控件
     */
    private void initView() {
        if (rootView != null) {
            recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.setSwipeColorArray(R.array.ex_swipe_color);
            layoutTabFilter = (LinearLayout) rootView.findViewById(R.id.layout_tab_filter);
            cbFault = (CheckBox) rootView.findViewById(R.id.cbFault);
            cbAlarm = (CheckBox) rootView.findViewById(R.id.cbAlarm);
            cbTip = (CheckBox) rootView.findViewById(R.id.cbTip);
            cbSuggest = (CheckBox) rootView.findViewById(R.id.cbSuggest);
            tvFilter = (TextView) rootView.findViewById(R.id.tv_tab_filter);
            tvCloseFault = rootView.findViewById(R.id.tv_closeFault);
            tvUnCloseFault = rootView.findViewById(R.id.tv_unCloseFault);
            //没有传入电站id时才显示电站过滤
            if (TextUtils.isEmpty(argPsId)) {
                layoutTabFilter.setVisibility(View.VISIBLE);
            } else {
                layoutTabFilter.setVisibility(View.GONE);
            }
            // Every type checkbox goes into this list so lockFilters, afterRefresh, checkOnly and
            // the listener loop handle all of them together.
            filterCheckBoxes = new ArrayList<>();
            filterCheckBoxes.add(cbFault);
            filterCheckBoxes.add(cbAlarm);
            filterCheckBoxes.add(cbTip);
            filterCheckBoxes.add(cbSuggest);
        }
    }

    /**
     * 初始化RecycleView控件
     */
    private void initRecyclerView() {

        // initialize recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.line), 1, (int) getResources().getDimension(R.dimen.px114), 0);
        // No divider is drawn after the last row.
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);

        // Every view type uses FaultViewHolder, so the list has a single row layout.
        adapter = new ExRecyclerViewAdapter<FaultBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FaultViewHolder(parent);
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);

        //错误页显示
        adapter.setOnErrorListener(new ExRecyclerViewAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Example: pageIndex 2, 40 items loaded, rowCount 55 means a load-more request
                // failed, so only the retry footer is shown; otherwise the failure was on the
                // first page and the whole list reloads.
                if (pageIndex > 0 && adapter.getCount() < rowCount) {
                    // 当pageIndex > 0 且底部错误时，认为是在加载更多时的失败，这时直接显示重试即可
                    adapter.showMore();
                } else {
                    // 首页错误
                    refreshList(true);
                }
            }

            @Override
            public void onErrorClick() {

            }
        });

        //加载更多
        adapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Example: 40 items with rowCount 55 asks for the next 20; once 55 are loaded the
                // footer switches to "no more" and a last-page toast is shown.
                if (adapter.getCount() < rowCount) {
                    // 正常显示加载更多
                    requestFaultList(pageSize);
                } else {
                    // 无更多显示
                    adapter.showNoMore();
                    ToastUtil.show(R.string.I18N_COMMON_LAST_PAGE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMoreClick() {
                adapter.showMore();
            }
        });

        //网络请求失败，点击屏幕即重试
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error and empty pages both restart a refresh through the list widget when
                // tapped.
                recyclerView.startRefresh(true, true);
            }
        });
        //空页面点击刷新
        recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.startRefresh(true, true);
            }
        });

        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FaultBean faultBean = adapter.getItem(position);
                // A null item opens nothing.
                if (null != faultBean) {
                    FaultActivity.startFaultActivity(getActivity(), faultBean, true);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();

        bindListeners();

        FragmentActivity activity = getActivity();
        // The class is compared exactly, so the search box is set up only when the host is exactly
        // HomePlusMainActivity; here it gets null text, while onVisible passes the current
        // searchText.
        if (activity.getClass() == HomePlusMainActivity.class) {
            HomePlusMainActivity homePlusMainActivity = (HomePlusMainActivity) activity;
            homePlusMainActivity.applySearchView(1, null);
        }
        showProgressDialog(true);
        // Resetting to 0 makes the first response clear the adapter instead of appending.
        pageIndex = 0;
        requestFaultList(pageSize);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code used in onPsFilterClick; the result code is not checked, so any
        // returned Intent applies its station and reloads from page one.
        if (100 == requestCode && data != null) {
            psId = data.getStringExtra("ps_id");
            psName = data.getStringExtra("ps_name");
            tvFilter.setText(psName);
            pageIndex = 0;
            requestFaultList(pageSize);
        }

    }

    /**
     * 电站列表过滤的点击事件
     *
     * @param view
     */
    private void onPsFilterClick(View view) {
        //跳转到电站列表过滤的页面
        Postcard postcard = ARouter.getInstance().build("/chinahome/FaultPsListActivity")
                .withString("ps_id", psId)
                .withString("ps_name", psName);
        // Resolving the route to its destination class allows a plain Intent to be started from
        // the fragment, so the result comes back to this fragment's onActivityResult.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, 100);

    }

    /**
     * 类型勾选变化时刷新列表
     *
     * @param buttonView
     * @param isChecked
     */
    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Any change to any type checkbox reloads the list from the first page.
        refreshList(true);
    }

    /**
     * 只选中选中的，清除其他的选中效果
     *
     * @param checkBox
     */
    private void checkOnly(CheckBox checkBox) {
        // Clearing every box and then checking one leaves exactly one type selected.
        for (CheckBox c : filterCheckBoxes) {
            c.setChecked(false);
        }
        checkBox.setChecked(true);
    }


    /**
     * 数据加载。包括加载更多
     *
     * @param maxSize
     */
    private void requestFaultList(int maxSize) {
        // Filters stay unclickable until onFinish calls afterRefresh, so a filter cannot change
        // while a page is loading.
        lockFilters();
        // Auto-notify is turned off so clear and addAll do not each redraw; onSuccess issues a
        // single notifyDataSetChanged.
        adapter.setNotifyOnChange(false);

        // The page number sent is 1-based (pageIndex + 1), and the station is argPsId when given,
        // otherwise the picked psId.
        HttpCall httpCall = HttpRequest.queryFaultList(String.valueOf(pageIndex + 1), String.valueOf(maxSize),
                StringUtils.isEmpty(argPsId) ? psId : argPsId, getFaultStatus(), BaseApplication.getUserInfo().getUser_id(),
                getSelectedTypes(), searchText, "1", "", "",
                null,"0,2", new HttpGlobalHandlerCallback<FaultListBean>() {

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        // DATA_ERROR, which onSuccess raises for a bad status, skips the global
                        // handler; other error types still go through it.
                        if (errorNetType != ErrorNetType.DATA_ERROR) {
                            super.onError(errorNetType);
                        }

                        // The error or empty page replaces the list only when nothing is loaded
                        // yet: a network error shows the tappable error page and any other error
                        // shows the empty page.
                        if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                            if (errorNetType == ErrorNetType.NET_ERROR) {
                                recyclerView.showError();
                            } else {
                                recyclerView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome: stops the refresh spinner, unlocks the
                        // filters and closes the progress dialog.
                        recyclerView.setRefreshing(false);
                        afterRefresh();
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<FaultListBean> jsonResults) {
                        if (jsonResults.isStatusAndDataOk()) {
                            FaultListBean faultListBean = jsonResults.getResult_data();
                            rowCount = faultListBean.getRowCount();

                            // A first-page response replaces the old rows, covering
                            // pull-to-refresh and filter changes.
                            if (pageIndex == 0) {
                                adapter.clear();
                            }
                            adapter.addAll(faultListBean.getPageList());
                            adapter.notifyDataSetChanged();

                            if (pageIndex == 0) {
                                recyclerView.scrollToPosition(0);
                            }
                            // pageIndex advances only on success, so a failed load-more asks for
                            // the same page again.
                            pageIndex = pageIndex + 1;
                            // Example: rowCount 45 with pages of 20 reaches 45 items on the third
                            // page, and the footer then shows "no more".
                            if (adapter.getCount() >= rowCount) {
                                adapter.showNoMore();
                            }
                        } else {
                            // A response whose status or data is not OK is handled like a data
                            // error, which shows the empty page only if the list is empty.
                            onError(ErrorNetType.DATA_ERROR);
                        }

                    }
                });
        // The call is kept as the list's tag so refreshList can cancel it before the next
        // first-page request.
        recyclerView.setTag(httpCall);
        httpCall.execute(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same first-page reload as filter changes.
        refreshList(false);
    }

    /**
     * 刷新列表
     */
    public void refreshList(boolean isFault) {
        // Cancelling the stored call stops an older request from finishing after the new one
        // starts; the new request then begins from page one.
        if (recyclerView.getTag() != null && recyclerView.getTag() instanceof HttpCall) {
            HttpCall httpCall = (HttpCall) recyclerView.getTag();
            httpCall.cancel();
        }
        pageIndex = 0;
        requestFaultList(pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(HomeSearchObject event) {

        // Only searches made in FAULT mode change this list; events for other tabs are ignored.
        if (event.getSearchModle() == HomeSearchObject.SearchModle.FAULT) {
            searchText = event.getSearchText();
            showProgressDialog(true);
            refreshList(true);
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        FragmentActivity activity = getActivity();
        if (activity.getClass() == HomePlusMainActivity.class) {
            HomePlusMainActivity homePlusMainActivity = (HomePlusMainActivity) activity;
            // When the tab becomes visible again, the host's search box is refilled with this
            // tab's current search text.
            homePlusMainActivity.applySearchView(1, searchText);
        }
    }

    /**
     * 绑定事件
     */
    public void bindListeners() {
        // 恢复故障状态类型
        restoreFilterState();

        tvUnCloseFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvUnCloseFault.setTextColor(getResources().getColor(R.color.brand_color));
                tvUnCloseFault.setBackground(getResources().getDrawable(R.drawable.textview_background_brand_white_shape));
                tvCloseFault.setTextColor(getResources().getColor(R.color.color_666666));
                tvCloseFault.setBackground(getResources().getDrawable(R.drawable.textview_background_uncheck_shape));
                // Index 0 picks the first status key (unclosed); the tab styles swap and the list
                // reloads with a progress dialog.
                faultStatusIndex = 0;
                showProgressDialog(true);
                refreshList(false);
            }
        });

        tvCloseFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvCloseFault.setTextColor(getResources().getColor(R.color.brand_color));
                tvCloseFault.setBackground(getResources().getDrawable(R.drawable.textview_background_brand_white_shape));
                tvUnCloseFault.setTextColor(getResources().getColor(R.color.color_666666));
                tvUnCloseFault.setBackground(getResources().getDrawable(R.drawable.textview_background_uncheck_shape));
                // Index 1 picks the second status key (closed).
                faultStatusIndex = 1;
                showProgressDialog(true);
                refreshList(false);
            }
        });


        //电站过滤点击事件
        layoutTabFilter.setOnClickListener(view -> onPsFilterClick(view));

    }

    /**
     * 恢复状态
     */
    public void restoreFilterState() {
        //默认选中故障和告警
        cbFault.setChecked(true);
        cbAlarm.setChecked(true);
        cbTip.setChecked(false);
        cbSuggest.setChecked(false);


            // filterType "1" to "4" uses the same type codes as getSelectedTypes and keeps only
            // that box checked; any other value leaves the fault and alarm default.
            if (filterEnabled && StringUtils.isNotEmpty(filterType)) {
                //只选中指定的类型
                if ("1".equals(filterType)) {
                    checkOnly(cbFault);
                } else if ("2".equals(filterType)) {
                    checkOnly(cbAlarm);
                } else if ("3".equals(filterType)) {
                    checkOnly(cbTip);
                } else if ("4".equals(filterType)) {
                    checkOnly(cbSuggest);
                }
            }

        // Listeners are attached after the states are set, so setting the defaults on the first
        // bind does not start a reload; each call replaces the previous listener.
        for (CheckBox c : filterCheckBoxes) {
            c.setOnCheckedChangeListener((buttonView, isChecked) ->
                    onCheckChanged(buttonView, isChecked));
        }
    }

    /**
     * Disables the station filter row and every type checkbox; any exception, such as views not
     * yet created, is swallowed.
     */
    public void lockFilters() {
        try {
            //加载数据时锁定筛选
            layoutTabFilter.setClickable(false);
            for (CheckBox c : filterCheckBoxes) {
                c.setClickable(false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Re-enables the controls that lockFilters disabled; it is called from each request's
     * onFinish.
     */
    public void afterRefresh() {
        try {
            layoutTabFilter.setClickable(true);
            for (CheckBox c : filterCheckBoxes) {
                c.setClickable(true);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public String getFaultStatus() {
        // Maps the status tab to its request key: faultStatusIndex 0 gives the first key in
        // FAULT_STATUS_MAP's key list and 1 the second.
        return (String) SungrowConstants.FAULT_STATUS_MAP.getKeyList().get(faultStatusIndex);
    }

    /**
     * Builds the type list from the checked boxes in fixed order; example: fault and tip checked
     * gives "1,3", and if none are checked "-999" is sent instead of an empty string.
     */
    public String getSelectedTypes() {
        ArrayList<String> list = new ArrayList<>();
        if (cbFault.isChecked()) {
            list.add("1");
        }
        if (cbAlarm.isChecked()) {
            list.add("2");
        }
        if (cbTip.isChecked()) {
            list.add("3");
        }
        if (cbSuggest.isChecked()) {
            list.add("4");
        }

        String str = CollectionUtils.join(list, ",");
        return StringUtils.isEmpty(str) ? "-999" : str;
    }

}

/*
 * Shows a paged, filterable, sortable list of power stations inside HomeOperationActivity, with
 * pull-to-refresh, load-more, item navigation and long-press manage or delete actions.
 * onViewCreated builds the adapters, attaches the listeners and then requests page 1. loadPage
 * reads the shared filter fields (validFlag, psStatus, psFaultStatus) and sort fields (sortColumn,
 * sortType). The status tabs, the sort chips and setFilter all write those fields before a reload.
 * The list view's tag holds the last page loaded successfully, and onMoreShow uses it to pick the
 * next page.
 */
package com.priberel.operationlib.fragment.stack;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.bean.DeletePSPo;
import com.priberel.libbase.logic.station.StationSortAdapter;
import com.priberel.libbase.logic.station.StationSortBean;
import com.priberel.libbase.net.ApiVersion;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.status.PlantStatusHelper;
import com.priberel.libhomeplus.bean.PsStatusCount;
import com.priberel.libhomeplus.bean.PsStatusFilterBean;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.home.HomeOperationActivity;
import com.priberel.operationlib.adapter.viewholer.StackStationHolder;
import com.priberel.operationlib.bean.po.PowerStationPo;
import com.priberel.operationlib.bean.vo.PowerStationVo;
import com.priberel.operationlib.helper.DialogHelper;
import com.priberel.operationlib.helper.OrgNavigator;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页电站列表
 */
public class StationListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    /**
     * Set by casting the host activity in onViewCreated, so this fragment only works when hosted
     * by HomeOperationActivity. It supplies the search keyword to loadPage and is the context for
     * navigation.
     */
    private HomeOperationActivity homeActivity;

    public static final String TAG = StationListFragment.class.getSimpleName();

    protected View rootView;

    protected BaseApplication app = BaseApplication.getInstance();

    private ExRecyclerView stationListView;

    private ExRecyclerViewAdapter stationAdapter;

    private TabLayout tabLayout;

    private StationSortAdapter sortAdapter;

    private ExRecyclerView sortListView;
    private View lineView;

    private Context context;

    /**
     * The three filter defaults match the first "all" tab built in setupTabs, so the first load
     * and that tab ask for the same rows.
     */
    private String validFlag = "1,3";

    private String psStatus = "1,0";

    private String psFaultStatus = "1,2,3,4";

    /**
     * loadPage compares the requested page with this value. Equal means the adapter is replaced
     * rather than appended to, and a failure shows the refresh error instead of the footer error.
     */
    private int firstPage = 1;

    /**
     * A null or empty sortColumn makes loadPage send sort_by_validflag_and_time "1". Any chosen
     * column sends an empty value there instead.
     */
    private String sortColumn = null;
    private String sortType = "0";


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If inflation throws, the base implementation's view is returned and rootView stays
            // unset.
            rootView = inflater.inflate(R.layout.fragment_home_station, container, false);
            return rootView;
        } catch (Exception e) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onMoreShow() {
        // The tag is the last page loaded successfully: it is set in loadPage's success path and
        // reset to 1 when a tab is chosen. For example, tag 2 requests page 3. It must hold an
        // Integer before the first load-more event.
        loadPage(((Integer) stationListView.getTag()).intValue() + 1);
    }


    @Override
    public void onRefresh() {
        // Always reloads from page 1. The adapter is cleared only once that response succeeds.
        loadPage(firstPage);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onErrorClick() {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initAction, because initAction registers listeners on the
        // adapter that initData creates. onRefresh comes last so the first response has an adapter
        // to fill.
        context = getContext();
        homeActivity = (HomeOperationActivity) getActivity();
        stationListView = (ExRecyclerView) rootView.findViewById(R.id.rv_content);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_home);
        lineView = rootView.findViewById(R.id.view_line);
        sortListView = (ExRecyclerView) rootView.findViewById(R.id.erv_stationSort_fragmentHome);
        initData();
        initAction();

        onRefresh();

        // The tabs, the sort row and its divider are shown only for the first API version. That
        // matches loadPage, which only fetches the status counts that label the tabs in that
        // version.
        if (ApiVersion.getInstance().isFirstVersion()) {
            tabLayout.setVisibility(View.VISIBLE);
            sortListView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            sortListView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    private void initAction() {
        stationListView.setRefreshListener(this);
        stationAdapter.setOnMoreListener(this);
        stationAdapter.setOnErrorListener(this);
        stationAdapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Navigation happens before the status is recorded. A non-numeric offline-device
                // count makes parseInt throw, and the catch drops only the recording step.
                PowerStationPo item = (PowerStationPo) stationAdapter.getItem(position);
                if (item != null) {
                    OrgNavigator.openStationDetail(homeActivity, item.getPs_id(), item.getPs_name(), item.getPs_type(), false);
                    homeActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    try {
                        PlantStatusHelper.Companion.getInstance().recordPlantStatus(item.getValid_flag(), item.getPs_status(), item.getPs_fault_status(), Integer.parseInt(item.getFault_alarm_offline_dev_count()) > 0);
                    } catch (Exception e) {

                    }
                }
            }
        });

        stationAdapter.setOnItemLongClickListener(new ExRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Visitors get true, which consumes the long press without showing any dialog.
                if (BaseApplication.getCurrentUser().isVisitor()) {
                    return true;
                }

                final PowerStationPo item = (PowerStationPo) stationAdapter.getItem(position);
                if (null == item) {
                    return false;
                }
                final String psId = item.getPs_id();
                final String psName = item.getPs_name();
                KeyboardUtils.hideSoftInput(getActivity());

                // isMonitor needs its switch plus type 3, 4, 5 or 7. showManageOrDeleteSnec needs
                // a different switch and also accepts type 1. iscooder needs either of two other
                // switches. All switches default to off.
                boolean isMonitor = FeatureSwitch.isEnabled("700101101100", false) && ("5".equals(item.getPs_type()) || "4".equals(item.getPs_type())
                        || "3".equals(item.getPs_type()) || "7".equals(item.getPs_type()));
                boolean showManageOrDeleteSnec = FeatureSwitch.isEnabled("700101101102", false) && ("4".equals(item.getPs_type()) || "5".equals(item.getPs_type()) || "3".equals(item.getPs_type()) || "7".equals(item.getPs_type()) || "1".equals(item.getPs_type()));
                boolean iscooder = FeatureSwitch.isEnabled("700101101103", false) || FeatureSwitch.isEnabled("700101101104", false);
                // If none of the three permissions applies, the user only sees an "unsupported
                // type" toast. The press is still consumed.
                if (!iscooder && !isMonitor && !showManageOrDeleteSnec) {
                    ToastUtil.showError(R.string.I18N_COMMON_PLANT_TYPE_UNSUPPORT);
                    return true;
                }
                //有管理权限时进入电站管理，否则删除
                boolean canManage = iscooder || showManageOrDeleteSnec;
                // The dialog's main action opens station management when canManage is true and
                // deletion otherwise. onDelete always leads to deletion.
                DialogHelper.showStationActionDialog(context, isMonitor, canManage, new DialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        if (canManage) {
                            // The item is fetched again by position at click time, not taken from
                            // the item captured at long-press time.
                            OrgNavigator.openStationManage(getActivity(), (PowerStationPo) stationAdapter.getItem(position));
                            AnalyticsTracker.getInstance().trackEvent("Home-PlantList-More", AnalyticsTracker.getInstance().buildParams("Selector", "PlantManage"));
                        } else {
                            confirmDelete(psName, psId, position);
                            AnalyticsTracker.getInstance().trackEvent("Home-PlantList-More", AnalyticsTracker.getInstance().buildParams("Selector", "Delete"));
                        }
                    }

                    @Override
                    public void onDelete() {
                        confirmDelete(psName, psId, position);
                        AnalyticsTracker.getInstance().trackEvent("Home-PlantList-More", AnalyticsTracker.getInstance().buildParams("Selector", "Delete"));
                    }
                });

                return true;
            }
        });
    }

    private void initData() {
        // The anonymous adapter returns a StackStationHolder for every view type.
        stationAdapter = new ExRecyclerViewAdapter<BaseViewHolder<PowerStationPo>>(homeActivity) {
            @Override
            public BaseViewHolder<PowerStationPo> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new StackStationHolder(parent);
            }
        };
        stationListView.setLayoutManager(new LinearLayoutManager(homeActivity));
        //去除边缘渐变和越界效果
        stationListView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        stationListView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // setAdapterWithProgress shows the view's progress state until the first data or error
        // arrives.
        stationListView.setAdapterWithProgress(stationAdapter);

        initSortList();
    }

    private void setupTabs(PsStatusCount psStatusCount) {
        // Each label is the localized text followed directly by its count. For example, "All" with
        // a total of 12 becomes "All12".
        String allText = ResourceUtils.getStringByKey("I18N_COMMON_ALL") + psStatusCount.getTotalCount();
        String resume_commissioning = ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_IS_CONNECTING) + psStatusCount.getResumeCommissioningCount();
        String fault = ResourceUtils.getStringByKey("I18N_COMMON_FAULT") + psStatusCount.getFaultCount();
        String alram = ResourceUtils.getStringByKey("I18N_COMMON_WARN") + psStatusCount.getAlarmCount();
        String normal = ResourceUtils.getStringByKey("I18N_COMMON_STATE_NORMAL") + psStatusCount.getNormalCount();
        String offline = ResourceUtils.getStringByKey("I18N_COMMON_OFFLINE") + psStatusCount.getOfflineCount();
        final List<PsStatusFilterBean> filters = new ArrayList<>();
        // The list order is significant, because the tab selection listener maps a tab's position
        // straight to the same index here. The first entry matches the field defaults.
        filters.add(new PsStatusFilterBean().setPsFaultStatus("1,2,3,4").setPsStatus("1,0").setValidFlag("1,3").setStatusText(allText));
        filters.add(new PsStatusFilterBean().setPsFaultStatus("1,2,3,4").setPsStatus("1,0").setValidFlag("3").setStatusText(resume_commissioning));
        filters.add(new PsStatusFilterBean().setPsFaultStatus("1").setPsStatus("1").setValidFlag("1,3").setStatusText(fault));
        filters.add(new PsStatusFilterBean().setPsFaultStatus("2").setPsStatus("1").setValidFlag("1,3").setStatusText(alram));
        filters.add(new PsStatusFilterBean().setPsFaultStatus("1,2,3,4").setPsStatus("0").setValidFlag("1").setStatusText(offline));
        filters.add(new PsStatusFilterBean().setPsFaultStatus("3,4").setPsStatus("1").setValidFlag("1").setStatusText(normal));
        // Later page-1 loads only relabel the existing tabs by index. The listener added below
        // keeps the filters list from the first call, which has the same filter values.
        if (tabLayout.getTabCount() > 0) {
            for (int i = 0; i < filters.size(); i++) {
                TextView tabtText = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(com.priberel.libhomeplus.R.id.tab_text);
                tabtText.setText(filters.get(i).getStatusText());
            }
            return;
        }
        for (int i = 0; i < filters.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.item_tablayout_item);
            TextView tabtText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tabtText.setText(filters.get(i).getStatusText());
            tabtText.setTextColor(getResources().getColorStateList(R.color.tab_blue_text_color));
            // Only the first tab's text starts selected, so the highlight matches the default
            // "all" filter.
            if (i == 0) {
                tabtText.setSelected(true);
            }
            tabLayout.addTab(tab);
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTag(Boolean.TRUE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                PsStatusFilterBean psStatusFilterBean = filters.get(position);
                // Copies the chosen filter into the shared fields that loadPage reads. The tag is
                // reset to 1 so paging starts over under the new filter.
                validFlag = psStatusFilterBean.getValidFlag();
                psStatus = psStatusFilterBean.getPsStatus();
                psFaultStatus = psStatusFilterBean.getPsFaultStatus();
                stationListView.setTag(1);
                //筛选获取列表信息
                stationListView.showSwipeRefresh(true, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    public void initSortList() {
        // Builds two sort options, PR and equivalent hours. Their sort_column values are sent
        // as-is to the list request. Both start at status "3", meaning unsorted.
        List<StationSortBean> stationSortList = new ArrayList<>();
        StationSortBean pr = new StationSortBean();
        pr.setColumn_name(ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_PLANT_PR));
        pr.setSort_column("pr_scale");
        pr.setStatus("3");
        StationSortBean hour = new StationSortBean();
        hour.setColumn_name(ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_EQUIVALENT_HOUR));
        hour.setSort_column("p83025");
        hour.setStatus("3");
        stationSortList.add(pr);
        stationSortList.add(hour);
        sortAdapter = new StationSortAdapter(getResources().getColor(R.color.blue_button));
        sortAdapter.setData(stationSortList);
        sortListView.setAdapter(sortAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortListView.setLayoutManager(layoutManager);
        //条目点击
        sortAdapter.setOnItemClickListener(position -> onSortItemClick(position));
    }

    //点击item事件
    private void onSortItemClick(int position) {
        // Only the tapped option advances its own status through changeStatus. Every other option
        // is reset to "3", so at most one sort is active at a time.
        for (int i = 0; i < sortAdapter.getData().size(); i++) {
            StationSortBean stationSortBean = sortAdapter.getData().get(i);
            if (i == position) {
                stationSortBean.changeStatus();
            } else {
                stationSortBean.setStatus("3");
            }
        }
        StationSortBean stationSortBean = sortAdapter.getData().get(position);
        // Status "3" clears both sort fields, so loadPage falls back to sorting by valid flag and
        // time. Status "1" (ascending) is sent as sort_type "1", and "2" (descending) as "0".
        if ("3".equals(stationSortBean.getStatus())) {
            // Clearing uses empty strings, which loadPage treats the same as the initial null when
            // it picks the fallback sort flag.
            sortColumn = "";
            sortType = "";
            //不排序
        } else {
            sortColumn = stationSortBean.getSort_column();
            sortType = "1".equals(stationSortBean.getStatus()) ? "1" : "0";
        }
        //筛选获取列表信息
        stationListView.showSwipeRefresh(true, true);
        // Redraws the chips so their indicators reflect the statuses just changed.
        sortAdapter.notifyDataSetChanged();
    }


    private void deletePlant(String psId, String psName, final int position) {
        // The progress dialog is closed in onFinish, whichever way the request ends.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        HttpCall httpCall = HttpRequest.deletePs(psId, psName, "",
                new HttpGlobalHandlerCallback<DeletePSPo>() {
                    @Override
                    public void onError(ErrorNetType error) {
                        super.onError(error);
                    }

                    @Override
                    public void onFinish() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<DeletePSPo> tJsonResults) {
                        // A null response or any result_code other than "1" shows the failure
                        // toast. The catch below covers a missing result_data or a failing remove.
                        if (null != tJsonResults && "1".equals(tJsonResults.getResult_code())) {
                            try {
                                DeletePSPo deletePSPo = tJsonResults.getResult_data();
                                // Only code "1" counts as success here, and only then is the
                                // row at the captured position removed. That position may be stale
                                // if the list reloaded while the dialog was open.
                                if ("1".equals(deletePSPo.getCode())) {
                                    ToastUtil.showMessage(deletePSPo.getMsg());
                                    stationAdapter.remove(position);
                                    stationAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showError(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                                }
                            } catch (Exception e) {
                                ToastUtil.showError(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                            }
                        } else {
                            ToastUtil.showError(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                        }
                    }
                });
        // The call is kept in the inherited mHttpCallList along with the list requests.
        mHttpCallList.add(httpCall);
    }

    private void confirmDelete(final String psName, final String psId, final int position) {
        DialogHelper.showDeleteConfirmDialog(context, psName, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Two specific station ids go through snecDemoCreateOrDeletePs with operation "2"
                // instead of deletePlant. This path shows no progress dialog.
                if ("155039".equals(psId) || "155049".equals(psId)) {
                    HttpRequest.snecDemoCreateOrDeletePs("2", null, psId, new HttpGlobalHandlerCallback<DeletePSPo>() {
                        @Override
                        public void onError(ErrorNetType error) {
                            super.onError(error);
                        }

                        @Override
                        public void onSuccess(JsonResults<DeletePSPo> tJsonResults) {
                            if (null != tJsonResults && "1".equals(tJsonResults.getResult_code())) {
                                try {
                                    DeletePSPo deletePSPo = tJsonResults.getResult_data();
                                    if ("1".equals(deletePSPo.getCode())) {
                                        ToastUtil.showSuccess(R.string.I18N_COMMON_OP_SUCCESS);
                                        // On success this branch only refreshes the adapter and
                                        // does not remove the row.
                                        stationAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showError(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showError(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                                }
                            } else {
                                ToastUtil.showError(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    // Every other station goes through deletePlant, which removes the row at the
                    // captured position on success.
                    deletePlant(psId, psName, position);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    //设置筛选条件
    public void setFilter(String validFlag,String psStatus,String psFaultStatus) {
        // Replaces all three filter fields at once and reloads page 1. The tab selection is not
        // changed to match.
        this.validFlag = validFlag;
        this.psStatus = psStatus;
        this.psFaultStatus = psFaultStatus;
        //刷新
        onRefresh();
    }

    @Override
    public void showMoreItems() {
        // Delegates to the adapter's load-more footer.
        stationAdapter.showMore();
    }


    protected void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        // The first API version sends the keyword and user_id, and on page 1 also requests status
        // counts to build or relabel the tabs. Other versions send the keyword as sn_like.
        if (ApiVersion.getInstance().isFirstVersion()) {
            params.put("keyword", homeActivity.getSearchKeyword());
            params.put("user_id", AppConfig.getInstance().getString("user_id"));
            if (page == 1) {
                //获取total 一次就好
                HttpRequest.getPsStatusCount(params, new HttpGlobalHandlerCallback<PsStatusCount>() {
                    @Override
                    public void onSuccess(JsonResults<PsStatusCount> PsStatusCountJsonResults) {
                        // The counts response is used without a null check before setupTabs reads
                        // it.
                        PsStatusCount psStatusCount = PsStatusCountJsonResults.getResult_data();
                        setupTabs(psStatusCount);
                    }
                });
            }

        } else {
            params.put("sn_like", homeActivity.getSearchKeyword());
        }
        // Starts from the version-specific keys, then adds the filter, sort and paging keys.
        // user_id is put again for both versions.
        HashMap<String, String> apiRequestOptions = new HashMap<>();
        apiRequestOptions.putAll(params);
        apiRequestOptions.put("valid_flag", validFlag);
        apiRequestOptions.put("sort_type", sortType);
        apiRequestOptions.put("sort_column", sortColumn);
        apiRequestOptions.put("user_id", AppConfig.getInstance().getString("user_id"));
        apiRequestOptions.put("device_type", "1,4,7");
        apiRequestOptions.put("org_id", null);
        apiRequestOptions.put("service", "getPsList");

        // "1" only when no sort column is chosen. This requests the fallback ordering by valid
        // flag and time.
        apiRequestOptions.put("sort_by_validflag_and_time", TextUtils.isEmpty(sortColumn) ? "1" : "");

        apiRequestOptions.put("ps_status", psStatus);
        apiRequestOptions.put("ps_fault_status", psFaultStatus);

        // The page size of 20 must match the 20 used in the end-of-list check in onSuccess.
        apiRequestOptions.put("size", String.valueOf(20));
        apiRequestOptions.put("curPage", String.valueOf(page));

        //根据选择状态获取列表
        HttpCall httpCall = HttpRequest.getPsListWithSelect(apiRequestOptions,
                new HttpGlobalHandlerCallback<PowerStationVo>() {
                    @Override
                    public void onError(ErrorNetType error) {
                        super.onError(error);
                        // A failed first page shows the list-level refresh error. A failed later
                        // page shows the adapter's error footer, whose click handler does nothing.
                        if (page == firstPage) {
                            //刷新失败
                            stationListView.showRefreshError();
                        } else {
                            stationAdapter.showError();
                        }
                    }

                    @Override
                    public void onSuccess(JsonResults<PowerStationVo> tJsonResults) {
                        try {
                            if (page == firstPage) {
                                // Rows are cleared only after a first-page response arrives, so a
                                // failed refresh leaves the old rows visible.
                                stationAdapter.removeAll();
                            }
                            if (CollectionUtils.isNotEmpty(tJsonResults.getResult_data().getPageList())) {
                                stationAdapter.addAll(tJsonResults.getResult_data().getPageList());
                            }
                            // Checks whether the rows loaded so far cover rowCount. With rowCount
                            // 45, page 3 gives 60, which is at least 45, so "no more" is shown.
                            // Page 2 gives 40, so paging continues. A rowCount of 0 shows the
                            // empty state instead.
                            if (tJsonResults.getResult_data().getRowCount() <= (page - firstPage + 1) * 20) {
                                if (tJsonResults.getResult_data().getRowCount() == 0) {
                                    //显示空状态
                                    stationListView.showEmpty();
                                } else {
                                    //show no more
                                    stationAdapter.showNoMore();
                                }
                            }
                            // The tag advances only on success, so a failed load-more retries the
                            // same next page.
                            stationListView.setTag(page);
                        } catch (Exception e) {
                            // Any exception, such as a missing result_data, is sent to onError,
                            // which shows the error for this page.
                            onError(null);
                        }
                    }
                });
        mHttpCallList.add(httpCall);
    }

}

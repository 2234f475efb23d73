/*
 * Shows a paged, filterable device list inside DeviceUnitListActivity: loadDevicePage requests one
 * page through HttpRequest.queryDeviceList and appends the rows to an ExRecyclerView adapter,
 * while currentPage and hasMore carry the paging position from one response to the next load-more
 * request. Each successful response also rebuilds the status and type filter options. The user's
 * picks from MultiFilterTypePopupWindow come back through onFilter and are turned into statusCode
 * and typeCodes before the next reload, so every later page uses the same filters. When the
 * activity's registerTag is "REGISTER", a search dialog is shown instead. The list is then polled
 * every five seconds for up to five minutes, until a device of type "1" reports a numeric point
 * value.
 */
package com.priberel.operationlib.activity.homepage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberel.blelib.uiPage.ComponentPreviewActivity;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.libbase.bean.DeviceListVo;
import com.priberel.libsungrow.entity.po.PointPo;
import com.priberel.libbase.bean.TpzMap;
import com.priberel.libbase.net.ApiVersion;
import com.priberel.libbase.net.HttpCallBack;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.JsonUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.priberel.operationlib.adapter.viewholer.DeviceViewHolder;
import com.priberel.operationlib.bean.po.DeviceTypePo;
import com.priberel.operationlib.bean.vo.DeviceStatusFilterVo;
import com.priberel.operationlib.bean.vo.DeviceTypeFilterVo;
import com.priberel.operationlib.bean.vo.DeviceTypeVo;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.HandlerUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for the distribution and filter rows, as the popup's filter callback
 * and as the list's refresh listener, so user actions from all three sources end up in
 * loadDevicePage.
 */
public class DeviceListFragment extends BaseFragment implements View.OnClickListener, MultiFilterTypePopupWindow.OnFilterListener, SwipeRefreshLayout.OnRefreshListener {
    private DeviceUnitListActivity activity;
    private ExRecyclerViewAdapter<DeviceListPo> adapter;
    private LinearLayout distributeLayout;
    private ExRecyclerView recyclerView;
    private HttpCall deviceListCall;
    /**
     * Used only to work out totalPages. The request sends the literal "20", so the two values must
     * stay equal or the page count will not match what the server returns.
     */
    private final int pageSize = 20;
    /**
     * Number of pages the server reports for the current filters, recalculated after each
     * successful response. A value of 0 means no rows.
     */
    private int totalPages = 0;
    /**
     * After a successful page this holds the number of the next page to request, because the
     * success handler increments it while more pages remain. A value of 1 means the adapter is
     * cleared before the rows are added.
     */
    private int currentPage = 1;
    /**
     * Rebuilt from each successful response, so these are new objects every time. Their checked
     * flags are restored from the selections by code in restoreFilterChecks.
     */
    private List<DeviceStatusFilterVo> statusFilters = new ArrayList<>();
    private List<DeviceTypeFilterVo> typeFilters = new ArrayList<>();
    private MultiFilterTypePopupWindow multiFilterTypePopupWindow;
    /**
     * The popup's last confirmed type selection. It outlives the rebuilt filter lists and is the
     * source of typeCodes.
     */
    private List<DeviceTypeFilterVo> selectedTypeFilterVos = new ArrayList<>();
    /**
     * The popup's last confirmed status, or null for no status filter. statusCode is derived from
     * it.
     */
    private DeviceStatusFilterVo selectedStatusFilterVo = null;
    private LinearLayout mLlToFilter;
    private LinearLayout mFrameLayoutType;
    /**
     * Comma-joined device codes of the selected types, or null when no type is selected. It is
     * sent with every page request.
     */
    private String typeCodes = null;
    private String statusCode = null;
    private String pageText;
    /**
     * The last successful response. It is read when the filters are rebuilt, when the title count
     * is updated and when the search timer finishes.
     */
    private DeviceListVo listResult;

    /**
     * Scratch reference reused while the icon addresses are filled in; it carries no state between
     * pages.
     */
    private PointPo currentPoint;
    /**
     * The single entry of the response's G2Point5 inverter list, or null otherwise. It decides
     * whether the distribution row is shown and supplies the ids that openDevicePreview sends.
     */
    private DeviceListPo selectedDevice;
    private AppConfig cache;
    private AlertDialog dialog;
    private ImageView ivSearching;
    private TextView tvContent;
    private Animation rotateAnimation;
    private Button positiveButton;

    private String defaultHint;
    /**
     * Sent as a request parameter. Normal mode keeps "1"; initData switches it to "0" in register
     * mode.
     */
    private String searchFlag = "1";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (DeviceUnitListActivity) getActivity();
        cache = AppConfig.getInstance(getContext());

        // activity and cache have to be assigned before this point, because initData reads
        // activity fields and loadDeviceTypes writes to cache in its callback.
        initData();

        loadDeviceTypes();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs here, before onActivityCreated, so recyclerView and adapter exist by the
        // time initData starts the first request.
        View view = inflater.inflate(R.layout.opera_fragment_device_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        distributeLayout = v.findViewById(R.id.ll_distribute);
        distributeLayout.setOnClickListener(this);

        recyclerView = (ExRecyclerView) v.findViewById(R.id.device_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d1d1d1"), 2, 40, 0);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ExRecyclerViewAdapter<DeviceListPo>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DeviceViewHolder(parent);
            }
        };
        recyclerView.setAdapter(adapter);

        mLlToFilter = (LinearLayout) v.findViewById(R.id.ll_to_filter);
        mFrameLayoutType = (LinearLayout) v.findViewById(R.id.choose_container);

        initAction();
    }

    /**
     * Registers the paging, item-click and empty-view handlers. It must run after adapter and
     * recyclerView are created.
     */
    private void initAction() {
        recyclerView.setRefreshListener(this);

        adapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // currentPage was already incremented by the last successful load, so this
                // requests the next unseen page. When no pages remain, only a toast is shown and
                // the list is redrawn.
                if (hasMore) {
                    loadDevicePage(currentPage);
                } else {
                    ToastUtil.showShort(R.string.I18N_COMMON_LAST_PAGE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMoreClick() {

            }
        });

        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DeviceListPo position1;
                //防止程序崩溃
                try {
                    position1 = adapter.getItem(position);
                    if (position1 == null)
                        return;
                } catch (Exception e) {
                    return;
                }
                String psKey = String.valueOf(position1.getPs_key());
                String deviceType = String.valueOf(position1.getDevice_type());
                String uuid = String.valueOf(position1.getUuid());
                String deviceName = String.valueOf(position1.getDevice_name());
                // The placeholder row added for deviceAddTag only has a name, so its other values
                // are whatever the item's getters return.
                DeviceDetailsActivity.start(getActivity(), activity.psId, psKey, deviceType, uuid, deviceName, position1.getDevice_code(),position1.getSn(),position1.isSupportWiNetParamSet());
            }
        });

        recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view starts a reload through the list's own refresh call, the
                // same path onFilter uses.
                recyclerView.setRefreshing(true, true);
            }
        });
        mLlToFilter.setOnClickListener(this);
    }

    /**
     * 给定默认值
     */
    private void restoreFilterChecks() {
        // Every filter is unchecked first and then checked only if its code equals the selected
        // one. A status that no longer exists in the new response therefore stays unchecked.
        for (DeviceStatusFilterVo statusfilter : statusFilters) {
            //先全部重置
            statusfilter.setChecked(false);
            if (selectedStatusFilterVo != null && selectedStatusFilterVo.getStatusCode().equals(statusfilter.getStatusCode())) {
                statusfilter.setChecked(true);
            }
        }

        for (DeviceTypeFilterVo typeFilter : typeFilters) {
            //先全部重置
            typeFilter.setChecked(false);
            // A type is checked when any selected type has the same device code. For example, with
            // selections "1" and "14", only the rebuilt entries with those codes end up checked.
            for (DeviceTypeFilterVo selectedTypeFilterVo : selectedTypeFilterVos) {
                if (selectedTypeFilterVo.getDeviceCode().equals(typeFilter.getDeviceCode())) {
                    typeFilter.setChecked(true);
                }
            }
        }
    }

    /**
     * Returns an empty list when the response has no status count map. Otherwise it returns
     * exactly four entries in the fixed order run, fault, warning, offline, each carrying its
     * count from that map.
     */
    private List<DeviceStatusFilterVo> buildStatusFilters() {
        List<DeviceStatusFilterVo> result = new ArrayList<>();
        if (listResult.getDev_count_by_status_map() == null) {
            return result;
        }

        DeviceStatusFilterVo runStatus = new DeviceStatusFilterVo();
        runStatus.setStatusName(ResourceUtils.getString(R.string.I18N_COMMON_STATUS_RUN));
        runStatus.setStatusCount(listResult.getDev_count_by_status_map().getRun_count());
        runStatus.setStatusCode(DeviceStatusFilterVo.STATUS.RUN.getCode());
        DeviceStatusFilterVo breakdownStatus = new DeviceStatusFilterVo();
        breakdownStatus.setStatusName(ResourceUtils.getString(R.string.I18N_COMMON_FAULT));
        breakdownStatus.setStatusCount(listResult.getDev_count_by_status_map().getFault_count());
        breakdownStatus.setStatusCode(DeviceStatusFilterVo.STATUS.FAULT.getCode());
        DeviceStatusFilterVo warnStatus = new DeviceStatusFilterVo();
        warnStatus.setStatusName(ResourceUtils.getString(R.string.I18N_COMMON_WARN));
        warnStatus.setStatusCount(listResult.getDev_count_by_status_map().getWarning_count());
        warnStatus.setStatusCode(DeviceStatusFilterVo.STATUS.WARN.getCode());
        DeviceStatusFilterVo disconnectStatus = new DeviceStatusFilterVo();
        disconnectStatus.setStatusName(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE));
        disconnectStatus.setStatusCount(listResult.getDev_count_by_status_map().getOffline_count());
        disconnectStatus.setStatusCode(DeviceStatusFilterVo.STATUS.OFFLINE.getCode());

        // 状态过滤
        result.add(runStatus);
        result.add(breakdownStatus);
        result.add(warnStatus);
        result.add(disconnectStatus);
        return result;
    }

    /**
     * Creates one option per key of the type count map. The option's name is looked up in the type
     * definition map under the same key, and its count comes from the count map. There is no fixed
     * order, because it follows the map's key order.
     */
    private List<DeviceTypeFilterVo> buildTypeFilters() {
        Map<String, String> device_type_definition = listResult.getDev_type_definition();
        Map<String, String> device_count = listResult.getDev_count_by_type_map();
        List<DeviceTypeFilterVo> result = new ArrayList<>();
        if (device_count == null) {
            return result;
        }
        Set<String> types = device_count.keySet();
        for (String type : types) {
            DeviceTypeFilterVo deviceTypeFilterVo = new DeviceTypeFilterVo();
            deviceTypeFilterVo.setDeviceCode(type);
            deviceTypeFilterVo.setDeviceType(device_type_definition.get(type));
            deviceTypeFilterVo.setDeviceTypeCount(device_count.get(type));
            result.add(deviceTypeFilterVo);
        }

        return result;
    }

    private void loadDeviceTypes() {

        // Loads the device types for the current unit. On result code "1" with a non-empty list,
        // it stores a JSON map of device type to type name in AppConfig under
        // "single_device_type". An empty list or another result code leaves the cached value
        // untouched.
        HttpRequest.getDeviceTypeList("", activity.psId, null, activity.getUuidIndex(), "3,17", new HttpGlobalHandlerCallback<DeviceTypeVo>() {
            @Override
            public void onError(ErrorNetType type) {
                super.onError(type);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(JsonResults<DeviceTypeVo> response) {

                if ("1".equals(response.getResult_code())) {
                    List<DeviceTypePo> deviceTypeList = response.getResult_data().getDeviceTypeList();
                    TpzMap deviceTypes = new TpzMap();
                    if (CollectionUtils.isNotEmpty(deviceTypeList)) {
                        for (int i = 0; i < deviceTypeList.size(); i++) {
                            deviceTypes.put(deviceTypeList.get(i).getDevice_type(), deviceTypeList.get(i).getType_name());
                        }
                        cache.putString("single_device_type", JsonUtils.toJson(deviceTypes));
                    }
                }
            }
        });
    }

    public static DeviceListFragment newInstance() {
        DeviceListFragment fragment = new DeviceListFragment();
        return fragment;
    }

    /**
     * Clears statusCode first, so that removing the status selection sends no status on the next
     * request.
     */
    private void updateSelectedStatusCode() {
        statusCode = null;
        if (selectedStatusFilterVo != null) {
            statusCode = selectedStatusFilterVo.getStatusCode();
        }
    }

    @Override
    public void onClick(View v) {

        // The distribution row is visible only while selectedDevice is non-null (see
        // updateFilterVisibility), which is what openDevicePreview relies on.
        if (v.equals(distributeLayout)) {
            openDevicePreview();
        } else if (v.getId() == R.id.ll_to_filter) {
            AnalyticsTracker.getInstance().onEvent("PlantPage-DeviceFilter");
            // The popup is created once with the current lists. On later opens the checks are
            // restored first, because the lists may have been rebuilt by a newer response.
            if (multiFilterTypePopupWindow == null) {
                multiFilterTypePopupWindow = new MultiFilterTypePopupWindow(getContext(), statusFilters, typeFilters);
                multiFilterTypePopupWindow.setOnFilterListener(this);
            } else {
                restoreFilterChecks();
                multiFilterTypePopupWindow.setData(statusFilters, typeFilters);
            }
            multiFilterTypePopupWindow.showAtLocation(recyclerView, Gravity.LEFT, 0, 0);
        }
    }

    /**
     * Opens the component preview in its NET mode with device type "1" and the uuid, ps_id and
     * ps_key taken from selectedDevice.
     */
    private void openDevicePreview() {
        Bundle bd = new Bundle();
        bd.putString("device_type", "1");
        bd.putString("uuid", selectedDevice.getUuid());
        bd.putString("ps_id", selectedDevice.getPs_id());
        bd.putString("ps_key", selectedDevice.getPs_key());
        ComponentPreviewActivity.start(getActivity(), ComponentPreviewActivity.TYPE.NET.code, bd);
    }

    /**
     * Message 3 is the only one handled. It reloads the device types and is sent both when the
     * search finds data and when the user restarts the search.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    loadDeviceTypes();
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        // In register mode the search dialog drives loading, and its hint and search flag are
        // switched after it opens. Otherwise a blocking progress dialog is shown and the first
        // page is loaded; the dialog is dismissed in the request's onFinish.
        if ("REGISTER".equals(activity.registerTag)) {
            showSearchDialog();
            defaultHint = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_SEARCHING);
            searchFlag = "0";
        } else {
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
            onRefresh();
        }
    }

    /**
     * Every load reads the current keyword, typeCodes and statusCode, so callers must update those
     * before calling. The page number is sent as text.
     */
    private void loadDevicePage(final int page) {
        pageText = String.valueOf(page);
        String deviceName = null, userCode = null;
        // The same keyword goes into a different request field depending on the API version:
        // deviceName for the first version, userCode for later ones.
        if (ApiVersion.getInstance().isFirstVersion()) {
            deviceName = activity.getKeyword();
        } else {
            userCode = activity.getKeyword();
        }
        deviceListCall = HttpRequest.queryDeviceList(activity.psId, activity.getUuidIndex(), userCode, null, pageText, "20", "1", typeCodes, "3,17", statusCode, searchFlag, deviceName, new HttpCallBack<DeviceListVo>() {
            @Override
            public void onError(ErrorNetType errorType) {
                switch (errorType) {
                    case NET_ERROR:
                        recyclerView.showError();
                        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                    // Only a data error makes the error view retry. A tap there reloads from page
                    // 1 through onRefresh.
                    case DATA_ERROR:
                        recyclerView.showError();
                        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRefresh();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            // Runs after both success and error. In register mode it keeps polling while searching
            // is true, and it updates the distribution row from the selectedDevice set by this
            // response.
            @Override
            public void onFinish() {
                cancelProgressDialog();
                if ("REGISTER".equals(activity.registerTag) && searching) {
                    scheduleRegisterRetry();
                }
                updateFilterVisibility();
            }

            @Override
            public void onSuccess(JsonResults<DeviceListVo> response) {

                if (response.isStatusOk()) {
                    try {
                        // Everything below is inside one try block. An exception from any step
                        // stops the remaining steps for this response, including adding the rows
                        // and updating the paging state.
                        DeviceListVo per_page = response.getResult_data();
                        ArrayList<DeviceListPo> g2Point5InverterList = per_page.getG2Point5InverterList();

                        // Exactly one entry is required. An empty list, a null list or several
                        // entries all clear selectedDevice.
                        if (g2Point5InverterList != null && 1 == g2Point5InverterList.size()) {
                            selectedDevice = g2Point5InverterList.get(0);
                        } else {
                            selectedDevice = null;
                        }

                        // listResult has to be assigned before the filter lists are built, because
                        // both builders read it.
                        listResult = per_page;
                        statusFilters = buildStatusFilters();
                        typeFilters = buildTypeFilters();

                        // When the popup already exists, it is refreshed with the new options and
                        // the previous selections re-checked, so an open or reopened popup shows
                        // current counts.
                        if (multiFilterTypePopupWindow != null) {
                            restoreFilterChecks();
                            multiFilterTypePopupWindow.setData(statusFilters, typeFilters);
                        }

                        //页面数量更换
                        if (activity.uuidIndex == null) {
                            // The tab title count is only updated when the activity has no
                            // uuidIndex.
                            updateDeviceCountTitle();
                        }


                        // In register mode, finding a device of type "1" switches the hint to the
                        // data-searching text. The search ends only when one of its point values
                        // is a non-empty number and the dialog is still showing. The break leaves
                        // just the point loop, so later devices are still checked.
                        if ("REGISTER".equals(activity.registerTag)) {
                            if (CollectionUtils.isNotEmpty(per_page.getPageList())) {
                                for (DeviceListPo deviceListPo : per_page.getPageList()) {
                                    if ("1".equals(deviceListPo.getDevice_type())) {
                                        defaultHint = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_DATA_SEARCHING);
                                        for (PointPo pointPo : deviceListPo.getPoint_data()) {
                                            if (StringUtils.isNotEmpty(pointPo.getValue()) &&
                                                    StringUtils.isNumber(pointPo.getValue())) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    ivSearching.clearAnimation();
                                                    // Finding data ends polling by clearing searching,
                                                    // which the request's onFinish checks before
                                                    // scheduling another retry, and it reloads the
                                                    // device types through the handler.
                                                    HandlerUtils.sendEmptyMessage(handler, 3);
                                                    searching = false;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Any positive row count with validFlag "3" makes the activity check its
                        // advanced functions.
                        int rowCount = per_page.getRowCount();
                        if (rowCount > 0 && "3".equals(activity.validFlag)) {
                            ((DeviceUnitListActivity) getActivity()).checkAdvancedFunctions();
                        }
                        // Ceiling division. For example, 45 rows give (45 + 19) / 20 = 3 pages, 40
                        // rows give 2, and 0 rows give 0, which makes hasMore false right away.
                        totalPages = (rowCount + pageSize - 1) / pageSize;
                        if (adapter == null) {
                            return;
                        }
                        // Page 1 replaces the list. When the activity's deviceAddTag is set, a row
                        // holding only the activity's deviceName is put first, and the tag is
                        // reset to -1 so this happens once.
                        if (currentPage == 1) {
                            adapter.clear();
                            if (activity.deviceAddTag != -1) {
                                activity.deviceAddTag = -1;
                                DeviceListPo deviceListPo = new DeviceListPo();
                                deviceListPo.setDevice_name(activity.deviceName);
                                adapter.add(deviceListPo);
                            }
                        }

                        if (CollectionUtils.isNotEmpty(per_page.getPageList())) {
                            adapter.addAll(response.getResult_data().getPageList());

                            // The icon addresses are rebuilt for every row in the adapter, not
                            // just the rows from this page. The type icon uses the device type,
                            // and each point gets two icons built from its point id.
                            List<DeviceListPo> allData = adapter.getAllData();
                            for (int i = 0; i < allData.size(); i++) {
                                allData.get(i).setTypeUrl(String.format("https://assets.devicehub.example/icon/devicetype/p%s.png", allData.get(i).getDevice_type()));
                                for (int j = 0; j < allData.get(i).getPoint_data().size(); j++) {
                                    currentPoint = allData.get(i).getPoint_data().get(j);
                                    currentPoint.setPoint_url1(String.format("https://assets.devicehub.example/icon/devicepoint/p%s_ffffff.png", allData.get(i).getPoint_data().get(j).getPoint_id()));
                                    currentPoint.setPoint_url2(String.format("https://assets.devicehub.example/icon/devicepoint/p%s_878787.png", allData.get(i).getPoint_data().get(j).getPoint_id()));
                                }
                            }
                        }

                        // For example, with 3 total pages, loading page 1 moves currentPage to 2
                        // and keeps hasMore true. Loading page 3 leaves it at 3, sets hasMore
                        // false and shows the no-more footer.
                        if (currentPage < totalPages) {
                            currentPage++;
                            hasMore = true;
                        } else {
                            hasMore = false;
                            adapter.showNoMore();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    selectedDevice = null;
                }


            }
        });
        addToHttpCallList(deviceListCall);
    }

    /**
     * Schedules one more page-1 load after a five-second pause on a new thread. Each such load
     * schedules the next one through onFinish for as long as searching stays true.
     */
    private void scheduleRegisterRetry() {
        if ("REGISTER".equals(activity.registerTag)) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        currentPage = 1;
                        loadDevicePage(currentPage);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Builds the non-cancelable search dialog, starts the five-minute timer and loads page 1. The
     * start button is hidden until the timer runs out.
     */
    private void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.opera_dialog_device_searching, null);
        ivSearching = (ImageView) v.findViewById(R.id.ivSearching);
        tvContent = (TextView) v.findViewById(R.id.tvContent);
        builder.setView(v);
        // Stop ends polling by clearing searching, cancels the request in flight, stops the
        // animation and the timer, and closes the dialog.
        builder.setNegativeButton(R.string.I18N_COMMON_STOP, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                searching = false;
                if (deviceListCall != null) {
                    deviceListCall.cancel();
                }
                ivSearching.clearAnimation();
                dialog.dismiss();
                searchTimer.cancel();
            }
        });
        builder.setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_TILL_SEARCHING), null);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        ivSearching.setAnimation(rotateAnimation);
        // The positive button is only available after show(). Replacing its view click listener
        // keeps the dialog open when it is pressed, so a search can be restarted inside the same
        // dialog.
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searching = true;
                ivSearching.setVisibility(View.VISIBLE);
                ivSearching.setAnimation(rotateAnimation);
                currentPage = 1;
                loadDevicePage(currentPage);
                HandlerUtils.sendEmptyMessage(handler, 3);
                positiveButton.setVisibility(View.GONE);
                searchTimer.start();
            }
        });
        positiveButton.setVisibility(View.GONE);
        searchTimer.start();
        currentPage = 1;
        loadDevicePage(currentPage);
    }

    /**
     * Runs for five minutes and ticks once a second; see SearchCountDownTimer for what happens on
     * each tick and at the end.
     */
    private SearchCountDownTimer searchTimer = new SearchCountDownTimer(1000 * 60 * 5, 1000);

    private void updateDeviceCountTitle() {
        if (listResult.getDev_count_by_status_map() == null) {
            return;
        }
        DeviceListVo.DeviceStatusCount dev_count_by_status_map = listResult.getDev_count_by_status_map();
        // The total is the sum of the four status counts. For example, run 5, fault 1, warning 0
        // and offline 2 give a title of the device label with 8 in brackets.
        int sum = Integer.valueOf(dev_count_by_status_map.getFault_count()) + Integer.valueOf(dev_count_by_status_map.getOffline_count())+Integer.valueOf(dev_count_by_status_map.getRun_count()) + Integer.valueOf(dev_count_by_status_map.getWarning_count());

        String title = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE)+ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)+sum+
                ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
        activity.setTabTitle(title);
    }

    /**
     * 设备分布的处理
     */
    private void updateFilterVisibility() {
        // The distribution row is shown only when this response selected a device and the
        // activity's psType is "4".
        if (selectedDevice != null && "4".equals(activity.psType)) {
            distributeLayout.setVisibility(View.VISIBLE);
        } else {
            distributeLayout.setVisibility(android.view.View.GONE);
        }
    }

    private void refreshFilterChips() {
        // 展示type选择界面
        mFrameLayoutType.removeAllViews();

        // Rebuilds the chip row from scratch. With no status and no types selected it shows a
        // single "All" chip; otherwise the status chip comes first, followed by one chip per
        // selected type.
        if (selectedStatusFilterVo == null && 0 == selectedTypeFilterVos.size()) {
            addFilterChip(ResourceUtils.getString(R.string.I18N_COMMON_ALL));
        } else {
            if (selectedStatusFilterVo != null) {
                addFilterChip(selectedStatusFilterVo.getStatusName());
            }
            for (DeviceTypeFilterVo deviceTypeFilterVo : selectedTypeFilterVos) {
                addFilterChip(deviceTypeFilterVo.getDeviceType());
            }
        }
    }

    private void addFilterChip(String name) {
        TextView textView = new TextView(activity);
        textView.setText(name);
        textView.setGravity(Gravity.CENTER);

        // Each chip is a 50 x 25 dp single-line label that is cut off with an ellipsis, so long
        // type names do not widen the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(25));
        layoutParams.setMarginStart(DensityUtil.dp2px(5));
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(R.drawable.bg_round_gray_device_type);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getContext().getResources().getColor(R.color.black));
        textView.setPadding(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        mFrameLayoutType.addView(textView);
    }

    @Override
    public void onFilter(Object[] objects) {

        // Slot 0 holds the chosen status or null, and slot 1 holds the list of chosen types. Both
        // replace the previous selection.
        selectedStatusFilterVo = (DeviceStatusFilterVo) objects[0];
        selectedTypeFilterVos = (List<DeviceTypeFilterVo>) objects[1];

        refreshFilterChips();

        updateSelectedStatusCode();
        buildTypeCodeString();

        // statusCode and typeCodes are updated above this point, so the reload started here
        // already sends the new filters.
        recyclerView.setRefreshing(true, true);

    }

    /** Loads the list again from the given page with the current keyword and filters. */
    public void refreshFilter(int page) {
        // Unlike onRefresh, this does not reset to page 1. Page 1 still clears the adapter first,
        // while any other page is appended.
        currentPage = page;
        loadDevicePage(currentPage);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler clear the adapter before adding the new rows.
        currentPage = 1;//页数重置第一页
        loadDevicePage(this.currentPage);
    }

    /**
     * Example: selected codes "1" and "14" build ",1,14", and dropping the leading comma gives
     * "1,14". With no selection the builder stays empty and typeCodes stays null.
     */
    public void buildTypeCodeString() {
        StringBuilder typeCodeBuilder = new StringBuilder();
        typeCodes = null;
        for (DeviceTypeFilterVo deviceTypeFilterVo : selectedTypeFilterVos) {
            typeCodeBuilder.append(",");
            typeCodeBuilder.append(deviceTypeFilterVo.getDeviceCode());
        }
        if (typeCodeBuilder.length() > 1) {
            typeCodes = typeCodeBuilder.subSequence(1, typeCodeBuilder.length()).toString();
        }
    }

    public void setPageAndRefresh(int p) {
        currentPage = p;
        recyclerView.setRefreshing(true, true);
    }

    /**
     * searching is cleared by Stop, by finding data and by the timer's end. Only the start button
     * sets it back to true. hasMore is read by the load-more listener.
     */
    private boolean searching = true;
    private boolean hasMore = true;

    class SearchCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         */
        SearchCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Sets the current hint once a second, so a switch of defaultHint to the
            // data-searching text shows up within a second.
            tvContent.setText(defaultHint);
        }

        @Override
        public void onFinish() {
            // On time-out, polling stops and the request in flight is cancelled. The message
            // depends on the last response: if it listed a device of type "1", the data-search
            // hint is shown; otherwise the nothing-found hint is. The start button is then shown
            // so the user can search again.
            searching = false;
            ivSearching.clearAnimation();
            ivSearching.setVisibility(View.GONE);
            if (deviceListCall != null) {
                deviceListCall.cancel();
            }

            String invalidHint = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_SEARCHING_NULL);
            if (listResult != null && listResult.getPageList() != null) {
                List<DeviceListPo> devices = listResult.getPageList();
                for (DeviceListPo device : devices) {
                    if ("1".equals(device.getDevice_type())) {
                        invalidHint = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_DATA_SEARCH);
                        break;
                    }
                }
            }

            tvContent.setText(invalidHint);
            positiveButton.setVisibility(View.VISIBLE);
        }
    }

}

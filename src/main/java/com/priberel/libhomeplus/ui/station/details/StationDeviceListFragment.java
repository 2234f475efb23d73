/*
 * Shows one station's devices as a paged list, with status and type filters and a search key,
 * inside a view-pager page. The arguments packed by newInstance are read in onCreate. onCreateView
 * builds the views, wires the listeners, then fetches the help-page URL. When the page loads, the
 * list is polled every 10 seconds if needInit is set; otherwise it is fetched once. Every reload
 * goes through onRefresh, which resets pageIndex to 1, and loadDeviceList, which appends each
 * page, rebuilds the filter lists from the reply and advances pageIndex. Filter choices come back
 * from StDeviceListFilterActivity and are applied through applyFilters; search text arrives as an
 * EventBus KeyValueEvent.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.isolarui.text.RichTextUtils;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.libbase.bean.DeviceListVo;
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.HomePlusDeviceViewHolder;
import com.priberel.libhomeplus.bean.DeviceStatusFilterVo;
import com.priberel.libhomeplus.bean.DeviceTypeFilterVo;
import com.priberel.libhomeplus.bean.station.DeviceTypeInfo;
import com.priberel.libhomeplus.ui.station.details.device.DeviceDetailsActivity;
import com.priberel.libhomeplus.ui.station.details.device.setting.DeviceInitializationActivity;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import common.event.model.KeyValueEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StationDeviceListFragment extends BaseViewPagerFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows per page, used only to turn the server's total row count into a page count.
     */
    private final int pageSize = 20;
    /**
     * Request code for the filter screen; onActivityResult acts only on this code paired with
     * REQUEST_CODE_TO_RESULT as the result code.
     */
    private static final int REQUEST_CODE_TO_FILTER = 1;
    private static final int REQUEST_CODE_TO_RESULT = 17;

    private String psId;
    private String psType;
    /**
     * When true, the access tip shows, the filter bar is hidden, the empty and error views are
     * blank, and the list is polled while the page is visible.
     */
    private boolean needInit;
    private DeviceListVo deviceListData;
    private int pageCount = 0;
    private String orderType = "1";
    /**
     * Gates the load-more footer; set after each successful page from pageIndex compared with
     * pageCount.
     */
    private boolean hasMorePages = true;

    private LinearLayout filterLayout, accessTipLayout, chooseContainer;
    private FontIconView filterIcon;
    private TextView tipText, tipContentText, tipIconText;

    private ExRecyclerView deviceListView;
    private ExRecyclerViewAdapter<DeviceListPo> deviceAdapter;

    private ArrayList<DeviceStatusFilterVo> statusFilters = new ArrayList<>();
    private ArrayList<DeviceTypeFilterVo> typeFilters = new ArrayList<>();
    /**
     * At most one status can be selected, while any number of types can be; null and an empty list
     * both mean no filter of that kind.
     */
    private DeviceStatusFilterVo selectedStatus = null;
    private List<DeviceTypeFilterVo> selectedTypes = new ArrayList<>();
    /**
     * Comma-joined codes of the selected types, or null when none are selected; sent with every
     * list request.
     */
    private String typeCodes = null;
    /**
     * Code of the selected status, or null when none is selected; sent with every list request.
     */
    private String statusCode = null;
    /**
     * Starts from the application's privileges and is replaced in onCreate by the list from the
     * arguments, when there are arguments.
     */
    protected List<AuthorityPo> privileges = BaseApplication.getInstance().getPrivileges();
    private TimerTask refreshTask;
    private Timer refreshTimer;
    private String faqUrl; // 全局帮助文档
    /**
     * 1-based index of the next page to request; onRefresh resets it to 1 and each non-final page
     * reply increments it.
     */
    private int pageIndex = 1;
    /**
     * Search text from the last matching event; it stays in effect for every later refresh until
     * another event replaces it.
     */
    private String queryKey = "";
    /**
     * Handle of the latest list request, kept so the next load can cancel it.
     */
    private HttpCall deviceListCall;
    private static final String REQUEST_QUERY_KEY = "station_device_list_query";


    /**
     * Must run after initView, since it attaches listeners to the list view, adapter, tip icon and
     * filter bar created there.
     */
    private void initAction() {

        deviceListView.setRefreshListener(this);
        deviceListView.getEmptyView().setOnClickListener(this::onEmptyViewClicked);
        deviceListView.getErrorView().setOnClickListener(this::onErrorViewClicked);
        tipIconText.setOnClickListener(this::openFaq);

        deviceAdapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // By the time the footer shows, pageIndex already points past the last loaded
                // page, so loadDeviceList fetches the next one; otherwise a toast appears and the
                // list is re-bound.
                if (hasMorePages) {
                    loadDeviceList();
                } else {
                    ToastUtil.showShort(R.string.I18N_COMMON_LAST_PAGE);
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMoreClick() {

            }
        });

        deviceAdapter.setOnItemClickListener(this::openDeviceDetail);

        this.deviceListView.getEmptyView().setOnClickListener(this::onReloadClicked);
        this.filterLayout.setOnClickListener(this);

    }

    /**
     * Fetches the station's device-type summary only to pick the help-page URL; on error nothing
     * happens, so faqUrl stays null and the help tap does nothing.
     */
    private void initData() {
        // 获取摘要信息
        HttpRequest.getPsCommunicateDeviceTypeInfo(this.psId, new HttpGlobalHandlerCallback<DeviceTypeInfo>() {
            @Override
            public void onSuccess(JsonResults<DeviceTypeInfo> results) {
                if (results.isStatusOk()) {
                    // 默认
                    faqUrl = results.getResult_data().getDefault_faq_url();
                    List<DeviceTypeInfo.CommunicateDeviceTypeListBean> list = results.getResult_data().getCommunicate_device_type_list();
                    if (null != list && list.size() > 0) {
                        for (DeviceTypeInfo.CommunicateDeviceTypeListBean listBean : list) {
                            if (null != listBean && !TextUtils.isEmpty(listBean.getFaq_url())) {
                                faqUrl = listBean.getFaq_url();
                                break;
                            }
                        }
                    }

                }

            }

            @Override
            public void onError(ErrorNetType type) {
            }

        });
    }

    /**
     * Binds views, builds the adapter and sets up the tip texts; the needInit branch decides which
     * of the tip area and the filter bar is shown.
     */
    private void initView(View view) {

        filterLayout = (LinearLayout) view.findViewById(R.id.ll_to_filter);
        filterIcon = (FontIconView) view.findViewById(R.id.icon_filter);
        chooseContainer = (LinearLayout) view.findViewById(R.id.choose_container);
        accessTipLayout = (LinearLayout) view.findViewById(R.id.lly_access_tip);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        tipContentText = (TextView) view.findViewById(R.id.tv_tip_content);
        tipIconText = (TextView) view.findViewById(R.id.tv_tip_content_icon);
        deviceListView = (ExRecyclerView) view.findViewById(R.id.device_list_view);
        deviceListView.setSwipeColorArray(R.array.ex_swipe_color);
        deviceListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // 初始化搜索列表adapter
        deviceAdapter = new ExRecyclerViewAdapter<DeviceListPo>(getContext()) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row holder gets the privileges and a callback that opens the initialization
                // screen for the row's position.
                HomePlusDeviceViewHolder listener = new HomePlusDeviceViewHolder(privileges, parent, new HomePlusDeviceViewHolder.OnItemClickListener2() {
                    @Override
                    public void onItemClick(int position) {
                        openDeviceInit(position);
                    }
                });
                return listener;
            }
        };

        deviceListView.setAdapter(deviceAdapter);

        if (needInit) {
            accessTipLayout.setVisibility(View.VISIBLE);
            tipText.setText(RichTextUtils.build(getContext(), ResourceUtils.getStringByKey("I18N_COMMON_HELP_TIPS")));
            filterLayout.setVisibility(View.GONE);
            // Plain FrameLayouts replace the empty and error views, so neither shows its
            // placeholder while the page waits for devices.
            this.deviceListView.setEmptyView(new FrameLayout(this.deviceListView.getContext()));
            this.deviceListView.setErrorView(new FrameLayout(this.deviceListView.getContext()));
        } else {
            accessTipLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
        }

        // The newline-suffixed label is formatted into the message and then located by indexOf, so
        // the span covers exactly that label, newline included.
        String checkStr = ResourceUtils.getString(R.string.I18N_COMMON_INTERNET_QUICK_CHECK) + '\n';
        String text = ResourceUtils.getFormatString(R.string.I18N_COMMON_POWER_STATION_APPROACHING, checkStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showNetCheckDialog();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.link_color));
            }
        };
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the label would also become
        // part of the link.
        builder.setSpan(span, text.indexOf(checkStr), text.indexOf(checkStr) + checkStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipContentText.setText(builder);
        // LinkMovementMethod is needed for taps on the text to reach the ClickableSpan.
        tipContentText.setMovementMethod(LinkMovementMethod.getInstance());

        tipIconText.setText("&#xe637;" + ResourceUtils.getString(R.string.I18N_COMMON_HELP));
    }


    // 选中列表的选中状态
    private void syncFilterChecked() {
        /*选中之前已经选的状态*/
        for (DeviceStatusFilterVo vo : statusFilters) {
            // Each status entry is cleared, then only the one whose code equals the selected
            // status code is rechecked; with no selection all stay unchecked.
            vo.setChecked(false);
            if (selectedStatus != null) {
                if (selectedStatus.getStatusCode().equals(vo.getStatusCode())) {
                    vo.setChecked(true);
                    continue;
                }
            }
        }
        /*选中之前已经选的类型*/
        for (DeviceTypeFilterVo vo : typeFilters) {
            // Each type entry is checked when its device code equals that of any selected type.
            // This runs before the filter screen opens, so that screen shows the previous choice.
            vo.setChecked(false);
            for (DeviceTypeFilterVo temp : selectedTypes) {
                if (temp.getDeviceCode().equals(vo.getDeviceCode())) {
                    vo.setChecked(true);
                }
            }
        }
    }

    /**
     * Builds four entries in a fixed order (run, fault, warn, offline), with counts from the
     * reply's status map; returns an empty list when that map is absent.
     */
    private ArrayList<DeviceStatusFilterVo> buildStatusFilters() {
        ArrayList<DeviceStatusFilterVo> status = new ArrayList<>();
        if (deviceListData.getDev_count_by_status_map() == null) {
            return status;
        }
        DeviceStatusFilterVo vo1 = new DeviceStatusFilterVo();
        vo1.setStatusName(ResourceUtils.getString(R.string.I18N_COMMON_STATUS_RUN));
        vo1.setStatusCount(deviceListData.getDev_count_by_status_map().getRun_count());
        vo1.setStatusCode(DeviceStatusFilterVo.STATUS.RUN.getCode());

        DeviceStatusFilterVo vo2 = new DeviceStatusFilterVo();
        vo2.setStatusName(ResourceUtils.getString(R.string.I18N_COMMON_FAULT));
        vo2.setStatusCount(deviceListData.getDev_count_by_status_map().getFault_count());
        vo2.setStatusCode(DeviceStatusFilterVo.STATUS.FAULT.getCode());

        DeviceStatusFilterVo vo3 = new DeviceStatusFilterVo();
        vo3.setStatusName(ResourceUtils.getString(R.string.I18N_COMMON_WARN));
        vo3.setStatusCount(deviceListData.getDev_count_by_status_map().getWarning_count());
        vo3.setStatusCode(DeviceStatusFilterVo.STATUS.WARN.getCode());

        DeviceStatusFilterVo vo4 = new DeviceStatusFilterVo();
        vo4.setStatusName(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE));
        vo4.setStatusCount(deviceListData.getDev_count_by_status_map().getOffline_count());
        vo4.setStatusCode(DeviceStatusFilterVo.STATUS.OFFLINE.getCode());

        status.add(vo1);
        status.add(vo2);
        status.add(vo3);
        status.add(vo4);
        return status;
    }

    /**
     * Builds one entry per key of the reply's count map, in that map's iteration order; the
     * display name is looked up by the same key and is null when the definition map lacks it.
     */
    private ArrayList<DeviceTypeFilterVo> buildTypeFilters() {
        Map<String, String> nameList = deviceListData.getDev_type_definition();
        Map<String, String> countList = deviceListData.getDev_count_by_type_map();
        ArrayList<DeviceTypeFilterVo> types = new ArrayList<>();
        if (countList == null) {
            return types;
        }

        Set<String> keys = countList.keySet();
        for (String key : keys) {
            DeviceTypeFilterVo vo = new DeviceTypeFilterVo();
            vo.setDeviceCode(key);
            vo.setDeviceType(nameList.get(key));
            vo.setDeviceTypeCount(countList.get(key));
            types.add(vo);
        }
        return types;
    }

    /**
     * Resets first, so clearing the status selection also clears the code sent to the server.
     */
    private void updateStatusCode() {
        statusCode = null;
        if (selectedStatus == null) {
            return;
        }
        statusCode = selectedStatus.getStatusCode();
    }

    private void onEmptyViewClicked(View v) {
        onRefresh();
    }

    private void onErrorViewClicked(View v) {
        onRefresh();
    }

    /**
     * Opens the in-app web page only once a non-empty help URL has been loaded; the route path and
     * the title and url extras are what the target page reads.
     */
    private void openFaq(View view) {
        if (!TextUtils.isEmpty(faqUrl)) {
            ARouter.getInstance().build("/app/WebViewActivity").withString("title", ResourceUtils.getString(R.string.I18N_COMMON_MINE_FAQ)).withString("url", faqUrl).navigation();
        }
    }

    /**
     * An out-of-range position or a null item makes the tap do nothing, since any exception from
     * getItem just returns.
     */
    private void openDeviceDetail(int position) {
        DeviceListPo device;
        try {
            device = deviceAdapter.getItem(position);
            if (device == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        final String psKey = String.valueOf(device.getPs_key());
        final String deviceType = String.valueOf(device.getDevice_type());
        final String typeName = device.getType_name();
        final String uuid = String.valueOf(device.getUuid());
        final String deviceName = String.valueOf(device.getDevice_name());
        boolean isFixd = false;
        // The device counts as fixed if any of its points has val_is_fixd "1"; for points "0",
        // "1", "0" the loop stops at the second.
        for (PointPo point : device.getPoint_data()) {
            if (TextUtils.equals("1", point.getVal_is_fixd())) {
                isFixd = true;
                break;
            }
        }
        final boolean valIsFixd = isFixd;

        // The row's fields are captured before the request because the details screen is launched
        // only from the callback, after the household query returns.
        HttpRequest.getPowerStationForHousehold(psId, BaseApplication.getInstance().getUser_id(), new HttpGlobalHandlerCallback<Power2CloudPo>() {

            @Override
            public void onSuccess(JsonResults<Power2CloudPo> results) {
                if (null == results) {
                    return;
                }
                // Details open only when the household query succeeds with result code "1" and
                // data; the share type from that reply is passed on.
                if ("1".equals(results.getResult_code()) && results.getResult_data() != null) {
                    Power2CloudPo po = results.getResult_data();
                    // The host activity must be a HomeStationActivity, since it is cast to read
                    // the current detail key passed to the details screen.
                    DeviceDetailsActivity.launchDeviceDetails(getActivity(), psId, psKey, deviceType, uuid, deviceName, typeName, device.getDevice_code(), device.getSn(), device.isSupportWiNetParamSet(), false, valIsFixd, ((HomeStationActivity) getActivity()).getCurrentDetailKey(), privileges, po.getShare_type());
                }
            }
        });


    }

    /**
     * Like a pull-to-refresh, but shows the progress dialog first.
     */
    private void onReloadClicked(View v) {
        showProgressDialog(true);
        onRefresh();
    }

    /**
     * Called with the confirm dialog's result and does nothing unless that result is true. The
     * same content view inflated for the confirm dialog becomes the body of the result dialog.
     */
    private void checkNetworkConnection(View dialogView, TextView tvResult, TextView fivResult, CommonDialog dialog, Boolean isResult) {
        if (!isResult) {
            return;
        }
        CommonDialog.Builder builder = (new CommonDialog.Builder(getContext())).setContentView(dialogView, true).setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE)).hideNegativeButton();
        // 查询wifi状态
        ((HomeStationActivity) getActivity()).showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING));
        // A server timestamp request serves as the connectivity probe: success shows the online
        // text in green, any error the offline text in red.
        HttpRequest.getTimestamp(new HttpGlobalHandlerCallback<String>() {

            @Override
            public void onSuccess(JsonResults<String> results) {
                tvResult.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAMILY_WIFI_OK));
                fivResult.setText("&#xe620;");
                fivResult.setTextColor(getResources().getColor(R.color.green));
            }

            @Override
            public void onError(ErrorNetType type) {
                fivResult.setText("&#xe635;");
                tvResult.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAMILY_WIFI_OFFLINE));
                fivResult.setTextColor(getResources().getColor(R.color.red));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is shown in onFinish, so it appears once, after either outcome has
                // filled in the result.
                builder.show();
                ((HomeStationActivity) getActivity()).cancelProgressDialog();
            }
        }).bindLifecycle(this);
    }

    /**
     * Android recreates fragments through the public no-argument constructor, so state must come
     * from the arguments set in newInstance.
     */
    public StationDeviceListFragment() {
    }

    public static StationDeviceListFragment newInstance(String psId, String psType, boolean needInit, List<AuthorityPo> privileges) {
        StationDeviceListFragment fragment = new StationDeviceListFragment();
        Bundle args = new Bundle();
        args.putString("ps_id", psId);
        args.putString("ps_type", psType);
        args.putBoolean("need_init", needInit);
        // The privileges list must be Serializable at run time, or this cast throws
        // ClassCastException.
        args.putSerializable("privileges", (Serializable) privileges);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy, so search events are
        // received for the fragment's whole life, even while its page is hidden.
        super.onCreate(savedInstanceState);

        // 将监听事件注册到EventBus
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            this.psId = getArguments().getString("ps_id");
            this.psType = getArguments().getString("ps_type");
            this.needInit = getArguments().getBoolean("need_init");
            this.privileges = (List<AuthorityPo>) getArguments().getSerializable("privileges");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: the listeners need the views from initView, and initData only fills
        // faqUrl, which is read later on tap.
        View view = inflater.inflate(R.layout.homeplus_fragment_device_list, container, false);

        initView(view);
        initAction();

        initData();
        return view;
    }

    private void loadDeviceList() {
        // Page size is sent as the literal "20" and must stay equal to pageSize, or the page count
        // computed from rowCount no longer matches what the server returns per page.
        // A request still in flight is cancelled first, so a reply for an earlier page cannot land
        // after a refresh and mix stale rows into the list or move pageIndex.
        if (deviceListCall != null) {
            deviceListCall.cancel();
        }
        // pageIndex, typeCodes, statusCode, orderType and queryKey are the fields that change
        // between calls; the other arguments are fixed.
        deviceListCall = HttpRequest.queryDeviceList(this.psId, "", "", null, String.valueOf(this.pageIndex), "20", "1", this.typeCodes, "3,17", statusCode, this.orderType, queryKey, new HttpGlobalHandlerCallback<DeviceListVo>() {
            @Override
            public void onError(ErrorNetType type) {
                // Any network error replaces the list with the error view, whose tap triggers
                // onRefresh.
                StationDeviceListFragment.this.deviceListView.showErrorView();
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the swipe spinner and progress dialog always
                // stop.
                deviceListView.setRefreshing(false);
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<DeviceListVo> results) {
                // A reply without an OK status and data is dropped; pageIndex is not advanced, so
                // the next load asks for the same page.
                if (!results.isStatusAndDataOk()) {
                    return;
                }
                try {
                    DeviceListVo data = results.getResult_data();
                    // Each page reply overwrites the stored data and rebuilds both filter lists,
                    // so the filter screen always sees the latest counts.
                    deviceListData = data;
                    statusFilters = buildStatusFilters();
                    typeFilters = buildTypeFilters();
                    int count = data.getRowCount();

                    // 当有返回的数据时，隐藏接入提示
                    if (count != 0 && accessTipLayout.getVisibility() == View.VISIBLE) {
                        // The tip is hidden at most once, since the check needs it visible; the
                        // host's configuration check runs at that moment.
                        accessTipLayout.setVisibility(View.GONE);
                        ((HomeStationActivity) getActivity()).checkConfigSupport();
                    }

                    // Ceiling division: 45 rows give (45 + 19) / 20 = 3 pages, 40 rows give 2, and
                    // 0 rows give 0.
                    pageCount = (count + pageSize - 1) / pageSize;

                    if (StationDeviceListFragment.this.deviceAdapter == null) {
                        return;
                    }
                    if (pageIndex == 1) {
                        // Page 1 clears the adapter, so a refresh replaces the rows instead of
                        // appending to them.
                        deviceAdapter.clear();
                    }
                    if (CollectionUtils.isNotEmpty(data.getPageList())) {
                        deviceAdapter.addAll(results.getResult_data().getPageList());
                    }
                    // With 45 rows, page 1 advances pageIndex to 2 and page 3 ends the list; with
                    // 0 rows, 1 >= 0 ends it at once.
                    if (pageIndex >= pageCount) {
                        hasMorePages = false;
                        StationDeviceListFragment.this.deviceAdapter.showNoMore();
                    } else {
                        hasMorePages = true;
                        pageIndex++;
                    }

                } catch (Exception e) {
                    // Any exception while handling the reply is only logged, leaving the rows and
                    // pageIndex as they were at that point.
                    LogUtil.e("Exception", e.getMessage());
                }

            }
        }).bindLifecycle(this);
    }

    /**
     * The confirm dialog's result goes to checkNetworkConnection together with the inflated view,
     * which then becomes the result dialog's body.
     */
    private void showNetCheckDialog() {
        // 配置对话框布局文件
        View contentView = View.inflate(getContext(), R.layout.check_net_dialog, null);
        TextView tv_result = (TextView) contentView.findViewById(R.id.tv_result);
        TextView fiv_result = (TextView) contentView.findViewById(R.id.fiv_result);

        new CommonDialog.Builder(getContext()).setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE)).setNegativeText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE)).setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PHONE_TO_FAMILY_NET)).setMessage(ResourceUtils.getString(R.string.I18N_COMMON_PHONE_TO_FAMILY_NET_BACK)).setOnResultListener((dialog, isResult) -> StationDeviceListFragment.this.checkNetworkConnection(contentView, tv_result, fiv_result, dialog, isResult)).show();
    }


    // 刷新筛选条件标签
    private void refreshFilterTags() {
        // Tags are rebuilt from scratch: a single "All" tag when nothing is selected, else the
        // status tag first and then one tag per selected type, in list order.
        chooseContainer.removeAllViews();
        if (selectedStatus == null && selectedTypes.size() == 0) {
            addFilterTag(ResourceUtils.getString(R.string.I18N_COMMON_ALL));
        } else {
            if (selectedStatus != null) {
                addFilterTag(selectedStatus.getStatusName());
            }

            for (DeviceTypeFilterVo vo : selectedTypes) {
                addFilterTag(vo.getDeviceType());
            }
        }
    }

    private void addFilterTag(String s) {
        TextView tag = new TextView(getActivity());
        // 创建该控件的宽高布局配置类
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(25));
        linearParams.setMarginStart(DensityUtil.dp2px(5));
        tag.setGravity(Gravity.CENTER);
        tag.setBackgroundResource(R.drawable.bg_round_gray_device_type);
        tag.setText(s);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tag.setTextColor(Color.parseColor("#999999"));
        tag.setPadding(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
        tag.setMaxLines(1);
        tag.setEllipsize(TextUtils.TruncateAt.END);
        tag.setLayoutParams(linearParams);
        chooseContainer.addView(tag);

    }

    private void startAutoRefresh() {
        // Any running timer is cancelled first, so at most one polling timer exists at a time.
        if (refreshTimer != null) {
            stopAutoRefresh();
        }

        refreshTimer = new Timer();
        refreshTask = new TimerTask() {

            private void refreshList() {
                StationDeviceListFragment.this.onRefresh();
            }

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, and onRefresh touches views, so the
                // call is posted to the UI thread. requireActivity throws when the fragment has no
                // activity, so the timer must stop before detachment.
                requireActivity().runOnUiThread(this::refreshList);
            }
        };

        // First refresh after 200 ms, then every 10 000 ms until stopAutoRefresh.
        refreshTimer.schedule(refreshTask, 200, 10000);
    }

    private void stopAutoRefresh() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot be reused, so the fields are nulled and startAutoRefresh
            // builds a new one.
            refreshTimer.cancel();
            refreshTimer = null;
            refreshTask = null;
        }
    }

    private void openDeviceInit(int position) {
        // Indexes the adapter's full data directly, so the position must be within the loaded
        // rows.
        DeviceListPo deviceListPo = deviceAdapter.getAllData().get(position);
        DeviceInitializationActivity.startDeviceInitialization(getActivity(), deviceListPo.getPs_id(), deviceListPo.getPs_key(), deviceListPo.getUuid());
    }

    /*-------------------------------------------------------------- 事件定义 ------------------------------------------------------------------------------*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's request, answered with result code 17, replaces the selections;
        // the returned intent is read without a null check.
        if (requestCode == REQUEST_CODE_TO_FILTER && resultCode == REQUEST_CODE_TO_RESULT) {
            selectedStatus = data.getParcelableExtra("status_list");
            selectedTypes = data.getParcelableArrayListExtra("type_list");

            applyFilters();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_to_filter) {
            // The checked flags are synced before the lists are passed; both lists come from the
            // last successful reply and are empty before any load.
            this.syncFilterChecked();
            Intent filterIntent = new Intent(getContext(), StDeviceListFilterActivity.class);
            filterIntent.putParcelableArrayListExtra("type_list", this.typeFilters);
            filterIntent.putParcelableArrayListExtra("status_list", this.statusFilters);
            StationDeviceListFragment.this.startActivityForResult(filterIntent, StationDeviceListFragment.REQUEST_CODE_TO_FILTER);
        }
    }

    @Override
    protected void loadData() {
        // needInit pages start polling through onVisible; other pages load once with the progress
        // dialog shown.
        if (needInit) {
            onVisible();
        } else {
            showProgressDialog(true);
            this.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onInVisible() {
        // Polling stops whenever the page is hidden; onVisible restarts it for needInit pages.
        stopAutoRefresh();
        super.onInVisible();
    }

    @Override
    public void onRefresh() {
        // Shared entry for pull-to-refresh, the timer, the empty and error views, search events
        // and filter changes; each one restarts from page 1.
        pageIndex = 1;
        loadDeviceList();
    }

    @Override
    protected void onVisible() {
        if (needInit) {
            startAutoRefresh();
        }
    }


    /*------------------------------------------------------------ 事件订阅 ---------------------------------------------------------------------------------*/
    @Subscribe
    public void onEvent(KeyValueEvent<String, String> event) {

        // Only events with this key are handled; the value becomes the search text, and the list
        // reloads from page 1 behind the progress dialog.
        if (event.getKey().equals(REQUEST_QUERY_KEY)) {
            showProgressDialog(true);
            queryKey = event.getValue();
            onRefresh();
        }
    }

    /*------------------------------------------------------------ 方法定义 ---------------------------------------------------------------------------------*/
    public void updateTypeCodes() {
        // Each code is prefixed with a comma and the leading one is then dropped: codes "1" and
        // "14" give ",1,14", then "1,14"; no selection leaves typeCodes null.
        StringBuilder sb = new StringBuilder();
        typeCodes = null;
        for (DeviceTypeFilterVo item : selectedTypes) {
            sb.append(",");
            sb.append(item.getDeviceCode());
        }
        if (sb.length() > 1) {
            typeCodes = sb.subSequence(1, sb.length()).toString();
        }
    }

    /**
     * The order matters: statusCode and typeCodes must be updated before onRefresh, because the
     * request reads them, and the icon test below reads them too.
     */
    public void applyFilters() {
        /*刷新筛选条件显示*/
        refreshFilterTags();

        /*更新状态*/
        updateStatusCode();

        /*更新码*/
        updateTypeCodes();

        /*刷新列表*/
        showProgressDialog(true);
        onRefresh();

        /*修改按钮显示*/
        if (TextUtils.isEmpty(statusCode) && TextUtils.isEmpty(typeCodes)) {
            // The icon shows one glyph in dark text when neither filter is sent, and the other
            // glyph in the brand color when either one is.
            filterIcon.setText("&#xe639;");
            filterIcon.setTextColor(getResources().getColor(R.color.text_dark));
        } else {
            filterIcon.setText("&#xe6b6;");
            filterIcon.setTextColor(getResources().getColor(R.color.brand_color));
        }
    }
}

/*
 * Shows one device's basic information: a list of point groups and status groups, with a header
 * giving status, fault count and update time, and a collapsible footer of device details. Loading
 * is a chain of three requests: grouped points, then status groups, then device info. Each step
 * starts from the previous callback's onFinish, so it runs whether that request succeeded or
 * failed. The last step ends the refresh and turns scrolling back on. onCreate casts the host to
 * ChinaDeviceDetailsActivity and reads the station and device identifiers from its intent. A
 * real-time listener rewrites the value and unit of matching points from incoming JSON.
 */
package com.priberel.chinahome.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.ui.activity.ChinaDeviceDetailsActivity;
import com.priberel.chinahome.launcher.ui.activity.ChinaDeviceFaultListActivity;
import com.priberel.chinahome.launcher.ui.holder.DevicChartViewHolder;
import com.priberel.chinahome.launcher.ui.holder.DeviceBlockViewHolder;
import com.priberel.isolarui.widget.BaseButton;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.BasicDeviceBean;
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.bean.PointTitlePo;
import com.priberel.libbase.bean.RealTimeDataBean;
import com.priberel.libbase.mqtt.BaseMQTTConnect;
import com.priberel.libbase.mqtt.BusinessMQTTManager;
import com.priberel.libbase.mqtt.api.DataSubscribeBean;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.NumberUtils;
import com.priberel.libbase.utils.tracker.PageTracker;
import com.priberel.libhomeplus.bean.DeviceBean;
import com.priberel.libhomeplus.layoutmanager.DynamicScrollableManager;
import com.priberel.libhomeplus.ui.fault.detail.RepairFaultActivity;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener only for the repair button. onClick tells that button apart by view
 * id, while the fault row and the pull-to-refresh use method references.
 */
public class ChinaDeviceBasicFragment extends BaseViewPagerFragment implements View.OnClickListener {
    private TextView deviceNameView, operTimeView, deviceModelView,
            deviceProView, factoryView, igbtView, deviceStatusView, statusTextView, statusIconView, faultTypeView, faultNumView, updateTimeView,
            pointNoDataView, deviceNoDataView;
    private BaseButton repairButton;
    private LinearLayout deviceInfoLayout;
    private SgSwipeRefreshLayout refreshLayout;


    /**
     * Points flattened by formatData from the grouped-points response. It is replaced on each
     * successful load and merged into pointList in the status step.
     */
    private List<PointTitlePo> pointsByGroup = new ArrayList<>();
    /**
     * Points flattened from the status-groups response. The background merge thread assigns this
     * field.
     */
    private List<PointTitlePo> statusPoints = new ArrayList<>();
    private String psKey, deviceType, deviceModelId;
    private String psId, deviceName;
    private Bundle intentExtras;
    private ExRecyclerViewAdapter<Object> adapter;
    private RecyclerView recyclerView;
    private View headerView, footerView, faultLayout, updateLayout;
    /**
     * All points from both responses, in order, used by updatePointValues to apply live values. It
     * is cleared at the start of every load so repeated loads do not stack duplicates.
     */
    private List<PointTitlePo> pointList = new ArrayList<>();
    private DeviceBean deviceBean;
    private String uuid;
    /**
     * Groups from the points response. The status step checks and copies them, so the two requests
     * must finish in order.
     */
    private List<BasicDeviceBean.GroupDataListBean> pointGroups = new ArrayList<>();
    private List<BasicDeviceBean.GroupDataListBean> statusGroups = new ArrayList<>();
    /**
     * Merged point groups followed by status groups. This list is handed to the adapter through
     * addGroups, which may insert a chart placeholder into it. It is cleared at the start of each
     * load.
     */
    private List<BasicDeviceBean.GroupDataListBean> allGroups = new ArrayList<>();
    private DynamicScrollableManager layoutManager;
    private ChinaDeviceDetailsActivity detailsActivity;
    private Handler handler;
    /**
     * Held as strings starting at "0". bindDeviceInfo overwrites them with the counts from the
     * device info response.
     */
    private String faultNum = "0";
    private String alarmNum = "0";
    private Boolean isFixed;
    /**
     * Source of coefficient, units and valid size for live values. While it is null,
     * updatePointValues changes no point.
     */
    private DataSubscribeBean subscribeBean;
    /**
     * onDestroyView unregisters the listener under this key only when it is non-empty.
     */
    private String mqttKey;
    private String deviceTypeName;
    private String deviceModel;
    protected String extraText = "";
    /**
     * Defaults to the application's privileges. onCreate replaces it when the activity intent
     * carries its own list.
     */
    List<AuthorityPo> privileges = BaseApplication.getInstance().getPrivileges();


    /**
     * initView must run first because every later step uses the views it looks up. The feature
     * switch on the privilege list decides whether the repair button shows and gets a listener.
     * Then the progress dialog opens and the request chain starts.
     */
    @Override
    protected void loadData() {
        initView();
        if (!FeatureSwitch.isEnabled(privileges, "801101104102102")) {
            repairButton.setVisibility(View.GONE);
        } else {
            repairButton.setVisibility(View.VISIBLE);
            repairButton.setOnClickListener(this);
        }
        initAction();
        showProgressDialog(true);
        loadPointsByGroup();
    }

    /**
     * The fault row opens the fault list. Pull-to-refresh reruns the request chain, through
     * onRefresh, without the progress dialog.
     */
    private void initAction() {
        faultLayout.setOnClickListener(this::onFaultListClick);
        statusIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(faultNum)) {
                    if ("0".equals(alarmNum)) {
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Items that are GroupDataListBean get view type 1, drawn by DeviceBlockViewHolder with the
     * station, uuid and device type. Any other item, such as the placeholder Object that addGroups
     * inserts, gets type 2 and the chart holder.
     */
    private void initAdapter() {
        adapter = new ExRecyclerViewAdapter<Object>(getContext()) {
            @Override
            public int getViewType(int position) {
                Object item = getItem(position);
                return item instanceof BasicDeviceBean.GroupDataListBean ? 1 : 2;
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Recomputes the type from the item at viewType - 1 and picks the holder class
                // from that result.
                int type = getViewType(viewType - 1);
                if (type == 1) {
                    return new DeviceBlockViewHolder(getActivity(), parent, psId, uuid, deviceType);
                } else if (type == 2) {
                    return new DevicChartViewHolder(parent, ChinaDeviceBasicFragment.this);
                }
                return null;
            }
        };
    }


    /**
     * Inflates the header and footer once. The adapter's header and footer ItemViews later return
     * these same views, so the field lookups made here stay valid for the life of the view.
     */
    private void initView() {
        refreshLayout = getView().findViewById(R.id.srl_view);
        // Hides the repair button here. loadData then shows it again when the feature switch
        // allows.
        getView().findViewById(R.id.tv_repair).setVisibility(View.GONE);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.china_header_device_basic_info, recyclerView, false);
        statusIconView = headerView.findViewById(R.id.device_status);
        statusTextView = headerView.findViewById(R.id.tv_status_num);
        deviceStatusView = headerView.findViewById(R.id.tv_device_status);
        faultLayout = headerView.findViewById(R.id.rl_fault);
        updateLayout = headerView.findViewById(R.id.rl_update);
        faultTypeView = headerView.findViewById(R.id.tv_current_fail);
        updateTimeView = headerView.findViewById(R.id.tvPointUpdateTime);
        faultNumView = headerView.findViewById(R.id.tv_fault_num);
        // Appends a placeholder until a successful points response sets the real update time.
        updateTimeView.append("--");
        // For device type "50" the header hides both the fault row and the update-time row.
        if (deviceType.equals("50")) {
            faultLayout.setVisibility(View.GONE);
            updateLayout.setVisibility(View.GONE);
        }
        pointNoDataView = headerView.findViewById(R.id.tv_point_no_data);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.china_footer_device_basic_info, recyclerView, false);
        deviceNameView = footerView.findViewById(R.id.device_name);
        operTimeView = footerView.findViewById(R.id.oper_time);
        deviceModelView = footerView.findViewById(R.id.device_model);
        deviceProView = footerView.findViewById(R.id.device_pro);
        igbtView = footerView.findViewById(R.id.tv_igbt);
        factoryView = footerView.findViewById(R.id.device_pro_factry);
        deviceInfoLayout = footerView.findViewById(R.id.ll_device_info);
        deviceNoDataView = footerView.findViewById(R.id.tv_device_no_data);
        View footerBottom = footerView.findViewById(R.id.lly_bottom);
        TextView titleView = footerView.findViewById(R.id.tv_name);
        titleView.setText(R.string.I18N_COMMON_DEVICE_INFO);
        ImageView arrowIcon = footerView.findViewById(R.id.iv_icon);
        // Tapping the footer title toggles the details body. The arrow icon is chosen after the
        // toggle, so it matches the new state.
        footerView.findViewById(R.id.lly_footer_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerBottom.setVisibility((footerBottom.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE));
                arrowIcon.setImageResource(footerBottom.getVisibility() == View.VISIBLE ? R.drawable.homeplus_icon_collapse_normal : R.drawable.homeplus_icon_unfold_normal);
            }
        });
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_point_list);
        layoutManager = new DynamicScrollableManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        repairButton = (BaseButton) getView().findViewById(R.id.tv_repair);
        // Stays disabled until the first points request finishes. Its onFinish enables the button
        // whatever the outcome.
        repairButton.setEnabled(false);
    }

    /**
     * Reloads the whole chain with the dialog for any returning activity, whatever the request or
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(true);
        loadPointsByGroup();
    }

    /**
     * Reads the station id, model id, ps_key, device type and uuid from the host activity's
     * intent. It reads the type name and fixed flag from the arguments set by newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsActivity = (ChinaDeviceDetailsActivity) getActivity();
        psId = detailsActivity.getIntent().getStringExtra("ps_id");
        deviceModelId = detailsActivity.getIntent().getStringExtra("device_model_id");
        intentExtras = getActivity().getIntent().getExtras();
        psKey = intentExtras.getString("ps_key");
        deviceType = intentExtras.getString("device_type");
        uuid = intentExtras.getString("uuid");
        if (intentExtras.getSerializable("privileges") != null) {
            privileges = (List<AuthorityPo>) intentExtras.getSerializable("privileges");
        }
        if (getArguments()!=null){
            deviceTypeName = getArguments().getString("device_type_name");
            // The key "is_fixd" must match the one written in newInstance, or the default false is
            // used.
            isFixed=getArguments().getBoolean("is_fixd",false);
        }
        // Created in onCreate, so it is bound to the main looper. It runs the delayed scroll
        // re-enable after the device info loads.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homeplus_fragment_device_basic, null);
    }

    /**
     * Drops any pending delayed enableScroll so it cannot run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void onFaultListClick(View view) {
        AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Overview-FaultList");
        // Passes the device name from the activity intent rather than the name in the loaded
        // device info.
        ChinaDeviceFaultListActivity.launch(requireActivity(), psId, psKey, getActivity().getIntent().getStringExtra("device_name"));
    }


    /**
     * Unlike loadData it opens no progress dialog, because the swipe layout shows its own spinner.
     */
    private void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Overview-Pulltorefresh");
        loadPointsByGroup();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == repairButton.getId()) {
            PageTracker.INSTANCE.getTracker().trackClick();
            // Hands over deviceModel, which loadDeviceInfo sets. deviceName is passed as it stands
            // in this fragment.
            RepairFaultActivity.start2(detailsActivity, psId, psKey, deviceType, deviceTypeName, deviceModel, deviceName);
        }
    }

    /**
     * Called from the last request's onFinish. It posts "show_animator" on the default EventBus to
     * any subscriber, stops the swipe spinner only if it is running, and dismisses the dialog.
     */
    public void finishRefresh() {
        EventBus.getDefault().post("show_animator");
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        cancelProgressDialog();
    }

    /**
     * Starts the chain and clears the merged lists first. Scrolling is disabled until
     * loadDeviceInfo turns it back on 300 ms after the chain ends.
     */
    public void loadPointsByGroup() {
        pointList.clear();
        allGroups.clear();
        Map<String, Object> parms = new HashMap<>();
        parms.put("ps_key", psKey);
        parms.put("device_type", deviceType);
        parms.put("need_time_trans", "1");
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(false);
        }
        HttpRequest.getDevicePointsByGroup(parms, new HttpGlobalHandlerCallback<BasicDeviceBean>() {
            @Override
            public void onSuccess(JsonResults<BasicDeviceBean> result) {
                try {
                    BasicDeviceBean resultData = result.getResult_data();
                    if (CollectionUtils.isNotEmpty(resultData.getGroup_data_list())) {
                        // Converts the compact yyyyMMddHHmmss timestamp to a dashed, readable
                        // form. An empty conversion result falls back to "--".
                        String updateTime = DateUtil.convert(resultData.getLast_update_time(), "yyyyMMddHHmmss",
                                "yyyy-MM-dd HH:mm:ss");
                        if (!StringUtils.isNotEmpty(updateTime)) {
                            updateTime = "--";
                        }
                        pointsByGroup = resultData.formatData();
                        pointGroups = resultData.getGroup_data_list();
                        final String finalUpdateTime = updateTime;
                        // Posts the text change through the RecyclerView so it runs on the UI
                        // thread, whatever thread the callback uses.
                        recyclerView.post(() -> {
                            updateTimeView.setText(finalUpdateTime);
                            setPointNoDataVisible(false);
                        });
                    } else {
                        // An empty group list or any exception while reading the response shows
                        // the header's no-data text.
                        setPointNoDataVisible(true);
                    }
                } catch (Exception e) {
                    setPointNoDataVisible(true);
                }
            }

            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
                setPointNoDataVisible(true);
            }

            // Runs after success or error. It enables repair and always moves on to the
            // status-groups request.
            @Override
            public void onFinish() {
                repairButton.setEnabled(true);
                loadDeviceStatusGroups();
            }
        }).execute(this);
    }

    /**
     * Second step of the chain. It goes ahead when either this response or the earlier points
     * response has groups; when both are empty it shows the no-data text.
     */
    private void loadDeviceStatusGroups() {
        HttpRequest.getDeviceStatusDataByGroup(uuid, new HttpGlobalHandlerCallback<BasicDeviceBean>() {
            @Override
            public void onSuccess(JsonResults<BasicDeviceBean> result) {
                try {
                    BasicDeviceBean resultData = result.getResult_data();
                    if (CollectionUtils.isNotEmpty(resultData.getGroup_data_list())
                            || CollectionUtils.isNotEmpty(pointGroups)) {
                        // Merges on a background thread: point groups and points first, then
                        // status groups and points. Every view change inside goes back to the UI
                        // thread.
                        new Thread(() -> {
                            statusPoints = resultData.formatData();
                            statusGroups = resultData.getGroup_data_list();
                            if (CollectionUtils.isNotEmpty(pointGroups)) {
                                allGroups.addAll(pointGroups);
                                pointList.addAll(pointsByGroup);
                            }
                            if (CollectionUtils.isNotEmpty(statusPoints)) {
                                allGroups.addAll(statusGroups);
                                pointList.addAll(statusPoints);
                            }
                            // On the first load it builds the adapter, fills it, and attaches the
                            // shared header and footer views. It binds deviceBean, which is still
                            // null before the first device-info response, so only the info layout
                            // is shown. Later loads clear the adapter and refill it from
                            // allGroups.
                            if (recyclerView.getAdapter() == null) {
                                recyclerView.post(() -> {
                                    initAdapter();
                                    recyclerView.setAdapter(adapter);
                                    addGroups(allGroups);
                                    adapter.removeAllFooter();
                                    adapter.addHeader(new ExRecyclerViewAdapter.ItemView() {
                                        @Override
                                        public View onCreateView(ViewGroup viewGroup) {
                                            return headerView;
                                        }

                                        @Override
                                        public void onBindView(View view) {

                                        }
                                    });
                                    adapter.addFooter(new ExRecyclerViewAdapter.ItemView() {
                                        @Override
                                        public View onCreateView(ViewGroup parent) {
                                            return footerView;
                                        }

                                        @Override
                                        public void onBindView(View headerView) {

                                        }
                                    });
                                    bindDeviceInfo(deviceBean);
                                });
                            } else if (detailsActivity != null) {
                                detailsActivity.runOnUiThread(() -> {
                                    adapter.clear();
                                    addGroups(allGroups);
                                    adapter.notifyDataSetChanged();
                                });
                            }
                        }).start();
                    } else {
                        setPointNoDataVisible(true);
                    }
                } catch (Exception e) {
                    setPointNoDataVisible(true);
                }
            }

            // A failed status request shows the footer's no-data text. onFinish still goes on to
            // the device info.
            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
                setDeviceInfoVisible(true);
            }

            @Override
            public void onFinish() {
                loadDeviceInfo();
            }
        }).execute(this);
    }

    /**
     * Last step. It stores the device bean and model for the repair launch and binds the header
     * and footer. Any exception while binding shows the device no-data text.
     */
    private void loadDeviceInfo() {
        HttpRequest.getDeviceInfoChina(uuid, new HttpGlobalHandlerCallback<DeviceBean>() {
            @Override
            public void onSuccess(JsonResults<DeviceBean> result) {
                try {
                    deviceBean = result.getResult_data();
                    deviceModel=result.getResult_data().getDevice_model();
                    bindDeviceInfo(deviceBean);
                } catch (Exception e) {
                    setDeviceInfoVisible(true);
                }
            }

            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
                setDeviceInfoVisible(true);
            }

            // Ends the refresh and dialog, then turns scrolling back on 300 ms later through the
            // handler. onDestroy cancels that callback.
            @Override
            public void onFinish() {
                finishRefresh();
                if (handler != null) {
                    handler.postDelayed(() -> enableScroll(), 300);
                }
            }

            private void enableScroll() {
                if (layoutManager != null) {
                    layoutManager.setScrollEnabled(true);
                }
            }
        }).execute(this);
    }


    /**
     * Takes a raw List so that a plain Object can be inserted among the group beans; getViewType
     * maps that Object to the chart holder.
     */
    private void addGroups(List pointGroups) {
        // storage device types get an extra chart item after the first group
        if (pointGroups.size() > 0 && ("1".equals(deviceType)
                || "14".equals(deviceType))) {
            // Inserts at index 1, which is valid for any non-empty list. For example, [A, B]
            // becomes [A, chart, B], and [A] becomes [A, chart]. This changes the list passed in,
            // here allGroups.
            pointGroups.add(1, new Object());
        }
        adapter.addAll(pointGroups);
    }


    /**
     * Returns early once the fragment view is gone, since an async callback may call it late. It
     * shows the info layout even for a null device; with a null device it leaves all text
     * unchanged.
     */
    private void bindDeviceInfo(DeviceBean deviceBean) {
        if (getView() == null) {
            return;
        }
        final DeviceBean device = deviceBean;
        setDeviceInfoVisible(false);
        boolean showStatus = false;
        if (device != null) {
            faultTypeView.setText(TextUtils.isEmpty(device.getFault_type_name()) ? ResourceUtils.getStringByKey("I18N_COMMON_NOTHING") : device.getFault_type_name());
            deviceNameView.setText(StringUtils.isNotEmpty(device.getDevice_name()) ? device.getDevice_name() : "--");
            setParentVisibility(device.getDevice_name(), deviceNameView);
            // A value with a time part is shortened to yyyy-MM-dd. A date-only or unparsable value
            // is shown as received, and null or empty shows "--".
            String operTime = null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = sdf.parse(device.getOper_time());
                operTime = DateUtil.format(date, "yyyy-MM-dd");
            } catch (Exception e) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    Date date = sdf.parse(device.getOper_time());
                    operTime = device.getOper_time();
                } catch (Exception e1) {
                    operTime = device.getOper_time();
                }
            }
            operTimeView.setText(StringUtils.isNotEmpty(operTime) ? operTime : "--");
            setParentVisibility(operTime, operTimeView);
            deviceModelView.setText(StringUtils.isNotEmpty(device.getDevice_model()) ? device.getDevice_model() : "--");
            setParentVisibility(device.getDevice_model(), deviceModelView);
            deviceProView.setText(StringUtils.isNotEmpty(device.getDevice_pro_sn()) ? device.getDevice_pro_sn() : "--");
            setParentVisibility(device.getDevice_pro_sn(), deviceProView);
            // The copy icon shows only when a serial number exists. The click copies the serial of
            // the device bound here.
            View iconCopy = footerView.findViewById(R.id.icon_sn_copy);
            if (StringUtils.isNotEmpty(device.getDevice_pro_sn())) {
                iconCopy.setVisibility(View.VISIBLE);
            } else {
                iconCopy.setVisibility(View.GONE);
            }
            iconCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtils.copy(v.getContext(), device.getDevice_pro_sn());
                }
            });
            factoryView.setText(StringUtils.isNotEmpty(device.getFactory_name()) ? device.getFactory_name() : "--");
            setParentVisibility(device.getFactory_name(), factoryView);
            if (TextUtils.isEmpty(device.getIgbt_code())
                    && TextUtils.isEmpty(device.getIgbt_name())) {
                // An empty string makes setParentVisibility hide the whole IGBT row.
                setParentVisibility("", igbtView);
            } else {
                String name;
                // Joins the colon resource and the IGBT name, falling back to the code when the
                // name is empty.
                name = MessageFormat.format("{0} {1}", ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_COLON), TextUtils.isEmpty(device.getIgbt_name()) ? device.getIgbt_code() : device.getIgbt_name());
                igbtView.setText(name);
            }
            // Unparsable or null counts leave the parsed value at 0. The raw strings are still
            // kept in the fields.
            faultNum = device.getFault_num();
            int fNum = 0;
            try {
                fNum = Integer.parseInt(faultNum);
            } catch (NumberFormatException e) {

            }
            alarmNum = device.getAlarm_num();
            int aNum = 0;
            try {
                aNum = Integer.parseInt(alarmNum);
            } catch (NumberFormatException e) {

            }
            // A status of "0" or "--" shows offline. That wins over the fault or warning icon, but
            // the fault-type color below is still set.
            if ("0".equals(device.getDevice_status()) || "--".equals(device.getDevice_status())) {
                showStatus = true;
                statusIconView.setText("&#xe706;");
                statusIconView.setTextColor(getResources().getColor(R.color.offline_color));
                statusTextView.setText(getString(R.string.I18N_COMMON_OFFLINE));
                statusTextView.setTextColor(getResources().getColor(R.color.text_light));
                statusTextView.setTextColor(getResources().getColor(R.color.text_light));
            }
            // Faults outrank alarms. With fNum 1 and aNum 2, the fault icon and red color are used
            // and "+ 3" is appended to the fault type. A single fault appends nothing.
            if (fNum > 0) {
                if (!showStatus) {
                    statusIconView.setText("&#xe635;");
                    statusTextView.setText(getString(R.string.I18N_COMMON_FAULT));
                    statusIconView.setTextColor(getResources().getColor(R.color.error_color));
                    statusTextView.setTextColor(getResources().getColor(R.color.error_color));
                }
                faultTypeView.setTextColor(getResources().getColor(R.color.error_color));
                if ((fNum + aNum) > 1) {
                    faultTypeView.append("+ " + (fNum + aNum));
                }
            } else if (aNum > 0) {
                if (!showStatus) {
                    statusIconView.setText("&#xe62a;");
                    statusTextView.setText(getString(R.string.I18N_COMMON_WARN));
                    statusIconView.setTextColor(getResources().getColor(R.color.alarm_color));
                    statusTextView.setTextColor(getResources().getColor(R.color.alarm_color));
                }
                faultTypeView.setTextColor(getResources().getColor(R.color.alarm_color));
                if ((fNum + aNum) > 1) {
                    faultTypeView.append("+ " + (fNum + aNum));
                }
            } else {
                if (!showStatus) {
                    statusIconView.setText("&#xe620;");
                    statusTextView.setText(ResourceUtils.getStringByKey("I18N_COMMON_STATE_NORMAL"));
                    statusIconView.setTextColor(getResources().getColor(R.color.run_color));
                }
            }
            // The combined count for the header uses StringUtils.toInt. For example, fault "2" and
            // alarm "1" show "3" in red, and zero shows the "nothing" text in grey.
            int status_num = StringUtils.toInt(faultNum) + StringUtils.toInt(alarmNum);
            if (status_num > 0) {
                faultNumView.setText(String.valueOf(status_num));
                faultNumView.setTextColor(getResources().getColor(R.color.color_f44336));
            } else {
                faultNumView.setText(ResourceUtils.getString(R.string.I18N_COMMON_NOTHING));
                faultNumView.setTextColor(getResources().getColor(R.color.grey_9));
            }
        }
    }

    /**
     * Shows or hides the whole row around the view; an empty or null value hides it. The view must
     * sit two levels below that row.
     */
    private void setParentVisibility(String pramas, View view) {
        //取上上一级
        if (TextUtils.isEmpty(pramas)) {
            ((View) ((View) view.getParent()).getParent()).setVisibility(View.GONE);
        } else {
            ((View) ((View) view.getParent()).getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the footer's no-data text in place of the details layout, and false does the
     * reverse.
     */
    private void setDeviceInfoVisible(boolean isSet) {
        if (isSet) {
            deviceInfoLayout.setVisibility(View.GONE);
            deviceNoDataView.setVisibility(View.VISIBLE);
        } else {
            deviceNoDataView.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setPointNoDataVisible(boolean isSet) {
        if (isSet) {
            pointNoDataView.setVisibility(View.VISIBLE);
        } else {
            pointNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * The argument keys written here are read back in onCreate. The station and device ids come
     * from the activity intent, not from these arguments.
     */
    public static ChinaDeviceBasicFragment newInstance(String type, boolean isFixed) {

        Bundle args = new Bundle();
        args.putString("device_type_name", type);
        args.putBoolean("is_fixd",isFixed);
        ChinaDeviceBasicFragment fragment = new ChinaDeviceBasicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        PageTracker.INSTANCE.getTracker().trackPageVisible("BasicInfo");
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPsKey() {
        return psKey;
    }

    public String getPsId() {
        return psId;
    }

    public String getUuid() {
        return uuid;
    }


    /**
     * Unregisters the real-time listener before the views go away, but only when a key is set.
     */
    @Override
    public void onDestroyView() {
        if (!TextUtils.isEmpty(mqttKey)) {
            BusinessMQTTManager.getInstance().removeListener(mqttKey, mqttListener);
        }
        super.onDestroyView();
    }

    /**
     * Each message is parsed into RealTimeDataBean, and initDataFormat runs before the value map
     * is read.
     */
    private BaseMQTTConnect.MQTTListener mqttListener = new BaseMQTTConnect.MQTTListener() {
        @Override
        public void onDataReceived(String json) {
            LogUtil.d("DeviceBasicFragment", "BaseMQTTConnect.MQTTListener" + "    " + json);
            RealTimeDataBean realTimeDataBean = JSON.parseObject(json, RealTimeDataBean.class);
            realTimeDataBean.initDataFormat();
            updatePointValues(realTimeDataBean);
        }
    };

    /**
     * For each point, the live value is looked up by point id. A point is skipped when there is no
     * subscription data, the value is empty, or the subscription has no entry for it.
     */
    private void updatePointValues(RealTimeDataBean realTimeDataBean) {
        if (CollectionUtils.isNotEmpty(pointList)) {
            Map<String, String> valuesMap = realTimeDataBean.getHashMap();
            for (PointPo pointPo : pointList) {
                String realValue = valuesMap.get(pointPo.getPoint_id());
                if (subscribeBean != null && !TextUtils.isEmpty(realValue)) {
                    DataSubscribeBean.PointBean point = subscribeBean.getPointBean(pointPo.getPoint_id());
                    if (point != null) {
                        String unit = point.getPoint_data_unit();
                        // Defaults to two digits. A coefficient other than 1 scales the value and
                        // switches to the show unit; for example, "1500" with 0.001 becomes 1.5.
                        // When a parse fails, the steps done before it are kept.
                        Integer size = 2;
                        try {
                            Float coefficient = Float.valueOf(point.getCoefficient());
                            if (coefficient != 1.0f) {
                                realValue = String.valueOf(Float.valueOf(realValue) * coefficient);
                                unit = point.getShow_unit();
                            }
                            size = Integer.valueOf(point.getValid_size());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The formatter returns value and unit joined by "@". With fewer than two
                        // parts after the split, the point keeps its old value.
                        realValue = NumberUtils.formatNumber(realValue, unit, size, true, true);
                        String[] values = realValue.split("@");

                        if (values.length >= 2) {
                            pointPo.setValue(values[0]);
                            pointPo.setUnit(values[1]);
                        }
                    }
                }
            }
            if (recyclerView.getAdapter() == null) {
                recyclerView.post(() -> {
                });
            }
            // Live data for a non-empty point list hides the header's no-data text on the UI
            // thread.
            recyclerView.post(() -> hidePointNoData());
        }
    }
    private void hidePointNoData(){
        setPointNoDataVisible(false);
    }
}

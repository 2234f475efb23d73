/*
 * Shows one device's basic-info tab: a list of point rows with a header (status, data update time,
 * no-point tip) and a footer (name, commissioning time, model, serial, factory, IGBT). Each load
 * or pull-to-refresh runs three requests in a chain: loadPointGroups fetches the title groups, its
 * onFinish starts loadPointData for the status values, and that onFinish starts loadDeviceInfo for
 * the footer and status icon. pointList is shared with PointShowAdapter, so rows are rebuilt into
 * it and the adapter is told to redraw. An MQTT listener, when data arrives, rewrites values and
 * units of those same rows in place.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.NumberFormatUtils;
import com.priberel.libbase.utils.analytics.AnalyticsHelper;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.PointShowAdapter;
import com.priberel.libhomeplus.bean.DeviceBean;
import com.priberel.libhomeplus.ui.fault.detail.RepairFaultActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class DeviceBasicFragment extends BaseViewPagerFragment implements View.OnClickListener {

    /**
     * Device id read from the activity intent in onCreate; used by the status data and device info
     * requests.
     */
    private String uuid;
    private Bundle intentExtras;
    private String psId;
    private String psKey;
    private String deviceType;
    private TextView deviceNameView;
    private TextView operTimeView;
    private TextView deviceModelView;
    private TextView deviceProView;
    private TextView deviceProFactoryView;
    private LinearLayout proLayout;
    private RecyclerView recyclerView;
    private TextView statusNumView;
    private TextView statusIconView;
    private LinearLayout deviceInfoLayout;
    private TextView noDeviceDataView;
    private TextView noPointDataView;

    /**
     * Rows from the group-definition request, placed before the status rows each time
     * processGroupData builds the list. It is replaced only when that response has groups, so a
     * refresh that returns none keeps the previous titles.
     */
    private List<PointTitlePo> titlePoints = new ArrayList<>();
    /**
     * The list the adapter draws. It is cleared when loadPointGroups starts and appended to on the
     * UI thread; updatePointValues edits its items in place before asking the adapter to redraw.
     */
    private List<PointTitlePo> pointList = new ArrayList<>();
    private PointShowAdapter pointAdapter;

    /**
     * Group list from the title request; together with the status groups it decides whether the
     * no-data branch is taken.
     */
    private List<BasicDeviceBean.GroupDataListBean> titleGroups = new ArrayList<>();
    /**
     * Title groups followed by status groups. It is cleared at each refresh and filled on the
     * worker thread in processGroupData.
     */
    private List<BasicDeviceBean.GroupDataListBean> groupDataList = new ArrayList<>();

    private View headerView;
    private View footerView;
    private DeviceBean deviceBean;
    private BaseButton repairButton;
    private String deviceModel;
    private String deviceProSn;
    /**
     * Both counts start as "0", so tapping the status icon does nothing until device info sets
     * them.
     */
    private String faultCount = "0";
    private String alarmCount = "0";
    private TextView updateTimeTitleView;
    private TextView deviceStatusView;
    private String deviceTypeName;
    private DeviceDetailsActivity detailsActivity;

    /**
     * Set from the is_fixd argument. When true, bindDeviceInfo draws the point update time in red
     * at 14sp instead of 12sp.
     */
    private Boolean isFixed;
    private TextView pointUpdateTimeView;
    private SgSwipeRefreshLayout refreshLayout;

    protected String placeholder = "";

    private LinearLayout igbtLayout;
    private TextView igbtView;
    private String chargingDeviceType;

    /**
     * Starts from the application's privileges; onCreate replaces it when the intent carries a
     * privileges extra. It is read by the feature switch check in loadData.
     */
    List<AuthorityPo> privileges = BaseApplication.getInstance().getPrivileges();

    /**
     * Wires the status icon and pull-to-refresh. A refresh reruns the whole three-request chain
     * from loadPointGroups.
     */
    private void initAction() {

        statusIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is on the raw strings, so a null count or "00" also counts as not zero.
                // For example, faultCount "0" with alarmCount "2" opens the page.
                if (!"0".equals(faultCount) || !"0".equals(alarmCount)) {
                    detailsActivity.showNotCloseFaultPage();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                loadPointGroups();
            }
        });
    }

    /**
     * Needs the fragment's view, so it can only run after onCreateView; loadData is the caller.
     */
    private void initView() {
        refreshLayout = getView().findViewById(R.id.srl_view);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.hp_header_device_basic_info, recyclerView, false);
        statusIconView = (TextView) headerView.findViewById(R.id.device_status);
        statusNumView = (TextView) headerView.findViewById(R.id.tv_status_num);
        updateTimeTitleView = headerView.findViewById(R.id.tvUpdateTimeTitle);
        deviceStatusView = headerView.findViewById(R.id.tv_device_status);
        pointUpdateTimeView = headerView.findViewById(R.id.tvPointUpdateTime);

        noPointDataView = headerView.findViewById(R.id.tv_point_no_data);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.hp_footer_device_basic_info, recyclerView, false);
        deviceNameView = (TextView) footerView.findViewById(R.id.device_name);
        operTimeView = (TextView) footerView.findViewById(R.id.oper_time);
        deviceModelView = (TextView) footerView.findViewById(R.id.device_model);
        proLayout = footerView.findViewById(R.id.ll_device_pro);
        deviceProView = (TextView) footerView.findViewById(R.id.device_pro);
        deviceProFactoryView = (TextView) footerView.findViewById(R.id.device_pro_factry);
        deviceInfoLayout = footerView.findViewById(R.id.ll_device_info);
        noDeviceDataView = footerView.findViewById(R.id.tv_device_no_data);
        igbtLayout = footerView.findViewById(R.id.lly_igbt);
        igbtView = footerView.findViewById(R.id.tv_igbt);
        // Label text is the update-time word, a colon string and a trailing space, with the time
        // itself shown in pointUpdateTimeView.
        updateTimeTitleView.setText(MessageFormat.format("{0}{1} ", getString(R.string.I18N_COMMON_DATA_UPDATE_TIME), getString(R.string.I18N_COMMON_COLON)));
        recyclerView = getView().findViewById(R.id.rv_point_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setFocusable(false);
        repairButton = getView().findViewById(R.id.tv_repair);
        // Stays disabled until loadPointData's onFinish, which enables it whether that request
        // succeeded or failed.
        repairButton.setEnabled(false);
    }

    /**
     * Last request of the chain. Any exception while reading the result, such as a null
     * result_data, shows the no-device tip instead of the footer fields.
     */
    private void loadDeviceInfo() {
        HttpRequest.getDeviceInfo(uuid, new HttpGlobalHandlerCallback<DeviceBean>() {

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                showNoDeviceData(true);
            }

            @Override
            public void onFinish() {

                // Runs after success or error, so the "show_animator" event is posted on every
                // load.
                postShowAnimator();
            }

            @Override
            public void onSuccess(JsonResults<DeviceBean> jsonResults) {
                try {
                    deviceBean = jsonResults.getResult_data();
                    // Model and serial are kept for the repair screen opened from onClick.
                    deviceModel = jsonResults.getResult_data().getDevice_model();
                    deviceProSn = deviceBean.getDevice_pro_sn();

                    bindDeviceInfo(deviceBean);
                } catch (Exception jex) {
                    showNoDeviceData(true);
                }
            }
        }).bindTo(this);
    }

    /**
     * Second request of the chain, fetching status values for this uuid. Its onFinish starts the
     * device info request, so the footer is filled only after the points.
     */
    private void loadPointData() {
        HttpRequest.getDeviceStatusDataByGroup(uuid, new HttpGlobalHandlerCallback<BasicDeviceBean>() {

            // Builds the adapter over pointList with the status groups and attaches the header and
            // footer. bindDeviceInfo here usually sees deviceBean still null on first load, so
            // only the update-time styling and showing the device info layout apply.
            private void createAdapter(BasicDeviceBean result_data) {

                pointAdapter = new PointShowAdapter(getContext(), pointList, psId, uuid, deviceType, result_data.getGroup_data_list());
                recyclerView.setAdapter(pointAdapter);
                pointAdapter.setHeaderView(headerView);
                pointAdapter.setFooterView(footerView);
                bindDeviceInfo(deviceBean);
            }

            private void updateTitles() {
                pointAdapter.setTitles(pointList);
            }

            private void updateNoPointData() {
                showNoPointData(false);
            }

            // Runs on a worker thread; view updates are posted back to the UI thread
            private void processGroupData(BasicDeviceBean result_data) {
                StringUtils.logLastUpdate(DateUtil.formatLastUpdateTime(result_data.getLast_update_time()));
                List<PointTitlePo> rows = new ArrayList<>(titlePoints);
                rows.addAll(result_data.formatData());
                recyclerView.post(() -> pointList.addAll(rows));
                groupDataList.addAll(titleGroups);
                if (CollectionUtils.isNotEmpty(result_data.getGroup_data_list())) {
                    groupDataList.addAll(result_data.getGroup_data_list());
                }
                // Whether an adapter exists is read here, off the UI thread. The first load
                // creates one, and later refreshes only redraw it.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.post(() -> createAdapter(result_data));
                } else {
                    if (detailsActivity != null) {
                        detailsActivity.runOnUiThread(() -> updateTitles());
                    }
                }
                recyclerView.post(() -> updateNoPointData());
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                showNoPointData(true);
            }

            // Runs after success or error: it enables repair, starts the device info request,
            // closes the progress dialog and stops the refresh spinner.
            @Override
            public void onFinish() {
                repairButton.setEnabled(true);
                loadDeviceInfo();
                cancelProgressDialog();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(JsonResults<BasicDeviceBean> jsonResults) {
                try {
                    BasicDeviceBean result_data = jsonResults.getResult_data();
                    // Takes the no-data branch only when both the status groups and the title
                    // groups are empty. If the first request returned groups but this one none,
                    // the title rows alone are still shown through processGroupData.
                    if (!CollectionUtils.isNotEmpty(result_data.getGroup_data_list())
                            && !CollectionUtils.isNotEmpty(titleGroups)) {

                        showNoPointData(true);
                        // The no-data tip, the status and the device info live in the header and
                        // footer, which only an adapter shows.
                        if (recyclerView.getAdapter() == null) {
                            createPointAdapter();
                        }
                    } else {
                        // Status rows are built on a new thread; processGroupData posts its view
                        // changes back.
                        new Thread(() -> processGroupData(result_data)).start();

                    }
                } catch (Exception jex) {
                    showNoPointData(true);
                }

            }
        }).bindTo(this);
    }

    /**
     * Swaps the footer between the device fields and the no-device tip.
     */
    private void showNoDeviceData(boolean isShow) {
        if (isShow) {
            deviceInfoLayout.setVisibility(View.GONE);
            noDeviceDataView.setVisibility(View.VISIBLE);
        } else {
            noDeviceDataView.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the no-point tip inside the header.
     */
    private void showNoPointData(boolean isShow) {
        if (isShow) {
            noPointDataView.setVisibility(View.VISIBLE);
        } else {
            noPointDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an adapter with no status groups; it is used in the no-data branch and by
     * updatePointValues when no adapter exists yet.
     */
    private void createPointAdapter() {
        pointAdapter = new PointShowAdapter(getContext(), pointList, psId, uuid, deviceType, null);
        recyclerView.setAdapter(pointAdapter);
        pointAdapter.setHeaderView(headerView);
        pointAdapter.setFooterView(footerView);
        bindDeviceInfo(deviceBean);
    }

    private void hideNoPointData() {
        showNoPointData(false);
    }

    /**
     * The argument keys must match those read in onCreate, including the spelling "is_fixd".
     */
    public static DeviceBasicFragment newInstance(String deviceTypeName, boolean isFixed, String chargingDeviceType) {
        DeviceBasicFragment fragment = new DeviceBasicFragment();
        Bundle args = new Bundle();
        args.putString("device_type_name", deviceTypeName);
        args.putBoolean("is_fixd", isFixed);
        args.putString("charging_device_type", chargingDeviceType);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses each message into a RealTimeDataBean and prepares its format before updatePointValues
     * reads its map; the update runs on the thread that delivers the message.
     */
    private BaseMQTTConnect.MQTTListener mqttListener = new BaseMQTTConnect.MQTTListener() {
        @Override
        public void onDataReceived(String jsonObject) {
            LogUtil.d("DeviceBasicFragment", "BaseMQTTConnect.MQTTListener    " + jsonObject);
            RealTimeDataBean data = JSON.parseObject(jsonObject, RealTimeDataBean.class);
            data.initDataFormat();
            updatePointValues(data);
        }
    };

    /**
     * Does nothing at all when pointList is empty. Otherwise, each row with a non-empty incoming
     * value and a matching subscribed point is scaled, rounded and split into value and unit, then
     * the adapter is created or redrawn.
     */
    private void updatePointValues(RealTimeDataBean data) {
        if (CollectionUtils.isNotEmpty(pointList)) {
            Map<String, String> pointsMap = data.getHashMap();
            for (PointPo pointPo : pointList) {
                String value = pointsMap.get(pointPo.getPoint_id());
                if (dataSubscribeBean != null && !TextUtils.isEmpty(value)) {
                    DataSubscribeBean.PointBean pointBean = dataSubscribeBean.getPointBean(pointPo.getPoint_id());
                    if (pointBean != null) {

                        String unit = pointBean.getPoint_data_unit();
                        Integer decimal = 2;
                        Float coefficient;
                        // If the coefficient is not 1 the value is multiplied and the show unit
                        // replaces the data unit; for example "1500" with coefficient "0.001"
                        // becomes "1.5". A coefficient or value that fails to parse skips scaling,
                        // and a bad valid size leaves 2 decimals.
                        try {
                            coefficient = Float.valueOf(pointBean.getCoefficient());
                            if (coefficient.floatValue() != 1) {
                                value = String.valueOf(Float.valueOf(value) * coefficient.floatValue());
                                unit = pointBean.getShow_unit();
                            }

                            decimal = Integer.valueOf(pointBean.getValid_size());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        value = NumberFormatUtils.formatValue(value, unit, decimal, true, true);
                        // The formatted text carries value and unit joined by "@"; text without
                        // "@" leaves the row's old value and unit.
                        String[] valuesDesc = value.split("@");
                        if (valuesDesc.length >= 2) {
                            pointPo.setValue(valuesDesc[0]);
                            pointPo.setUnit(valuesDesc[1]);
                        }
                    }
                }
            }
            if (recyclerView.getAdapter() == null) {
                recyclerView.post(() -> createPointAdapter());
            } else {
                // Called on the listener's thread, unlike the posted adapter creation.
                pointAdapter.setTitles(pointList);
            }
            recyclerView.post(() -> hideNoPointData());
        }
    }

    /**
     * Returns early when the view is gone, since request callbacks can arrive after it is
     * destroyed. It is called from both adapter builders and from the device info response; with a
     * null bean it only styles the update time and shows the device info layout.
     */
    private void bindDeviceInfo(DeviceBean deviceBean) {

        if (getView() == null) {
            return;
        }
        if (isFixed) {
            pointUpdateTimeView.setTextColor(getResources().getColor(R.color.red));
            pointUpdateTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            updateTimeTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            pointUpdateTimeView.setTextColor(getResources().getColor(R.color.text_light));
            pointUpdateTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            updateTimeTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        showNoDeviceData(false);

        if (deviceBean != null) {

            // The IGBT row is hidden only when both code and name are empty; the name is preferred
            // over the code.
            if (TextUtils.isEmpty(deviceBean.getIgbt_code()) && TextUtils.isEmpty(deviceBean.getIgbt_name())) {
                igbtLayout.setVisibility(View.GONE);
            } else {
                igbtView.setText(MessageFormat.format("{0} {1}", ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                        TextUtils.isEmpty(deviceBean.getIgbt_name()) ? deviceBean.getIgbt_code() : deviceBean.getIgbt_name()));
                igbtLayout.setVisibility(View.VISIBLE);
            }
        }
        if (deviceBean != null) {
            deviceNameView.setText(
                    StringUtils.isNotEmpty(deviceBean.getDevice_name()) ? deviceBean.getDevice_name() : "--");

            String operTime;
            // A full date-time is cut to its yyyy-MM-dd part. A date-only string, or one that
            // fails both parses, is shown as received, and "--" stands in when nothing is left.
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);    //注意：format的格式要与日期String的格式相匹配
                Date date1 = simpleDateFormat.parse(deviceBean.getOper_time());
                operTime = DateUtil.formatDate(date1, "yyyy-MM-dd");
            } catch (Exception e) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);    //注意：format的格式要与日期String的格式相匹配
                    Date date1 = simpleDateFormat.parse(deviceBean.getOper_time());
                    operTime = deviceBean.getOper_time();
                } catch (Exception ex) {
                    operTime = deviceBean.getOper_time();
                }
            }
            operTimeView
                    .setText(MessageFormat.format("{0} {1}", ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                            !StringUtils.isNotEmpty(operTime) ? "--" : operTime));

            // Device type "50" hides the serial row; nothing here shows it again.
            if (deviceType.equals("50")) {
                proLayout.setVisibility(View.GONE);
            }

            deviceModelView.setText(MessageFormat.format("{0} {1}", ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                    StringUtils.isNotEmpty(deviceBean.getDevice_model()) ? deviceBean.getDevice_model() : "--"));
            deviceProView.setText(MessageFormat.format("{0} {1}", ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                    StringUtils.isNotEmpty(deviceBean.getDevice_pro_sn()) ? deviceBean.getDevice_pro_sn() : "--"));

            // The copy icon appears only when a serial exists, and it copies the serial of the
            // bean bound last.
            View copyProSn = footerView.findViewById(R.id.icon_sn_copy);
            if (StringUtils.isNotEmpty(deviceBean.getDevice_pro_sn())) {
                copyProSn.setVisibility(View.VISIBLE);
            } else {
                copyProSn.setVisibility(View.GONE);
            }
            copyProSn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtils.copyToClipboard(v.getContext(), deviceBean.getDevice_pro_sn());
                }
            });

            deviceProFactoryView.setText(MessageFormat.format("{0} {1}", ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                    StringUtils.isNotEmpty(deviceBean.getFactory_name()) ? deviceBean.getFactory_name() : "--"));
            faultCount = deviceBean.getFault_count();

            // A null or non-numeric count parses as 0, since parseInt throws NumberFormatException
            // for both.
            int faultCountNum = 0;
            try {
                faultCountNum = Integer.parseInt(faultCount);
            } catch (NumberFormatException e) {
            }

            alarmCount = deviceBean.getAlarm_count();
            int alarmCountNum = 0;
            try {
                alarmCountNum = Integer.parseInt(alarmCount);
            } catch (NumberFormatException e) {
            }

            // A device_status of "0" or "--" shows offline. Otherwise faults win over alarms: 2
            // faults and 5 alarms show the fault icon with "2", and zero of both shows the running
            // icon with no number.
            if (!"0".equals(deviceBean.getDevice_status()) && !"--".equals(deviceBean.getDevice_status())) {

                if (faultCountNum > 0) {
                    statusIconView.setText("&#xe635;");
                    statusNumView.setText(deviceBean.getFault_count());
                    statusIconView.setTextColor(getResources().getColor(R.color.error_color));
                    statusNumView.setTextColor(getResources().getColor(R.color.text_regular));
                } else {
                    if (alarmCountNum > 0) {
                        statusIconView.setText("&#xe62a;");
                        statusNumView.setText(deviceBean.getAlarm_count());
                        statusIconView.setTextColor(getResources().getColor(R.color.alarm_color));
                        statusNumView.setTextColor(getResources().getColor(R.color.text_regular));
                    } else {
                        statusIconView.setText("&#xe620;");
                        statusNumView.setText("");
                        statusIconView.setTextColor(getResources().getColor(R.color.run_color));
                    }
                }
            } else {
                statusIconView.setText("&#xe706;");
                statusIconView.setTextColor(getResources().getColor(R.color.offline_color));
                statusNumView.setText(
                        getString(R.string.I18N_COMMON_OFFLINE));
                statusNumView.setTextColor(getResources().getColor(R.color.text_light));
            }

        }

    }

    /**
     * Builds the views, then wires the repair button only when the feature switch allows it, the
     * device type is not "50" and the charging type is not "51"; otherwise it hides the button.
     * Then it shows the progress dialog and starts the request chain.
     */
    @Override
    protected void loadData() {
        initView();

        if (FeatureSwitch.isEnabled(privileges, "801101104102102")
                && !deviceType.equals("50") && !"51".equals(chargingDeviceType)) {
            repairButton.setOnClickListener(this);
        } else {
            repairButton.setVisibility(View.GONE);
        }
        initAction();

        showProgressDialog(true);

        loadPointGroups();


    }

    /**
     * deviceModel and deviceProSn stay null until the device info response arrives, which comes
     * after the button is enabled.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == repairButton.getId()) {
            AnalyticsHelper.INSTANCE.getInstance().trackRepairClick();
            RepairFaultActivity.start2(detailsActivity, psId, psKey, deviceType, deviceTypeName, deviceModel, deviceProSn);
        }
    }

    /**
     * Casts the host to DeviceDetailsActivity and reads ps_id, ps_key, device_type and uuid from
     * its intent. Those values and the fragment arguments must be set before loadData runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detailsActivity = (DeviceDetailsActivity) getActivity();
        psId = detailsActivity.getIntent().getStringExtra("ps_id");
        intentExtras = getActivity().getIntent().getExtras();
        psKey = intentExtras.getString("ps_key");
        deviceType = intentExtras.getString("device_type");
        uuid = intentExtras.getString("uuid");
        if (intentExtras.getSerializable("privileges") != null) {
            privileges = (List<AuthorityPo>) intentExtras.getSerializable("privileges");
        }
        if (getArguments() != null) {
            deviceTypeName = getArguments().getString("device_type_name");
            isFixed = getArguments().getBoolean("is_fixd", false);
            chargingDeviceType = getArguments().getString("charging_device_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homeplus_fragment_device_basic, container, false);
    }

    /**
     * Removes the MQTT listener before the view goes away, but only if a subscription id was set.
     */
    @Override
    public void onDestroyView() {
        if (!TextUtils.isEmpty(mqttSubscribeId)) {
            BusinessMQTTManager.getInstance().removeListener(mqttSubscribeId, mqttListener);
        }
        super.onDestroyView();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        AnalyticsHelper.INSTANCE.getInstance().trackPageVisible("BasicInfo");
    }

    public void postShowAnimator() {
        EventBus.getDefault().post("show_animator");
    }

    /**
     * Key under which mqttListener is removed in onDestroyView; nothing is removed while it is
     * empty.
     */
    private String mqttSubscribeId;
    /**
     * Point definitions for live data. While it is null, updatePointValues leaves every row
     * unchanged but still redraws the adapter.
     */
    private DataSubscribeBean dataSubscribeBean;

    /**
     * First request of the chain. Clearing pointList and groupDataList first keeps a refresh from
     * appending rows after the previous ones.
     */
    public void loadPointGroups() {

        pointList.clear();
        groupDataList.clear();
        HttpRequest.getDevicePointsByGroup(psKey, deviceType, new HttpGlobalHandlerCallback<BasicDeviceBean>() {

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                showNoPointData(true);
            }

            // Runs after success or error, so the status request always follows, even when the
            // title request failed.
            @Override
            public void onFinish() {
                loadPointData();
            }

            @Override
            public void onSuccess(JsonResults<BasicDeviceBean> jsonResults) {
                try {
                    BasicDeviceBean result_data = jsonResults.getResult_data();
                    // The server time in yyyyMMddHHmmss form is shown as yyyy-MM-dd HH:mm:ss, or
                    // as "--" when the conversion gives nothing.
                    String time = DateUtil.convertDateFormat(result_data.getLast_update_time(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
                    pointUpdateTimeView.setText(!StringUtils.isNotEmpty(time) ? "--" : time);
                    if (CollectionUtils.isNotEmpty(result_data.getGroup_data_list())) {
                        titlePoints = result_data.formatData();
                        titleGroups = result_data.getGroup_data_list();
                    }
                } catch (Exception jex) {
                    jex.printStackTrace();
                }

            }
        }).bindTo(this);
    }


}

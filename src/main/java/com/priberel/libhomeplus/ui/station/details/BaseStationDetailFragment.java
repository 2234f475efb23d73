/*
 * Shared base for station-detail fragments: it finds the status, KPI, navigation and energy-flow
 * views in the layout, fills them from psDetailBean, and keeps the flow diagram and current-power
 * card live from MQTT. loadData binds the navigation and phone icons, runs initStatusViews,
 * initKpiViews and initErrorViews, and registers a connectivity receiver; subclasses then drive
 * initFlowLayout, bindKpiData, updateStatusIcon, showFlowGuide and requestSecondLevel.
 * requestSecondLevel asks the server about second-level data: an enabled switch leads to
 * subscribeMqtt and then to onMqttMessage, other switch states poll again every 5 seconds through
 * scheduleSecondLevelRetry. Navigation runs from loadAddressInfo through checkMapAndLocate to
 * LocationHelper, whose results come back through onAddressSuccess or onAddressFailed and are
 * forwarded to addressCallback. psId, stationType and psDetailBean must be set before these paths
 * run.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.amap.api.location.CoordinateConverter;
import com.priberel.isolarui.widget.EmptyErrorView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.RealTimeDataBean;
import com.priberel.libbase.mqtt.BaseMQTTConnect;
import com.priberel.libbase.mqtt.BusinessMQTTManager;
import com.priberel.libbase.mqtt.api.DataSubscribeBean;
import com.priberel.libbase.mqtt.api.SnSecondBean;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.ArrayUtils;
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libbase.utils.NumberFormatUtils;
import com.priberel.libbase.widget.PopupWindow.HandAuthorityDialog;
import com.priberel.libcreateplant.util.SpannableNoteHelper;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PsDetailBean;
import com.priberel.libhomeplus.ui.fault.FaultFragment;
import com.priberel.libhomeplus.ui.station.details.gridConnection.GridConnectionChooseActivity;
import com.priberel.libhomeplus.ui.station.details.views.FlowDataUpdater;
import com.priberel.libhomeplus.ui.station.details.views.FlowStateController;
import com.priberel.libhomeplus.ui.station.details.views.StationFlowLayout2;
import com.priberel.libhomeplus.widget.BubblePopupWindow;
import com.priberel.libhomeplus.widget.PlantKpiView;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.NetUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.permission.PermissionManager;
import com.elmelin.util.permission.PermissionResult;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 电站详情 Fragment 基类：电站状态、KPI、能量流程图、导航定位与秒级数据订阅的公共实现。
 */
public abstract class BaseStationDetailFragment extends BaseViewPagerFragment implements LocationHelper.AddressCallback {

    /**
     * Copied into a new list when the fragment instance is built, so privileges granted to the
     * application later are not seen here; FeatureSwitch.hasPrivilege checks it for the flow
     * diagram, the live power cell and the income description.
     */
    protected ArrayList<AuthorityPo> privileges = new ArrayList<>(BaseApplication.getInstance().getPrivileges());
    /**
     * Must be non-null before phone clicks, MQTT updates, navigation, flow guides or second-level
     * checks run, since each reads it without a null check.
     */
    protected PsDetailBean psDetailBean;

    protected String psId;
    /**
     * initFlowLayout compares this against "5" and against "4", "1" and "3"; any other value,
     * including null, hides the flow diagram.
     */
    protected String stationType;

    private FontIconView statusIcon;
    private FontIconView infoIcon;
    private LinearLayout infoItemLayout;
    private TextView plantStatusText;
    private StationFlowLayout2 flowLayout;

    protected View offlineTipView;
    protected SgSwipeRefreshLayout swipeRefreshLayout;
    protected EmptyErrorView emptyErrorView;

    // 根据 MQTT 数据动态更新的 KPI 卡片
    public PlantKpiView powerKpiView;
    public PlantKpiView incomeKpiView;
    protected TextView naviIcon;
    protected TextView phoneIcon;

    /**
     * Registered in loadData and unregistered in onDestroy.
     */
    private BroadcastReceiver networkReceiver;

    // 流程图初始状态
    protected int flowStatus = 0;
    /**
     * Set to false for station type "5" and to true for types "4", "1" and "3" by initFlowLayout,
     * then copied onto the bean in showFlowGuide.
     */
    private boolean isPvPs = true;

    /**
     * Null until subscribeMqtt succeeds; onMqttMessage uses it to look up the point metadata that
     * formats the live power value.
     */
    private String mqttTopic;

    /**
     * Starts true and is recomputed at the start of loadAddressInfo; every later check only ORs
     * more reasons in, so once set it stays true until the next loadAddressInfo.
     */
    protected boolean isMapForbidden = true;

    /**
     * Created lazily by initLocated and released and nulled in onDestroyView, so code that uses it
     * must allow for null.
     */
    private LocationHelper locator;

    // 定位结果回调（导航使用）
    protected LocationHelper.AddressCallback addressCallback;

    private String statusText; // 电站状态文案，用于气泡弹窗
    private BubblePopupWindow bubblePopup;
    /**
     * Counts finished second-level checks (plus one forced step for switch state "2");
     * scheduleSecondLevelRetry treats 0 as first attempt and 50 as the cap.
     */
    private int retryCount = 0;

    // 流程图各按钮的点击回调
    private StationFlowLayout2.OnFlowViewClickListener flowClickListener = new StationFlowLayout2.OnFlowViewClickListener() {
        // Shows a plain close-only dialog with the explanation text.
        @Override
        public void onExplainClick(@NonNull View v) {
            CommonDialog dialog = new CommonDialog.Builder(getContext())
                    .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_PV_LOAD_1))
                    .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                    .setCancelable(true)
                    .create();
            dialog.show();
        }

        // Shows the second-level status help layout in a cancelable dialog.
        @Override
        public void onStateViewClick(@NotNull View v) {
            CommonDialog dialog = new CommonDialog.Builder(getContext())
                    .setCustomView(R.layout.second_status_tip, true)
                    .setCancelable(true)
                    .create();
            dialog.show();
        }

        // Reuses the same energy-flow dialog that the guide callback opens.
        @Override
        public void onIconQuestionClick(@NotNull View v) {
            showEnergyFlowDialog(psDetailBean);
        }

    };

    /**
     * Kept in a field so the very listener instance registered in subscribeMqtt is tied to
     * onMqttMessage.
     */
    final BaseMQTTConnect.MQTTListener mqttListener = this::onMqttMessage;

    /**
     * 由子类实现：跳转到指定的 Fragment。
     */
    protected abstract void navigateToFragment(Class<? extends Fragment> clazz);

    /**
     * Location starts only when permission is granted and a locator exists; a denial, or a grant
     * with no locator, shows the authority dialog instead.
     */
    private void onPermissionResult(PermissionResult p) {
        if (p.isGranted()) {
            if (locator != null) {
                locator.startLocation();
                return;
            }
        }
        new HandAuthorityDialog(requireActivity(), 1).show();
    }

    /**
     * Hooked up only by initKpiViews, for non-visitor users holding the income-description
     * privilege.
     */
    private void showKpiDescription() {
        new PrimaryKpiPopup().show(getContext(), getActivity().getLayoutInflater(), psId);
    }

    /**
     * Copies the station's mobile number to the clipboard; an empty or null number does nothing.
     */
    private void onPhoneClick(View view) {
        if (TextUtils.isEmpty(psDetailBean.getMoble_tel())) {
            return;
        }
        ClipboardUtils.copyText(view.getContext(), psDetailBean.getMoble_tel());
    }


    /**
     * Drops messages once the fragment is detached, before the flow layout is bound, or while the
     * diagram is not on screen, so hidden pages do no parsing work.
     */
    private void onMqttMessage(String message) {
        if (getContext() == null || flowLayout == null || !flowLayout.isShown()) {
            return;
        }
        LogUtil.info("BaseStationDetailFragment", "MQTTListener" + message);
        RealTimeDataBean realTimeDataBean = RealTimeDataBean.parse(message);
        // Messages that RealTimeDataBean cannot parse are ignored and leave the diagram unchanged.
        if (realTimeDataBean == null) {
            return;
        }
        // The power-display privilege decides whether FlowDataUpdater shows power values in the
        // diagram.
        boolean isShowPower = FeatureSwitch.hasPrivilege(privileges, "801101104103101");
        FlowDataUpdater.INSTANCE.update(psDetailBean, realTimeDataBean, getMqttTopic(), flowLayout, isShowPower);

        // Any failure here (no subscribe bean for the topic, no metadata for the point, formatting
        // or split errors) is printed and the power card keeps its previous value.
        try {
            // Unit and number of decimals come from the subscription metadata for this topic, not
            // from the message itself.
            DataSubscribeBean dataSubscribeBean = BusinessMQTTManager.getInstance().getDataSubscribeBean(getMqttTopic());
            DataSubscribeBean.PointBean pointBean = dataSubscribeBean.getPointBean("83033");
            String point_data_unit = pointBean.getPoint_data_unit();

            String valid_size = pointBean.getValid_size();
            String currentPower = (String) realTimeDataBean.getHashMap().get("83033");
            String formatPower = NumberFormatUtils.formatPoint(currentPower, point_data_unit, valid_size, true);


            // The formatted result is split at "@" into value and unit, for example "12.5@kW"
            // becomes "12.5" and "kW" for the primary KPI.
            final String[] split = formatPower.split("@");
            // Posting puts the card update on the view's message queue rather than running it
            // inside the MQTT callback.
            powerKpiView.post(new Runnable() {
                @Override
                public void run() {
                    powerKpiView.setPrimaryKpi(ResourceUtils.getStringByKey("I18N_COMMON_CURRENT_POWER"), split[0], split[1]);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single place where a FlowState is pushed to the diagram.
     */
    private void applyFlowState(StationFlowLayout2.FlowState data) {
        flowLayout.setState(data);
    }

    /**
     * Only a positive answer opens the grid-connection chooser, passing the station id and the
     * bean's connect type.
     */
    private void onGridConnectionConfirm(PsDetailBean bean, CommonDialog dialog, Boolean ok) {
        if (ok) {
            // 进入并网点选择
            GridConnectionChooseActivity.start(requireActivity(), psId, bean.getConnect_type());
        }
    }

    /**
     * 秒级模式开启中：超过重试上限则置为关闭，已在查询中则延时再查，否则先请求开启再延时查询
     */
    private void scheduleSecondLevelRetry(StationFlowLayout2.FlowState flowState) {
        // Snapshot of the counter so the three branches below act on one value.
        int count = retryCount;
        // Cap reached: give up, mark the state with code "1" and show it; no further check is
        // scheduled, so about 50 checks 5 seconds apart is the limit.
        if (count >= 50) {
            if (flowState != null) {
                flowState.setStateCode("1");
                flowLayout.post(() -> applyFlowState(flowState));
            }
            return;
        }
        // An earlier check already ran, so only query again after 5 seconds without asking the
        // server to switch anything on.
        if (count > 0) {
            plantStatusText.postDelayed(this::requestSecondLevel, 5000L);
            return;
        }
        // First attempt: ask the server to turn second-level mode on ("1"), and only after that
        // call succeeds query the state again 5 seconds later.
        HttpRequest.operationSecond(psId, "1", new HttpGlobalHandlerCallback<String>() {
            private void retryQuery() {
                requestSecondLevel();
            }

            @Override
            public void onSuccess(JsonResults<String> response) {
                // Delayed on plantStatusText, so the follow-up check runs on that view's queue.
                plantStatusText.postDelayed(() -> retryQuery(), 5000L);
            }
        });
    }

    /**
     * Requests both fine and coarse location; the answer goes to onPermissionResult, which starts
     * the locator.
     */
    private void requestLocationPermission() {
        PermissionManager.getInstance().with(this)
                .request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                        , this::onPermissionResult)
        ;

    }

    /**
     * Adds ps_id and is_ps_subscribe=1 to the common request parameters; on success the returned
     * topic is stored and mqttListener is registered for it under this fragment.
     */
    private void subscribeMqtt() {
        Map<String, String> commonParamMap = HttpRequest.getCommonParamMap();
        commonParamMap.put("ps_id", psId);
        commonParamMap.put("is_ps_subscribe", "1");
        BusinessMQTTManager.getInstance()
                .subscribe(commonParamMap, new HttpGlobalHandlerCallback<DataSubscribeBean>() {
                    @Override
                    public void onSuccess(JsonResults<DataSubscribeBean> response) {
                        // Stored before the listener is added so getMqttTopic already returns this
                        // topic when the first message reaches onMqttMessage.
                        mqttTopic = response.getResult_data().getTopic();
                        BusinessMQTTManager.getInstance()
                                .addListener(BaseStationDetailFragment.this, mqttTopic, mqttListener);
                        LogUtil.info("BaseStationDetailFragment", "消息订阅成功  " + mqttTopic);
                    }
                });
    }

    /**
     * Passed to FlowStateController.showGuide as the guide callback.
     */
    private void showEnergyFlowGuide(PsDetailBean bean) {
        showEnergyFlowDialog(bean);
    }

    /**
     * Click handler for the info icon in the commissioning state; the message template is
     * formatted with an empty argument.
     */
    private void onApproachingClick(View v) {
        if (getActivity() == null) {
            return;
        }
        new CommonDialog.Builder(getActivity())
                .setMessage(ResourceUtils.getFormatString(R.string.I18N_COMMON_POWER_STATION_APPROACHING, ""))
                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .setCancelable(true)
                .show();
    }

    /**
     * Click handler for the info icon in the offline state.
     */
    private void onOfflineTipClick(View v) {
        if (getActivity() == null) {
            return;
        }
        new CommonDialog.Builder(getActivity())
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_PS_OFFLINE_TIP))
                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .setCancelable(true)
                .show();
    }

    /**
     * Fault and warning states both open FaultFragment through the subclass's navigateToFragment.
     */
    private void onFaultClick(View v) {
        navigateToFragment(FaultFragment.class);
    }

    private void onWarnClick(View v) {
        navigateToFragment(FaultFragment.class);
    }

    /**
     * Opens the bubble with the full status text, which showStatusBubble shows only when the label
     * was cut.
     */
    private void onStatusTextClick(View view) {
        showStatusBubble(statusText);
    }

    /**
     * 拉取逆地址并做 isMapForbidden 判定，再回调 {@link #checkMapAndLocate}。
     */
    protected void loadAddressInfo(final PsDetailBean bean, Double gcjLat, Double gcjLon) {
        // The host must be a HomeStationActivity or this cast throws; a destroyed host gets no
        // progress dialog.
        final HomeStationActivity activity = (HomeStationActivity) getActivity();
        if (activity != null && !activity.isDestroyed()) {
            activity.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING));
        }
        // The config value is a comma-separated list of country ids, so "A,B" becomes {"A","B"};
        // the same list is reused by checkMapAndLocate and the location callbacks.
        final String[] countryIds = AppConfig.getInstance().getString("black_country_list").split(",");
        // Maps are forbidden when the app disables them or the station's own country is
        // blacklisted.
        isMapForbidden = BaseApplication.getInstance().isMapDisable() || Arrays.asList(countryIds).contains(bean.getPsCountryId());
        // No reverse lookup is needed once forbidden; go straight to choosing coordinates and
        // navigating.
        if (isMapForbidden) {
            if (activity != null) {
                activity.cancelProgressDialog();
            }
            checkMapAndLocate(countryIds);
            return;
        }

        // Reverse-geocodes the GCJ coordinates; a blacklisted country in the result also forbids
        // maps.
        HttpRequest.getInfoFromAMap("2", gcjLat, gcjLon, null, null, new HttpGlobalHandlerCallback<AMapInfo>() {
            @Override
            public void onSuccess(JsonResults<AMapInfo> result) {
                isMapForbidden = isMapForbidden
                        || result.getResult_data() != null && Arrays.asList(countryIds).contains(result.getResult_data().getCountryId());
            }

            // Continues in onFinish rather than onSuccess, so navigation goes ahead even when the
            // lookup returns no data.
            @Override
            public void onFinish() {
                LogUtil.debug("电站概览", "isForbidMap: " + isMapForbidden);
                if (activity != null) {
                    activity.cancelProgressDialog();
                }
                checkMapAndLocate(countryIds);
            }
        });
    }

    /**
     * 导航前确定目标坐标（GCJ 不可用时改用 WGS），已有定位结果则直接导航，否则先定位。
     */
    private void checkMapAndLocate(String[] countryIds) {
        // Prefers the GCJ pair; falls back to WGS when ArrayUtils finds it empty or AMap reports
        // the point outside its data area, with unparsable strings read as 0.
        String[] gcjLatLon = {psDetailBean.getGcjLatitude(), psDetailBean.getGcjLongitude()};
        if (!ArrayUtils.isNotEmpty(gcjLatLon) ||
                !CoordinateConverter.isAMapDataAvailable(
                        StringUtils.toDouble(gcjLatLon[0], 0d),
                        StringUtils.toDouble(gcjLatLon[1], 0d))) {
            gcjLatLon = new String[]{psDetailBean.getWgsLatitude(), psDetailBean.getWgsLongitude()};
        }

        // Final copy so the callback below can capture the chosen coordinates.
        final String[] destCoord = gcjLatLon;
        final HomeStationActivity activity = (HomeStationActivity) getActivity();

        // Used after a fresh location fix: onAddressSuccess and onAddressFailed on the fragment
        // forward to it, and it dismisses progress and opens navigation.
        addressCallback = new LocationHelper.AddressCallback() {
            @Override
            public void onAddressFailed() {
                if (activity != null && !activity.isDestroyed()) {
                    activity.cancelProgressDialog();
                }
            }

            @Override
            public void onAddressSuccess(AMapInfo addressInfo) {
                if (activity != null && !activity.isDestroyed()) {
                    activity.cancelProgressDialog();
                }
                isMapForbidden = isMapForbidden
                        || Arrays.asList(countryIds).contains(addressInfo.getCountryId());
                ClipboardUtils.openNavigation(getContext(),
                        psDetailBean.getPsLocation(), destCoord, isMapForbidden);
            }
        };

        // A cached address lets navigation open at once; the forbid flag is computed locally and
        // not written back to isMapForbidden.
        if (locator != null && locator.getAddressInfo() != null) {
            boolean forbid = isMapForbidden
                    || Arrays.asList(countryIds).contains(locator.getAddressInfo().getCountryId());
            ClipboardUtils.openNavigation(getContext(),
                    psDetailBean.getPsLocation(), destCoord, forbid);
        } else {
            // No cached address: make sure a locator exists and permission is requested, then
            // start locating; the result comes back through the AddressCallback methods below.
            initLocated();
            locator.startLocation();
        }
    }

    /**
     * 通知地址回调：失败
     */
    @Override
    public void onAddressFailed() {
        // Stops locating before forwarding so a failed fix does not keep the locator running.
        locator.stopLocation();
        if (addressCallback != null) {
            addressCallback.onAddressFailed();
        }
        ToastUtil.showToast(R.string.I18N_COMMON_LOCATE_FAILED_TIP);
    }

    /**
     * 通知地址回调：成功
     */
    @Override
    public void onAddressSuccess(AMapInfo addressInfo) {
        // A null address is ignored and the locator is not stopped.
        if (addressInfo == null) {
            return;
        }
        locator.stopLocation();

        // Re-reads the blacklist from config and adds the user's current country as another reason
        // to forbid maps.
        isMapForbidden = isMapForbidden
                || Arrays
                .asList(
                        AppConfig.getInstance()
                                .getString("black_country_list")
                                .split(","))
                .contains(addressInfo.getCountryId());

        // Forwards to the callback built in checkMapAndLocate, which opens navigation.
        if (addressCallback != null) {
            addressCallback.onAddressSuccess(addressInfo);
        }
    }

    /**
     * Builds the guide text with the button label inserted, then SpannableNoteHelper colours that
     * label in the brand colour inside the message.
     */
    private void showEnergyFlowDialog(PsDetailBean bean) {
        String guide = ResourceUtils.getFormatStringByKey("I18N_COMMON_ENERGY_FLOW_GUID",
                ResourceUtils.getString(R.string.I18N_COMMON_PROCEED_TO_SET_BTN));
        String positiveText = ResourceUtils.getString(R.string.I18N_COMMON_PROCEED_TO_SET_BTN);
        SpannableString spannableString = new SpannableString(SpannableNoteHelper.format(guide,
                java.util.Collections.singletonMap(positiveText, requireContext().getResources().getColor(R.color.brand_color))));
        // The dialog is shown only while the fragment is attached; the positive button leads to
        // onGridConnectionConfirm.
        if (isAdded()) {
            new CommonDialog.Builder(requireActivity())
                    .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_CONCERNS_WITH_SYSTEM_DATA))
                    .setMessage(spannableString)
                    .setPositiveText(positiveText)
                    .setPositiveTextColor(requireActivity().getResources().getColor(R.color.brand_color))
                    .setNegativeTextColor(requireActivity().getResources().getColor(R.color.black))
                    .setNegativeText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE))
                    .setPositiveListener((dialog1, ok) -> onGridConnectionConfirm(bean, dialog1, ok))
                    .show();

        }


    }

    /**
     * The bubble appears only for texts longer than 15 characters, the same limit updateStatusIcon
     * uses to cut the label, and it anchors below plantStatusText.
     */
    private void showStatusBubble(String statusText) {
        if (statusText.length() > 15) {
            bubblePopup = new BubblePopupWindow(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_popup_view, null);
            TextView tv_guide = (TextView) view.findViewById(R.id.tv_guide);
            LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
            tv_guide.setText(statusText);
            bubblePopup.setBubbleView(view);
            bubblePopup.show(plantStatusText, Gravity.BOTTOM, 0);
        }
    }

    /**
     * Does nothing before the view exists; showNetErrorView and showContentView depend on these
     * fields.
     */
    protected void initErrorViews() {
        if (getView() == null) {
            return;
        }
        emptyErrorView = getView().findViewById(R.id.question_layout);
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh);
    }

    /**
     * Reuses an existing locator and asks for permission again on every call.
     */
    protected void initLocated() {
        if (locator == null) {
            locator = new LocationHelper(this);
        }
        requestLocationPermission();
    }

    /**
     * Returns null until subscribeMqtt has succeeded.
     */
    public String getMqttTopic() {
        return mqttTopic;
    }

    /**
     * Shows the navigation icon only when ArrayUtils treats the GCJ latitude and longitude strings
     * as non-empty.
     */
    public void updateNaviVisibility() {
        if (ArrayUtils.isNotEmpty(new String[]{psDetailBean.getGcjLatitude() + "", psDetailBean.getGcjLongitude() + ""})) {
            naviIcon.setVisibility(View.VISIBLE);
        } else {
            naviIcon.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the host's red point for capacity status 2 or 3; does nothing when detached, without a
     * bean, or with another host activity.
     */
    public void updateCapacityStatus() {
        if (getActivity() == null) {
            return;
        }
        if (psDetailBean == null) {
            return;
        }

        if (!(getActivity() instanceof HomeStationActivity)) {
            return;
        }

        ((HomeStationActivity) getActivity()).showRedPoint(psDetailBean.getUser_capacity_status() == 2 || psDetailBean.getUser_capacity_status() == 3);
    }

    /**
     * Must run before updateStatusIcon and showStatusBubble, which use these views without null
     * checks.
     */
    protected void initStatusViews() {
        if (getView() == null) {
            return;
        }
        statusIcon = getView().findViewById(R.id.icon_plant_status);
        infoIcon = getView().findViewById(R.id.icon_info);
        plantStatusText = getView().findViewById(R.id.text_plant_status);
        infoItemLayout = getView().findViewById(R.id.ll_info_item);
        offlineTipView = getView().findViewById(R.id.tv_offlie_dataTip);
    }

    /**
     * The income description listener is attached only for non-visitors with the matching
     * privilege; otherwise tapping the description does nothing.
     */
    protected void initKpiViews() {
        if (getView() == null) {
            return;
        }
        powerKpiView = getView().findViewById(R.id.power_kpi_view);
        incomeKpiView = getView().findViewById(R.id.income_kpi_view);
        if (!BaseApplication.getInstance().isVisitor()) {
            if (FeatureSwitch.hasPrivilege(privileges, "801101104103104")) {
                incomeKpiView.setPrimaryKpiDescListener(this::showKpiDescription);
            }
        }
    }

    /**
     * Station type "5" and types "4", "1" and "3" each need their own privilege to show the
     * diagram; type "5" starts from flowStatus and the others from the default state.
     */
    protected void initFlowLayout() {
        if (getView() == null) {
            return;
        }
        flowLayout = getView().findViewById(R.id.stationFlowLayout2);

        if ("5".equals(stationType)) {
            if (!FeatureSwitch.hasPrivilege(privileges, "801101104101102")) {
                setFlowLayoutVisible(false);
            } else {
                isPvPs = false;
                setFlowLayoutVisible(true);
                FlowStateController.INSTANCE.applyStatus(flowLayout, flowStatus);
            }
        } else if ("4".equals(stationType) || "1".equals(stationType) || "3".equals(stationType)) {

            if (!FeatureSwitch.hasPrivilege(privileges, "801101104101101")) {
                setFlowLayoutVisible(false);
            } else {
                isPvPs = true;
                setFlowLayoutVisible(true);
                FlowStateController.INSTANCE.applyDefault(flowLayout);
            }

        } else {
            setFlowLayoutVisible(false);
        }

    }

    /**
     * 流程图：显示时配置点击监听，否则隐藏
     */
    private void setFlowLayoutVisible(boolean b) {
        if (b) {
            this.flowLayout.setVisibility(View.VISIBLE);
            this.flowLayout.setOnViewClickListener(flowClickListener);
        } else {
            this.flowLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Each of the four values is optional; a null one leaves that card slot as it was, and the
     * current power set here is later overwritten by MQTT updates.
     */
    protected void bindKpiData(PsDetailBean bean) {
        if (bean.getCurr_power() != null) {
            powerKpiView.setPrimaryKpi(ResourceUtils.getStringByKey("I18N_COMMON_CURRENT_POWER"),
                    ResourceUtils.formatValue(bean.getCurr_power().getValue()), bean.getCurr_power().getUnit());
        }
        if (bean.getDesign_capacity() != null) {
            powerKpiView.setSubKpi(ResourceUtils.getStringByKey("I18N_COMMON_INSTALLED_POWER"),
                    ResourceUtils.formatValue(bean.getDesign_capacity().getValue()), bean.getDesign_capacity().getUnit());
        }
        if (bean.getToday_income() != null) {
            incomeKpiView.setPrimaryKpi(ResourceUtils.getStringByKey("I18N_COMMON_TODAY_INCOME"),
                    ResourceUtils.formatValue(bean.getToday_income().getValue()), bean.getToday_income().getUnit());
        }
        if (bean.getTotal_income() != null) {
            incomeKpiView.setSubKpi(ResourceUtils.getStringByKey("I18N_COMMON_ACCUMULATED_REVENUE"),
                    ResourceUtils.formatValue(bean.getTotal_income().getValue()), bean.getTotal_income().getUnit());
        }
    }

    /**
     * Requires initFlowLayout to have run; a hidden diagram shows no guide.
     */
    protected void showFlowGuide(PsDetailBean bean) {
        if (getActivity() == null) {
            return;
        }
        if (this.flowLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // The station kind decided in initFlowLayout is stored on the bean before
        // FlowStateController reads it.
        bean.setPvPs(isPvPs);
        boolean allowPowerCell = FeatureSwitch.hasPrivilege(privileges, "801101104103101");
        FlowStateController.INSTANCE.showGuide(bean, flowLayout, allowPowerCell, () -> showEnergyFlowGuide(bean));
    }

    protected void updateStatusIcon(int plant_status) {

        // Codes: 0 offline, 1 fault, 2 warning, 3 normal, -1 commissioning; any other value leaves
        // icon and text unchanged. The info icon shows only for offline and commissioning.
        infoIcon.setVisibility(View.GONE);
        // The info icon was hidden just above, so only the offline and commissioning branches make
        // it visible again.
        switch (plant_status) {
            case 0:
                statusIcon.setText("&#xe706;");
                if (isAdded()) {
                    statusIcon.setTextColor(getResources().getColor(R.color.offline_color));
                }
                infoIcon.setVisibility(View.VISIBLE);

                statusText = ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE);

                infoIcon.setOnClickListener(this::onOfflineTipClick);
                break;
            case 1:
                statusIcon.setText("&#xe635;");
                if (isAdded()) {
                    statusIcon.setTextColor(getResources().getColor(R.color.error_color));
                }

                statusText = ResourceUtils.getString(R.string.I18N_COMMON_FAULT);

                infoItemLayout.setOnClickListener(this::onFaultClick);
                break;
            case 2:
                statusIcon.setText("&#xe62a");
                if (isAdded()) {
                    statusIcon.setTextColor(getResources().getColor(R.color.alarm_color));
                }

                statusText = ResourceUtils.getString(R.string.I18N_COMMON_WARN);

                infoItemLayout.setOnClickListener(this::onWarnClick);
                break;
            case 3:
                statusIcon.setText("&#xe620;");
                if (isAdded()) {
                    statusIcon.setTextColor(getResources().getColor(R.color.run_color));
                }

                statusText = ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL);
                break;
            case -1:
                statusIcon.setText("&#xe641;");
                if (isAdded()) {
                    statusIcon.setTextColor(getResources().getColor(R.color.access_color));
                }
                infoIcon.setVisibility(View.VISIBLE);

                statusText = ResourceUtils.getString(R.string.I18N_COMMON_COMMISIONING);
                infoIcon.setOnClickListener(this::onApproachingClick);
                break;
            default:
                break;
        }

        // Labels longer than 15 characters are cut: a 20-character text shows its first 15
        // characters plus "...", and tapping it shows the full text in the bubble.
        if (statusText.length() > 15) {
            plantStatusText.setText(statusText.substring(0, 15) + "...");
        } else {
            plantStatusText.setText(statusText);
        }
        plantStatusText.setOnClickListener(this::onStatusTextClick);
    }

    /**
     * Returns false without sending anything while the diagram is not shown, and true once the
     * check request is sent.
     */
    protected boolean requestSecondLevel() {
        if (!flowLayout.isShown()) {
            return false;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("is_ps_level", "1");
        map.put("ps_id", psId);
        HttpRequest.checkSnSecondLevel(map, new HttpGlobalHandlerCallback<SnSecondBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Counts every finished check, so the cap of 50 in scheduleSecondLevelRetry is a
                // count of checks.
                retryCount++;
            }

            @Override
            public void onSuccess(JsonResults<SnSecondBean> response) {
                SnSecondBean bean = response.getResult_data();

                // Stations without second-level support get no state change and no further checks.
                if ("1".equals(bean.is_support_second_level())) {
                    StationFlowLayout2.FlowState flowState = flowLayout.getState();
                    // Offline stations show code "1" whatever the switch reports.
                    if (psDetailBean.isPsOffLine()) {
                        flowState.setStateCode("1");
                        flowLayout.post(() -> applyOffline(flowState));
                    } else if ("1".equals(bean.is_can_operate_second())) {
                        // Switch "1" means already on: show code "3" and subscribe for live data.
                        if ("1".equals(bean.getSecond_level_switch())) {
                            flowState.setStateCode("3");
                            flowLayout.post(() -> applyAutoOn(flowState));
                            subscribeMqtt();
                        } else if ("2".equals(bean.getSecond_level_switch())) {
                            flowState.setStateCode("2");
                            flowLayout.post(() -> applyManualOn(flowState));
                            if (retryCount == 0) {
                                retryCount++;
                            }
                            scheduleSecondLevelRetry(flowState);
                        } else {
                            // Other switch values show code "2" on the first check and "1"
                            // afterwards, then retry; with the counter still at 0 the retry asks
                            // the server to enable the mode.
                            if (retryCount == 0) {
                                flowState.setStateCode("2");
                            } else {
                                flowState.setStateCode("1");
                            }
                            flowLayout.post(() -> applyDefault(flowState));
                            scheduleSecondLevelRetry(flowState);
                        }
                    } else {
                        flowState.setStateCode("1");
                        flowLayout.post(() -> applyNotOperable(flowState));
                    }
                }

            }

            // Errors change no state and schedule no retry, so polling stops after a failed check.
            @Override
            public void onError(ErrorNetType errorNetType) {
            }

            private void applyOffline(StationFlowLayout2.FlowState data) {
                flowLayout.setState(data);
            }

            private void applyAutoOn(StationFlowLayout2.FlowState data) {
                flowLayout.setState(data);
            }

            private void applyManualOn(StationFlowLayout2.FlowState data) {
                flowLayout.setState(data);
            }

            private void applyDefault(StationFlowLayout2.FlowState data) {
                flowLayout.setState(data);
            }

            private void applyNotOperable(StationFlowLayout2.FlowState data) {
                flowLayout.setState(data);
            }

        }).bind(this);

        return true;
    }

    /**
     * Does nothing before the view exists; otherwise binds the views and registers a receiver that
     * shows an error toast whenever a connectivity broadcast arrives and no network is available.
     */
    @Override
    protected void loadData() {
        if (getView() == null) {
            return;
        }
        naviIcon = getView().findViewById(R.id.icon_navi);
        phoneIcon = getView().findViewById(R.id.icon_phone);
        initStatusViews();
        initKpiViews();
        initErrorViews();
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!NetUtil.isNetworkAvailable()) {
                    ToastUtil.showErrorToast(R.string.I18N_COMMON_REQUEST_FAIL);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Without a context the receiver is not registered, and the unregister in onDestroy then
        // throws and is printed.
        if (getContext() != null) {
            getContext().registerReceiver(networkReceiver, intentFilter);
        }

        phoneIcon.setOnClickListener(this::onPhoneClick);
        try {
            // Asks the parent not to intercept touches on the phone icon; a null parent throws and
            // is ignored.
            phoneIcon.getParent().requestDisallowInterceptTouchEvent(true);
        } catch (Exception ignore) {
        }
    }

    /**
     * Unregisters the network receiver; failures, for example a receiver that was never
     * registered, are printed rather than thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext() != null) {
            try {
                if (networkReceiver != null) {
                    getContext().unregisterReceiver(networkReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (plantStatusText != null) {
            plantStatusText.removeCallbacks(null);
        }
    }

    /**
     * 释放定位
     */
    @Override
    public void onDestroyView() {
        // Releases and clears the locator; failures, including a locator that was never created,
        // are printed and ignored.
        super.onDestroyView();
        if (getContext() != null) {
            try {
                locator.release();
                locator = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires initErrorViews to have found both views; swaps the refresh content for the network
     * error state.
     */
    protected void showNetErrorView() {
        if (emptyErrorView == null) {
            return;
        }
        emptyErrorView.setVisibility(View.VISIBLE);
        emptyErrorView.showNetError();
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the ignore request for this station config, bound to this fragment; the response is
     * checked but nothing in the UI changes.
     */
    public void ignorePsConfig(String psId, String psConfigCode) {
        HttpRequest.userIgnorePsConfig(psId, psConfigCode, new HttpGlobalHandlerCallback<Map<String, Integer>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JsonResults<Map<String, Integer>> jsonResults) {
                if (jsonResults == null || !jsonResults.isStatusAndDataOk()) {
                    return;
                }
                int saveStatus = jsonResults.getResult_data().get("code");
            }
        }).bind(this);
    }

    /**
     * Reverses showNetErrorView, hiding the error view and showing the refresh content again.
     */
    protected void showContentView() {
        if (emptyErrorView == null) {
            return;
        }
        emptyErrorView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }
}

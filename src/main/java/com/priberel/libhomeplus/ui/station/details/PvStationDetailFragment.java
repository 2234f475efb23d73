/*
 * Shows one photovoltaic station's details: KPI or energy-analysis panels, location, tips, carbon
 * savings, PR, weather and a household chart child fragment. onCreate reads the station id, type,
 * privileges and charging flag from the arguments. loadData binds the widgets, registers with
 * EventBus and calls loadPsDetail. When the detail request succeeds, the response is stored in
 * psDetailBean and bindView renders it; that is followed by the weather request and the chart
 * load. Pull-to-refresh, a "refresh" String event and a changed PsConfigEvent all re-run
 * loadPsDetail. Both requests are cancelled on refresh and on detach.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.CoordinateConverter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.logic.evaluation.UserDisplayInfo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.ArrayUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.ChargingChangeBean;
import com.priberel.libhomeplus.bean.ChartChangeEvent;
import com.priberel.libhomeplus.bean.PSConst;
import com.priberel.libhomeplus.bean.PsConfigEvent;
import com.priberel.libhomeplus.bean.PsDetailBean;
import com.priberel.libhomeplus.bean.PsWeatherList;
import com.priberel.libhomeplus.ui.station.details.chart.household.HouseHoldChartContainerFragment;
import com.priberel.libhomeplus.ui.station.details.views.PowerCreateAnalysisBean;
import com.priberel.libhomeplus.ui.station.details.views.PowerCreatedAnalysisView;
import com.priberel.libhomeplus.ui.station.details.views.PowerUsedAnalysisBean;
import com.priberel.libhomeplus.ui.station.details.views.PowerUsedAnalysisView;
import com.priberel.libhomeplus.widget.Banner;
import com.priberel.libhomeplus.widget.Near3DayWeatherView;
import com.priberel.libhomeplus.widget.PlantKpiView;
import com.priberel.libhomeplus.widget.PopMenu;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.PreferenceHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.dialog.CommonDialogBuilder;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 光伏电站详情
 */
public class PvStationDetailFragment extends BaseStationDetailFragment implements OnRefreshListener {

    /**
     * Visible only for stations without an ammeter, or with a transform system; the two analysis
     * views replace it in the other case.
     */
    private PlantKpiView plantKpiView;
    private FrameLayout chartContainer;
    private ImageView chargingIcon;

    /**
     * Request handles are kept so that cancelRequests can stop in-flight calls; each new load
     * overwrites the handle.
     */
    private HttpCall detailCall;
    private HttpCall weatherCall;
    /**
     * Created once, on the first loadHouseholdChart; later loads only refresh it.
     */
    private HouseHoldChartContainerFragment householdChartFragment;
    /**
     * Read from preferences once, in initView; the delayed charging-tip runnables write the
     * preference to 1 before they show the tip.
     */
    private int firstVisitChargeView;//0-未提示，1-已提示
    /**
     * Built lazily by showChargingTip and reused on later calls.
     */
    private PopMenu chargeViewMenu;

    private TextView noWeatherText;//没有气象站的提示文本
    private Near3DayWeatherView weatherView;
    private Banner banner;//节能减排
    private RecyclerView infoList;//提示
    private TextView locationText;//电站位置
    private LinearLayout locationLayout;//位置组件
    private PowerUsedAnalysisView powerUsedView;//用电分析
    private PowerCreatedAnalysisView powerCreatedView;//发电分析

    private ProgressBar prProgress;//pr进度条
    private TextView prValueText;//pr数值
    private LinearLayout prLayout;//pr组件
    private TextView prUnitText;//pr百分比单位

    // 是否已开始加载数据
    private boolean isLoaded = false;

    /**
     * Rebuilt by every bindView; the adapter shares this list, and onCancel removes entries from
     * it directly.
     */
    private ArrayList<TipInfo> tipList = new ArrayList<TipInfo>();


    /**
     * The argument keys must match the ones onCreate reads; hasCharging becomes flowStatus, and a
     * value of 1 shows the charging icon.
     */
    public static PvStationDetailFragment newInstance(String psId, String type, ArrayList<AuthorityPo> privileges, int hasCharging) {
        PvStationDetailFragment fragment = new PvStationDetailFragment();
        Bundle args = new Bundle();
        args.putString("PS_ID", psId);
        args.putString("ps_type", type);
        args.putSerializable("privileges", privileges);
        args.putInt("hasCharging", hasCharging);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only inflates the layout; widgets are looked up later in initView, which runs from loadData
     * once getView() is non-null.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homeplus_fragment_station_detail, container, false);
        return view;
    }

    /**
     * psId, stationType, privileges and flowStatus are inherited fields; without arguments they
     * keep whatever values the base class gives them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            psId = getArguments().getString("PS_ID");
            stationType = getArguments().getString("ps_type");
            privileges = (ArrayList<AuthorityPo>) getArguments().getSerializable("privileges");
            flowStatus = getArguments().getInt("hasCharging");
        }
    }

    /**
     * Order matters: the view must exist, widgets are bound before any callback uses them, and
     * isLoaded lets later refresh events through. The isRegistered check matters because EventBus
     * throws if the same subscriber registers twice, for example when loadData runs again.
     */
    @Override
    protected void loadData() {
        if (getView() == null) {
            return;
        }

        super.loadData();

        initView();

        initFlowLayout();

        isLoaded = true;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        showProgressDialog(true);
        loadPsDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // banner stays null if loadData never ran, for example when the view was never created.
        if (banner != null) {
            banner.destroyView();
        }
    }

    /**
     * Cancelling here keeps request callbacks from touching a fragment that has been detached, and
     * unregistering stops EventBus deliveries.
     */
    @Override
    public void onDetach() {
        cancelRequests();
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        if (getView() == null) {
            return;
        }
        // emptyErrorView is inherited; tapping it retries with a progress dialog and a full detail
        // reload.
        emptyErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(true);
                onRefresh();
            }
        });

        plantKpiView = getView().findViewById(R.id.yield_kpi_view);
        // The listener fires from the KPI view's secondary line and opens the cumulative-yield
        // explanation dialog.
        plantKpiView.setSubKpiDescListener(() -> {
            //显示累计发电量说明
            showSubKpiDesc();
        });
        locationText = getView().findViewById(R.id.tv_location);
        naviIcon = getView().findViewById(R.id.icon_navi);
        locationLayout = getView().findViewById(R.id.ll_location);
        chartContainer = getView().findViewById(R.id.fl_chart);
        chargingIcon = getView().findViewById(R.id.iconCharging);

        // flowStatus comes from the hasCharging argument; only the value 1 shows the charging
        // toggle.
        if (flowStatus == 1) {
            chargingIcon.setVisibility(View.VISIBLE);
        } else {
            chargingIcon.setVisibility(View.GONE);
        }

        //判断是否第一次进入电站页面，如果是，弹出切换充放电页面提示
        firstVisitChargeView = PreferenceHelper.getInstance().getInt("isFirstVisitChargeView", 0);

        // Posts ChargingChangeBean("1") on EventBus; this fragment has no subscriber for it, so
        // other components react.
        chargingIcon.setOnClickListener(v -> {
            //通知电站更新充放电状态
            EventBus.getDefault().post(new ChargingChangeBean("1"));
        });
        noWeatherText = getView().findViewById(R.id.tv_no_weather);
        weatherView = getView().findViewById(R.id.weather_view);
        banner = getView().findViewById(R.id.banner);
        infoList = getView().findViewById(R.id.rv_info);
        infoList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        infoList.setLayoutManager(manager);
        // Nested scrolling is disabled so the tip list scrolls with the outer page instead of on
        // its own.
        infoList.setNestedScrollingEnabled(false);

        //构造空数据
        bindCarbonStats(null);

        // This fragment is the pull-to-refresh listener; the callback goes to the no-argument
        // onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        powerUsedView = getView().findViewById(R.id.view_power_used_analysis);
        powerCreatedView = getView().findViewById(R.id.view_power_created_analysis);

        prProgress = getView().findViewById(R.id.pb_pr);
        prValueText = getView().findViewById(R.id.tv_prValue);
        prLayout = getView().findViewById(R.id.ll_pr);
        prUnitText = getView().findViewById(R.id.tv_prValue_unit);
    }

    /**
     * 获取电站详情
     */
    private void loadPsDetail() {
        // The callbacks close over this fragment's fields; the handle is stored so that a refresh
        // or detach can cancel it.
        detailCall = HttpRequest.getHomePlusPsDetail2(psId, new HttpGlobalHandlerCallback<PsDetailBean>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                // On success the spinner is instead stopped in the weather request's onFinish,
                // because detail success always starts a weather load.
                swipeRefreshLayout.setRefreshing(false);

                //第一次进入应用，需要提示充放电按钮功能
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flowStatus == 1 && firstVisitChargeView == 0) {
                            PreferenceHelper.getInstance().putInt("isFirstVisitChargeView", 1);
                            showChargingTip();
                        }
                    }
                }, 1500);

                // Only NET_ERROR switches to the network error view; the DATA_ERROR passed from
                // onSuccess leaves the content view showing.
                if (ErrorNetType.NET_ERROR == errorType) {
                    showNetErrorView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the dialog from loadData or from the retry
                // click is always dismissed.
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<PsDetailBean> results) {
                // A null activity means the fragment is no longer attached, so nothing is bound.
                if (getActivity() == null) {
                    return;
                }
                //显示正常内容
                showContentView();
                if (!results.isStatusAndDataOk()) {
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }

                // Shared state: bindView, bindAnalysisViews, onLocationClick and the tip onSet
                // handler all read this field.
                psDetailBean = results.getResult_data();
                String[] latlon = new String[]{psDetailBean.getGcjLatitude(), psDetailBean.getGcjLongitude()};
                if (!ArrayUtils.allNotEmpty(latlon)) {
                    latlon[0] = psDetailBean.getWgsLatitude();
                    latlon[1] = psDetailBean.getWgsLongitude();
                } else {
                    //判断火星坐标是否在地图上
                    if (!CoordinateConverter.isAMapDataAvailable(StringUtils.parseDouble(latlon[0], 0d),
                            StringUtils.parseDouble(latlon[1], 0d))) {
                        latlon[0] = psDetailBean.getWgsLatitude();
                        latlon[1] = psDetailBean.getWgsLongitude();
                    }
                }

                // Runs before bindView; it is a base-class method.
                updateCapacityStatus();
                //加载电站数据
                bindView();

                //加载气象数据
                loadWeather();

                requestSecondLevel();

                //加载图表
                loadHouseholdChart(null);
                updateNaviVisibility();

                // The phone icon is shown only when the station has a non-empty mobile number.
                if (TextUtils.isEmpty(psDetailBean.getMoble_tel())) {
                    phoneIcon.setVisibility(View.GONE);
                } else {
                    phoneIcon.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Renders psDetailBean into every section and rebuilds the tip list. It must run after
     * psDetailBean is set. It returns early after showFlowGuide if initView has not bound the KPI
     * view.
     */
    private void bindView() {
        showFlowGuide(psDetailBean);
        if (plantKpiView == null) {
            return;
        }

        // 配置有电表的电站，需要展示自发自用、余电上网及已用电量
        if (psDetailBean.hasAmmeter() && !psDetailBean.isTransformSystem()) {
            plantKpiView.setVisibility(View.GONE);
            powerCreatedView.setVisibility(View.VISIBLE);
            powerUsedView.setVisibility(View.VISIBLE);
        } else { //不配电表的电站显示总发电量
            plantKpiView.setVisibility(View.VISIBLE);
            powerCreatedView.setVisibility(View.GONE);
            powerUsedView.setVisibility(View.GONE);
        }

        int health; //电站健康状态
        //电站接入状态：正在接入（优先显示）
        if (PSConst.JOIN_STATUS.JOINING.getValue().equals(psDetailBean.getValid_flag())) {
            health = -1;
        } else {
            health = psDetailBean.getPs_health_status();
        }
        updateStatusIcon(health);

        //渲染实时kpi数据
        bindKpiData(psDetailBean);

        // isShown is true only if this view and all its ancestors are VISIBLE, so this block runs
        // only in the no-ammeter branch.
        if (plantKpiView.isShown()) {
            //渲染实时kpi数据
            if (psDetailBean.getToday_energy() != null) {
                plantKpiView.setPrimaryKpi(ResourceUtils.getStringByKey("I18N_COMMON_DAY_ENERGY"),
                        ResourceUtils.formatNumber(psDetailBean.getToday_energy().getValue()),
                        psDetailBean.getToday_energy().getUnit());
            }

            if (psDetailBean.getTotal_energy() != null) {
                plantKpiView.setSubKpi(ResourceUtils.getStringByKey("I18N_COMMON_LEIJI_POWER"),
                        ResourceUtils.formatNumber(psDetailBean.getTotal_energy().getValue()),
                        psDetailBean.getTotal_energy().getUnit());
            }
        }

        //发电分析，已用电量分析
        if (powerCreatedView.isShown()) {
            bindAnalysisViews();
        }

        // The GCJ pair is preferred. It falls back to the WGS pair when either GCJ value is empty,
        // or when the converter reports that the point is outside its map-data area. Example:
        // latitude "31.2" with an empty longitude uses the WGS pair. The resulting array is
        // captured by the location click lambda.
        String[] latlon = new String[]{psDetailBean.getGcjLatitude(), psDetailBean.getGcjLongitude()};
        if (!ArrayUtils.allNotEmpty(latlon)) {
            latlon[0] = psDetailBean.getWgsLatitude();
            latlon[1] = psDetailBean.getWgsLongitude();
        } else {
            //判断火星坐标是否在地图上
            if (!CoordinateConverter.isAMapDataAvailable(StringUtils.parseDouble(latlon[0], 0d),
                    StringUtils.parseDouble(latlon[1], 0d))) {
                latlon[0] = psDetailBean.getWgsLatitude();
                latlon[1] = psDetailBean.getWgsLongitude();
            }
        }
        if (!TextUtils.isEmpty(psDetailBean.getPsLocation())) {
            locationText.setText(psDetailBean.getPsLocation());
        } else {
            locationText.setText("--");
        }
        //有位置查看权限时可进入位置详情
        if (FeatureSwitch.hasPrivilege(privileges, "801101104101104")) {
            locationLayout.setVisibility(View.VISIBLE);
            // 设置位置点击监听
            locationLayout.setOnClickListener(view -> {
                onLocationClick(latlon, view);
            });
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        //是否有电站管理权限
        boolean hasManageRight = FeatureSwitch.hasPrivilege(privileges, "801101104103101");
        //提示列表
        tipList.clear();

        // Looks up locally stored display settings for this user, cloud and station. Any matching
        // row with isShowMinusPower 1 suppresses the negative-load tip.
        QueryBuilder query = new QueryBuilder<UserDisplayInfo>(UserDisplayInfo.class).whereEquals("user_ID", BaseApplication.getUserInfo().getUser_id()).whereAppendAnd().whereEquals("cloud_ID", URLConstant.getCloudid()).whereAppendAnd().whereEquals("ps_ID", psId);
        ArrayList<UserDisplayInfo> arrayList = BaseApplication.getInstance().getDbManager().query(query);
        boolean showNegativeLoadMsg = true;
        if (arrayList != null && arrayList.size() > 0) {
            for (UserDisplayInfo userDisplayInfo : arrayList) {
                if (userDisplayInfo.getIsShowMinusPower() == 1) {
                    showNegativeLoadMsg = false;
                    break;
                }
            }
        }
        // 健康状态为0时不显示
        if (showNegativeLoadMsg && !TextUtils.isEmpty(psDetailBean.getNegative_load_msg()) && health != 0) {
            String content = "";
            // The message is split on '|'. Example: "A|B|C" gives title "A" and content "B\nC". A
            // message with no '|' leaves the title and content unset.
            String[] msgs = psDetailBean.getNegative_load_msg().split("\\|");
            TipInfo tipInfo = new TipInfo();
            if (msgs.length >= 2) {
                tipInfo.title = msgs[0];
                StringBuilder builder = new StringBuilder();
                for (int i = 1; i < msgs.length; i++) {
                    builder.append(msgs[i]);
                    if (i != msgs.length - 1)
                        builder.append("\n");
                }
                content = builder.toString();
                tipInfo.content = content;
            }
            tipInfo.needSet = false;
            tipInfo.router = "";
            // Only the first tip added gets the close button, and that button hides the whole
            // list.
            tipInfo.needClose = tipList.size() == 0; //只有第一条提示才有关闭按钮
            tipInfo.needCancel = true;
            tipInfo.cancelText = ResourceUtils.getStringByKey("I18N_COMMON_NO_MORE_REMIND");
            // itmeID 0 marks this tip so that onCancel stores the "no more reminders" choice
            // locally.
            tipInfo.itmeID = 0;
            tipList.add(tipInfo);
        }

        //装机容量过大提示
        if (!psDetailBean.isAccess() && psDetailBean.getUser_capacity_status() == 2 && hasManageRight) {
            TipInfo tipInfo = new TipInfo();
            tipInfo.title = ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_LARGE);
            tipInfo.content = ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_ENSURE_TIP);
            tipInfo.needSet = true;
            // The settings screen route depends on which server environment URLConstant reports.
            if (URLConstant.isUrlCnOrUserDefined()) {
                tipInfo.router = "/homeplus/ChinaInstallPowerSettingActivity";
            } else {
                tipInfo.router = "/homeplus/InstallPowerSettingActivity";
            }
            tipInfo.needCancel = true;
            tipInfo.cancelText = ResourceUtils.getString(R.string.I18N_COMMON_INGORE);
            // itmeID 4 makes onCancel call ignorePsConfig for user_capacity_status on the server
            // side.
            tipInfo.itmeID = 4;
            tipInfo.needClose = tipList.size() == 0;
            tipList.add(tipInfo);
        }

        // The tariff tip has no cancel option (needCancel false), so it can only be acted on or
        // closed.
        if (psDetailBean.getPowerChargeSetted() == 0 && hasManageRight) { //未配置电价
            TipInfo tipInfo = new TipInfo();
            tipInfo.title = ResourceUtils.getStringByKey("I18N_COMMON_TARIFF_UNCONFIGURED");
            tipInfo.content = ResourceUtils.getStringByKey("I18N_COMMON_TARIFF_UNCONFIGURED_TIPS");
            tipInfo.needSet = true;
            tipInfo.router = "/createplant/EditTariffActivity";
            tipInfo.needCancel = false;
            tipInfo.needClose = tipList.size() == 0;
            tipInfo.itmeID = 5;
            tipList.add(tipInfo);
        }

        // 电站部分设备类型不一致
        if (psDetailBean.getIsHaveEsInverTer() == 1 && hasManageRight) {
            TipInfo tipInfo = new TipInfo();
            tipInfo.title = ResourceUtils.getStringByKey("I18N_COMMON_POWER_STATION_TYPE_INCONSISTENT_TITLE");
            tipInfo.content = ResourceUtils.getStringByKey("I18N_COMMON_POWER_STATION_TYPE_INCONSISTENT_CONTENT");
            tipInfo.needSet = true;
            tipInfo.router = "/homeplus/PowerStationConfigActivity";
            tipInfo.needCancel = false;
            tipInfo.needClose = tipList.size() == 0;
            tipInfo.itmeID = 6;
            tipList.add(tipInfo);
        }
        if (tipList.size() > 0) {
            infoList.setVisibility(View.VISIBLE);
            // A new adapter is created on each bind, over the same shared tipList.
            TipStationAdapter adapter = new TipStationAdapter(getActivity(), tipList, null);
            adapter.setListener(new TipStationAdapter.TipActionListener() {

                @Override
                public void close() {
                    infoList.setVisibility(View.GONE);
                }

                @Override
                public void onCancel(TipInfo tipInfo) {
                    // The list and adapter are re-checked because this listener outlives the
                    // bindView call that created it.
                    if (tipList == null || tipList.isEmpty() || adapter == null) {
                        return;
                    }
                    // The tip is removed from the shared list before the refresh, so the adapter
                    // redraws without it.
                    tipList.remove(tipInfo);
                    adapter.notifyDataSetChanged();
                    //不再提醒，记录到本地
                    if (tipInfo.itmeID == 0) {
                        if (arrayList.size() > 0) {
                            return;
                        }
                        UserDisplayInfo update = new UserDisplayInfo();
                        update.setCloudID(URLConstant.getCloudid());
                        update.setIsShowMinusPower(1);
                        update.setPsID(psId);
                        update.setUserID(BaseApplication.getUserInfo().getUser_id());
                        BaseApplication.getInstance().getDbManager().save(update);
                    } else if (tipInfo.itmeID == 4) {//忽略装机容量提示
                        ignorePsConfig(psId, "user_capacity_status");
                    }
                }

                @Override
                public void onSet(TipInfo info) {
                    //跳转设置电站配置
                    if (!TextUtils.isEmpty(info.router)) {
                        // Example: an original_design_capacity of 5000 is divided by 1000 to give
                        // "5.0". The share type defaults to 1 when no detail is loaded. The
                        // station id is sent under both "PS_ID" and "ps_id" for the target
                        // screens.
                        String totalInstallPower = "";
                        int psSharetype = 1;
                        if (psDetailBean != null) {
                            totalInstallPower = String.valueOf(psDetailBean.getOriginal_design_capacity() / 1000d);
                            psSharetype = psDetailBean.getShare_type();
                        }
                        ARouter.getInstance().build(info.router)
                                .withString("PS_ID", psId)
                                .withString("PS_SHARE_TYPE", String.valueOf(psSharetype))
                                .withString("ps_id", psId)
                                .withString("ps_type", stationType)
                                .withString("total_install_power", totalInstallPower)
                                .navigation();
                    }
                }
            });
            infoList.setAdapter(adapter);
        } else {
            infoList.setVisibility(View.GONE);
        }
        //绑定碳排放统计
        bindCarbonStats(psDetailBean);

        //绑定PR
        if (TextUtils.isEmpty(psDetailBean.getPr_scale())) {
            prLayout.setVisibility(View.GONE);
        } else {
            prProgress.setVisibility(View.VISIBLE);
            prLayout.setVisibility(View.VISIBLE);
            prUnitText.setVisibility(View.VISIBLE);
            prValueText.setText(psDetailBean.getPr_scale());
            try {
                if (StringUtils.isNumeric(psDetailBean.getPr_scale())) {
                    float value = Float.parseFloat(psDetailBean.getPr_scale());
                    prProgress.setProgress((int) value);
                }
            } catch (NumberFormatException e) {
                prProgress.setVisibility(View.INVISIBLE);
                prUnitText.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

        // The offline reminder shows only when getOffsetReminder is exactly "1".
        offlineTipView.setVisibility("1".equals(psDetailBean.getOffsetReminder()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取气象数据
     */
    private void loadWeather() {
        // Started only after a successful detail load. Its onFinish, not the detail callback,
        // stops the refresh spinner on that path.
        weatherCall = HttpRequest.getPsWeatherList(psId, new HttpGlobalHandlerCallback<PsWeatherList>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onSuccess(JsonResults<PsWeatherList> results) {
                if (!results.isStatusAndDataOk()) {
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }
                bindWeatherView(results.getResult_data());
            }

            @Override
            public void onFinish() {
                // Skipped entirely while the inherited refresh layout is null. Otherwise it
                // schedules the same one-time charging tip as the detail error path and stops the
                // spinner.
                if (swipeRefreshLayout != null) {
                    //第一次进入应用，需要提示充放电按钮功能
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (flowStatus == 1 && firstVisitChargeView == 0) {
                                PreferenceHelper.getInstance().putInt("isFirstVisitChargeView", 1);
                                showChargingTip();
                            }
                        }
                    }, 1500);

                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Needs at least three entries: index 0 is today, 1 is tomorrow and 2 is the third day. The
     * icon key is "sg_icon_W" plus each code. Missing or short data, three empty codes, or any
     * exception show the no-weather text instead. The weather view is only ever made visible here.
     */
    private void bindWeatherView(PsWeatherList result_data) {
        if (weatherView == null) {
            return;
        }
        try {
            if (result_data == null || result_data.getWeather_list() == null || result_data.getWeather_list().size() < 3) { //数据有误
                noWeatherText.setVisibility(View.VISIBLE);
                return;
            }
            List<PsWeatherList.WeatherListBean> wetherList = result_data.getWeather_list();
            if (wetherList.size() < 3) {//没有气象站
                noWeatherText.setVisibility(View.VISIBLE);
                return;
            }
            if (StringUtils.isEmpty(wetherList.get(0).getCode()) && StringUtils.isEmpty(wetherList.get(1).getCode()) && StringUtils.isEmpty(wetherList.get(2).getCode())) {//无天气信息
                noWeatherText.setVisibility(View.VISIBLE);
                return;
            }

            weatherView.setVisibility(View.VISIBLE);
            noWeatherText.setVisibility(View.GONE);
            weatherView.setTodayWeather(ResourceUtils.getStringByKey("sg_icon_W" + wetherList.get(0).getCode()), wetherList.get(0).getCode_name());
            weatherView.setTomorrowWeather(ResourceUtils.getStringByKey("sg_icon_W" + wetherList.get(1).getCode()), wetherList.get(1).getCode_name());
            weatherView.set3rdDayWeather(ResourceUtils.getStringByKey("sg_icon_W" + wetherList.get(2).getCode()), wetherList.get(2).getCode_name());
        } catch (Exception e) {
            noWeatherText.setVisibility(View.VISIBLE);
            LogUtil.e("bindWeatherView", e.getMessage());
        }

    }

    /**
     * Each handle is null until its first request starts.
     */
    private void cancelRequests() {
        if (detailCall != null) {
            detailCall.cancel();
        }
        if (weatherCall != null) {
            weatherCall.cancel();
        }
    }

    /**
     * 渲染发电分析、已用电量分析数据
     */
    private void bindAnalysisViews() {
        // Fills the two analysis beans from psDetailBean and hands them to the views. Every field
        // is null-checked or wrapped in try/catch, so missing data leaves defaults instead of
        // aborting.
        PowerCreateAnalysisBean createAnalysisBean = new PowerCreateAnalysisBean();
        if (psDetailBean.getToday_energy() != null) {
            createAnalysisBean.setTodayPower(psDetailBean.getToday_energy().getString());
        }
        if (psDetailBean.getZfzy_map() != null) {
            createAnalysisBean.setEnergyZfzy(psDetailBean.getZfzy_map().getString());
        }
        if (psDetailBean.getP83119_map() != null) {
            createAnalysisBean.setEnergyToGrid(psDetailBean.getP83119_map().getString());
        }

        // Production rates are percentages of today's energy. Each quotient is formatted with
        // "#.###" and then multiplied by 100. Example: self-use 3 of 4 gives "0.75", which becomes
        // 75.
        double zfzyRate = 0;
        double gridGenerateRate = 0;
        double chargingRate = 0; //储能充电占比

        // Any failure, such as a null map, an unparsable value or a failed division, silently
        // leaves the rate at 0.
        try {
            float temp = Float.parseFloat(NumberFormatUtils.divide(psDetailBean.getZfzy_map().getValue(), psDetailBean.getToday_energy().getValue(), "#.###"));
            zfzyRate = temp * 100f;
        } catch (Exception e) {
        }

        createAnalysisBean.setColorMap(psDetailBean.getOverview_chart_index_color_rel());

        try {
            float temp = Float.parseFloat(NumberFormatUtils.divide(psDetailBean.getP83119_map().getValue(),
                    psDetailBean.getToday_energy().getValue(), "#.###"));
            gridGenerateRate = temp * 100f;
        } catch (Exception e) {
        }

        try {
            float temp = Float.parseFloat(NumberFormatUtils.divide(psDetailBean.getP83120_map().getValue(),
                    psDetailBean.getToday_energy().getValue(), "#.###"));
            chargingRate = temp * 100f;
        } catch (Exception e) {
        }

        try {
            float todayPower = Float.parseFloat(psDetailBean.getToday_energy().getValue());

            // When today's energy is nonzero, the grid share becomes the remainder. Example: 100 -
            // 75 - 10 = 15. This replaces the divided value so that the three shares add to 100.
            // When today's energy is zero or unparsable, the divided values stand.
            if (Math.abs(todayPower - 0) > 0.0001) {
                //保证各项占比总和为100%
                gridGenerateRate = 100d - zfzyRate - chargingRate;
            }
        } catch (Exception e) {
        }

        // Rates are passed as strings built by concatenating a double, for example "75.0".
        createAnalysisBean.setZfzyRate(zfzyRate + "");
        createAnalysisBean.setGridRate(gridGenerateRate + "");
        createAnalysisBean.setBatteryRate(chargingRate + "");

        if (psDetailBean.getTotal_energy() != null) {
            createAnalysisBean.setTotalYieldValue(ResourceUtils.formatValue(psDetailBean.getTotal_energy().getValue()));
            createAnalysisBean.setTotalYieldUnit(psDetailBean.getTotal_energy().getUnit());
        }

        PowerUsedAnalysisBean usedAnalysisBean = new PowerUsedAnalysisBean();
        if (psDetailBean.getP83118_map() != null) {
            usedAnalysisBean.setTodayUsed(psDetailBean.getP83118_map().getString());
        }
        if (psDetailBean.getZjzz_map() != null) {
            usedAnalysisBean.setEnergyZjzz(psDetailBean.getZjzz_map().getString());
        }

        if (psDetailBean.getP83102_map() != null) {
            usedAnalysisBean.setEnergyFromGrid(psDetailBean.getP83102_map().getString());
        }

        usedAnalysisBean.setColorMap(psDetailBean.getOverview_chart_index_color_rel());

        // Consumption percentages are not computed here; they come straight from server fields,
        // and any that can't be parsed stay 0.
        double energyZjzzRate = 0;
        try {
            energyZjzzRate = Double.parseDouble(psDetailBean.getP83122());
        } catch (Exception e) {}

        double energyGridRate = 0;
        try {
            energyGridRate = Double.parseDouble(psDetailBean.getP83102_percent());
        } catch (Exception e) {}


        usedAnalysisBean.setZjzzRate(energyZjzzRate + "");

        usedAnalysisBean.setGridRate(energyGridRate + "");

        if (psDetailBean.getStorageTotalUsedPower() != null) {
            usedAnalysisBean.setTotalUsedPowerValue(ResourceUtils.formatValue(psDetailBean.getStorageTotalUsedPower().getValue()));
            usedAnalysisBean.setTotalUsedPowerUnit(psDetailBean.getStorageTotalUsedPower().getUnit());
        }

        // getHasEsInverter decides how the created view presents the battery share.
        powerCreatedView.bindData(createAnalysisBean, psDetailBean.hasEsInverter());
        powerUsedView.bindData(usedAnalysisBean);
    }

    /**
     * 绑定碳排放统计数据
     */
    private void bindCarbonStats(PsDetailBean psDetailBean) {
        String co2_value = "--";
        String coal_value = "--";
        String tree_value = "--";

        if (psDetailBean != null) {
            if (psDetailBean.getCo2_reduce_total() != null) {
                co2_value = psDetailBean.getCo2_reduce_total().showValueLowUnit();
            }
            if (psDetailBean.getCoal_reduce_total() != null) {
                coal_value = psDetailBean.getCoal_reduce_total().showValueLowUnit();
            }
            if (psDetailBean.getTree_reduce_total() != null) {
                tree_value = psDetailBean.getTree_reduce_total().showValueLowUnit();
            }

        }
        List<Pair<String, String>> dataList = new ArrayList<>();

        // getString needs an attached context, so this runs only while the fragment is attached.
        Pair<String, String> bannerData1 = new Pair<>(getString(R.string.I18N_COMMON_CO2_REDUCTION), co2_value);
        Pair<String, String> bannerData2 = new Pair<>(ResourceUtils.getStringByKey("I18N_COMMON_SAVE_COAL"), coal_value);
        Pair<String, String> bannerData3 = new Pair<>(ResourceUtils.getStringByKey("I18N_COMMON_EQUIVALENT_TREES"), tree_value);

        dataList.add(bannerData1);
        dataList.add(bannerData2);
        dataList.add(bannerData3);
        banner.setUp(dataList);
    }

    /**
     * 点击位置查看
     */
    private void onLocationClick(final String[] latlon, View view) {
        // Unparsable coordinates become 0. The address lookup is a base-class method; its results
        // arrive in onAddressSuccess and onAddressFailed.
        double lat = StringUtils.parseDouble(latlon[0], 0D);
        double lon = StringUtils.parseDouble(latlon[1], 0D);
        loadAddressInfo(psDetailBean, lat, lon);

    }

    /**
     * Opens a one-button dialog that explains the cumulative-yield figure.
     */
    private void showSubKpiDesc() {
        new CommonDialogBuilder(getContext())
                .setContent(ResourceUtils.getStringByKey("I18N_COMMIN_ADD_TOTAL_POWER_EXPLAIN"))
                .setSingleButton()
                .setConfirmText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"))
                .create()
                .show();
    }

    // 图表切换事件中的索引
    private int chartIndex = 0;
    // 图表切换事件中的日期
    private Date chartDate = new Date();

    //图表切换消息监听
    @Subscribe
    public void onEvent(ChartChangeEvent change) {
        // Stores the index and date from the chart's change event; a null event leaves the
        // previous values.
        if (change != null) {
            chartIndex = change.index;
            chartDate = change.date;
        }
    }

    /**
     * Relies on loadHouseholdChart having created the child fragment first.
     */
    private void refreshChart() {
        householdChartFragment.refresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        onRefresh();
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        cancelRequests();
        loadPsDetail();
    }

    /**
     * Receives every String posted on EventBus. It acts only on exactly "refresh", and only after
     * loadData has run. In-flight calls are not cancelled first.
     */
    @Subscribe
    public void onRefreshPage(String refreshPage) {
        if (!TextUtils.isEmpty(refreshPage) && refreshPage.equals("refresh")) {
            if (!isLoaded) {
                return;
            }
            loadPsDetail();
        }
    }

    @Override
    protected void navigateToFragment(Class<? extends Fragment> classLabel) {
        // The class is compared exactly, so a subclass of HomeStationActivity does nothing.
        if (getActivity() == null || getActivity().getClass() != HomeStationActivity.class) {
            return;
        }
        HomeStationActivity activity = (HomeStationActivity) getActivity();
        activity.selectTab(classLabel);
    }

    /**
     * The activity checks keep a fragment transaction from starting on a finishing or destroyed
     * host. commitAllowingStateLoss avoids an exception if state was already saved. The refresh is
     * posted 300 ms later so that the asynchronous commit has time to run.
     */
    protected void loadHouseholdChart(String currentTabId) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (householdChartFragment == null) {
            householdChartFragment = HouseHoldChartContainerFragment.newInstance(psId, currentTabId, null, 0);
            getChildFragmentManager().beginTransaction()
                    .replace(chartContainer.getId(), householdChartFragment)
                    .commitAllowingStateLoss();
        }
        chartContainer.postDelayed(() -> refreshChart(), 300);
    }

    /**
     * The popup is built once, tied to this fragment's lifecycle and anchored below the charging
     * icon. Later calls re-show it only if it isn't already showing.
     */
    private void showChargingTip() {
        if (chargeViewMenu == null) {
            chargeViewMenu = new PopMenu.Builder(getContext())
                    .setText(ResourceUtils.getString(R.string.I18N_COMMON_SWITCH_CHRGER_VIEW))
                    .setLifecycle(this.getLifecycle())
                    .build();
            chargeViewMenu.setmGravity(Gravity.BOTTOM);
            chargeViewMenu.show(chargingIcon, false);
        } else {
            if (!chargeViewMenu.isShowing()) {
                chargeViewMenu.show(chargingIcon, false);
            }
        }
    }

    @Subscribe
    public void onEvent(PsConfigEvent psConfigEvent) {
        // Only a change flag triggers a reload; the earlier request handle is overwritten without
        // being cancelled.
        if (psConfigEvent.isChange()) {
            loadPsDetail();
        }
    }

    @Override
    public void onAddressSuccess(AMapInfo aMapInfo) {
        super.onAddressSuccess(aMapInfo);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAddressFailed() {
        // Failure ends the spinner the same way as success, so a failed lookup can't leave it
        // running.
        super.onAddressFailed();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}

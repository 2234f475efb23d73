/*
 * Shows a micro-grid plant's detail page: status, energy-flow animation, KPIs, weather,
 * efficiency, tips and a location row. MicroNetPresenter fills it through the IMicroNetDetailView
 * callbacks. The arguments carry the plant id, plant type and privilege list. loadData asks the
 * presenter for detail and weather. Pull-to-refresh, the net-error view, a changed PsConfigEvent
 * or a "refresh" string event request the detail again. EventBus registration spans onCreate to
 * onDetach. showLottie must run before the flow-chart methods, since they use the controller it
 * creates.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.logic.evaluation.UserDisplayInfo;
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libbase.utils.ArrayUtils;
import com.priberel.libbase.widget.PopupWindow.HandAuthorityDialog;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.mvp.BasePresenter;
import com.priberel.libhomeplus.base.mvp.MvpBaseFragment;
import com.priberel.libhomeplus.bean.MicroChartEvent;
import com.priberel.libhomeplus.bean.PSConst;
import com.priberel.libhomeplus.bean.PsConfigEvent;
import com.priberel.libhomeplus.ui.fault.FaultFragment;
import com.priberel.libhomeplus.ui.station.details.DeviceParamListActivity;
import com.priberel.libhomeplus.ui.station.details.HomeStationActivity;
import com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity;
import com.priberel.libhomeplus.ui.station.details.TipInfo;
import com.priberel.libhomeplus.ui.station.details.TipStationAdapter;
import com.priberel.libhomeplus.ui.station.details.chart.micronet.MicroNetPlantChartFragment;
import com.priberel.libhomeplus.widget.Banner;
import com.priberel.libhomeplus.widget.KpiBanner;
import com.priberel.libhomeplus.widget.LottieTextLayout;
import com.priberel.libhomeplus.widget.Near3DayWeatherView;
import com.priberel.libhomeplus.widget.PlantKpiView;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.permission.PermissionManager;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;
import com.elmelin.bean.KeyValue;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class MicroNetPlantDetailFragment extends MvpBaseFragment implements IMicroNetDetailView, View.OnClickListener, OnRefreshListener {


    private SgSwipeRefreshLayout swipeRefresh;
    private View netErrorView;
    private LottieAnimationView lottieView;
    private LottieTextLayout textLayout;

    private FontIconView statusIcon;
    private TextView statusText;
    private FontIconView emsStatusIcon;
    private TextView emsStatusText;
    private LinearLayout infoLayout;
    private LinearLayout infoItemLayout;
    private FontIconView infoIcon;
    private PlantKpiView powerKpi;
    private PlantKpiView usedPowerKpi;
    private View offlineTip;
    private Near3DayWeatherView weatherView;

    private LinearLayout locationLayout;
    private TextView locationText;
    private TextView phoneIcon;
    private TextView naviIcon;
    private Banner banner;
    private KpiBanner batteryBanner;
    private KpiBanner gridBanner;
    private View noWeatherView;
    //电站效率UI
    private ProgressBar prProgress;
    private TextView prValue;
    private LinearLayout prLayout;
    private TextView prUnit;

    //图表大小按钮
    private View sizeView;
    private String psId;
    private String psType;
    /**
     * This field is package-private so LocateCallback can read and set isForbidMap on it.
     */
    MicroNetPresenter presenter;
    /**
     * Holds the last chart state received over the bus, or the one built on the first size tap. It
     * is reused for later taps.
     */
    MicroChartEvent chartEvent;
    private RecyclerView tipRecyclerView;
    private TipStationAdapter tipAdapter;
    /**
     * Starts as the logged-in user's privileges. onCreate replaces it with the "privileges"
     * argument, which newInstance always stores, so a null diffPerm there leaves this null.
     */
    protected ArrayList<AuthorityPo> privileges = new ArrayList<>(BaseApplication.getUserInfo().getPrivileges());

    private LottieEnergyFlow chartController;
    /**
     * chartIndex and chartDate default to 0 and the creation time until a MicroChartEvent arrives.
     */
    private int chartIndex = 0;
    private Date chartDate = new Date();

    /**
     * Single-button commissioning explanation. It does nothing once the fragment has no activity.
     */
    private void showApproachingTip(View view) {
        if (getActivity() == null)
            return;
        new CommonDialog.Builder(getActivity())
                .setContent(ResourceUtils.getFormatString(R.string.I18N_COMMON_POWER_STATION_APPROACHING, ""))
                .setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .singleButton()
                .show();
    }

    private void showOfflineTip(View view) {
        if (getActivity() == null)
            return;
        new CommonDialog.Builder(getActivity())
                .setContent(ResourceUtils.getString(R.string.I18N_COMMON_PS_OFFLINE_TIP))
                .setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .singleButton()
                .show();
    }

    /**
     * The exact class comparison means only a HomeStationActivity itself switches to the fault
     * tab. A subclass or any other host ignores the tap.
     */
    private void onFaultClick(View view) {
        if (getActivity() != null) {
            if (getActivity().getClass() == HomeStationActivity.class) {
                ((HomeStationActivity) getActivity()).selectTab(FaultFragment.class);
            }
        }
    }

    /**
     * Warnings lead to the same fault tab as faults.
     */
    private void onWarnClick(View view) {
        if (getActivity() != null) {
            if (getActivity().getClass() == HomeStationActivity.class) {
                ((HomeStationActivity) getActivity()).selectTab(FaultFragment.class);
            }
        }
    }

    /**
     * Rebuilt on each setChargeTip call. The adapter shares this list, so the removals in onCancel
     * show up after notifyDataSetChanged.
     */
    private ArrayList<TipInfo> tips = new ArrayList<>();

    /**
     * These bundle keys are the ones onCreate reads back.
     */
    public static MicroNetPlantDetailFragment newInstance(String psId, String psType, ArrayList<AuthorityPo> diffPerm) {
        MicroNetPlantDetailFragment fragment = new MicroNetPlantDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("privileges", diffPerm);
        bundle.putString("ps_id", psId);
        bundle.putString("ps_type", psType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_micro_net_plant_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        // This stays null until initPresenter has run.
        return presenter;
    }




    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        swipeRefresh = mRootView.findViewById(R.id.swipe_refresh);
        netErrorView = mRootView.findViewById(R.id.view_net_error);
        // Taps on the net-error view and the size control both go to onClick.
        netErrorView.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        sizeView = mRootView.findViewById(R.id.rl_size);
        sizeView.setOnClickListener(this);


        tipRecyclerView = mRootView.findViewById(R.id.rv_info);
        tipRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        tipRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the tip list moves with the page instead of scrolling by
        // itself.
        tipRecyclerView.setNestedScrollingEnabled(false);

        lottieView = mRootView.findViewById(R.id.micro_lottie_view);
        textLayout = mRootView.findViewById(R.id.text_view_contain);
        batteryBanner = mRootView.findViewById(R.id.kpi_banner_battery);
        gridBanner = mRootView.findViewById(R.id.kpi_banner_grid);
        powerKpi = mRootView.findViewById(R.id.kpi_power);
        usedPowerKpi = mRootView.findViewById(R.id.kpi_used_power);
        weatherView = mRootView.findViewById(R.id.weather_view);
        usedPowerKpi = mRootView.findViewById(R.id.kpi_used_power);
        offlineTip = mRootView.findViewById(R.id.tv_offlie_dataTip);


        banner = mRootView.findViewById(R.id.banner);

        locationLayout = mRootView.findViewById(R.id.view_location);
        locationText = mRootView.findViewById(R.id.tv_location);
        phoneIcon = mRootView.findViewById(R.id.icon_phone);
        naviIcon = mRootView.findViewById(R.id.icon_navi);
        statusIcon = mRootView.findViewById(R.id.icon_plant_status);
        infoLayout = mRootView.findViewById(R.id.lly_info);
        //点击整个layout
        infoItemLayout = mRootView.findViewById(R.id.ll_info_item);
        //点击小图标
        infoIcon = mRootView.findViewById(R.id.icon_info);
        statusText = mRootView.findViewById(R.id.text_plant_status);
        emsStatusIcon = mRootView.findViewById(R.id.icon_ems_status);
        emsStatusText = mRootView.findViewById(R.id.text_ems_status);
        noWeatherView = mRootView.findViewById(R.id.tv_no_weather);
        //电站效率部分
        prProgress = mRootView.findViewById(R.id.pb_pr);
        prValue = mRootView.findViewById(R.id.tv_prValue);
        prLayout = mRootView.findViewById(R.id.ll_pr);
        prUnit = mRootView.findViewById(R.id.tv_prValue_unit);
    }

    @Override
    public void initPresenter() {
        presenter = new MicroNetPresenter();
    }

    @Override
    protected void loadData() {

        // Both requests go out together. Their results come back through the view callbacks below,
        // not through return values.
        presenter.getPsDetail(psId);
        presenter.getPsWeather(psId);

    }


    @Override
    public void onClick(View v) {
        // Packs the current chart index, date and the presenter's on-grid flag into one
        // MicroChartEvent. It is sent as JSON to the landscape chart screen.
        if (v.getId() == R.id.icon_size || v.getId() == R.id.rl_size) {
            if (null == chartEvent) {
                chartEvent = new MicroChartEvent();
            }
            chartEvent.index = chartIndex;
            chartEvent.date = chartDate;
            chartEvent.setOnGrid(presenter.isOnGrid());
            HorizontalStationDetailActivity.start(getActivity(), psId, "7", JSON.toJSONString(chartEvent));
        } else if (v.getId() == R.id.view_net_error) {
            presenter.getPsDetail(psId);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDetach, so bus events arrive only while the fragment is
        // attached.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            psId = getArguments().getString("ps_id");
            psType = getArguments().getString("ps_type");
            privileges = (ArrayList<AuthorityPo>) getArguments().getSerializable("privileges");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is null when the views were never bound.
        if (banner != null) {
            banner.destroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PsConfigEvent baseEvent) {
        // Only config events that report a change trigger a reload.
        if (baseEvent.isChange()) {
            presenter.getPsDetail(psId);
        }
    }

    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads both detail and weather through loadData.
        loadData();
    }

    @Subscribe
    public void onRefreshPage(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("refresh")) {
                presenter.getPsDetail(psId);
            }
        }
    }

    @Override
    public void setLocation(String address) {
        // A null or empty address shows "--".
        if (TextUtils.isEmpty(address)) {
            locationText.setText("--");
        } else {
            locationText.setText(address);
        }
    }

    @Override
    public void setBatteryKpiBanner(List<ArrayMap<String, KpiBean>> map) {
        batteryBanner.setUpData(map);
    }

    @Override
    public void setChargeTip(int powerChargeSetted, String negativeLoadMsg, int status) {

        // Together with an unset tariff, this privilege check decides whether the tariff tip below
        // is added.
        boolean available = FeatureSwitch.hasPermission(privileges, "801101104103101");
        tips.clear();
        // Reads the locally stored display settings for this user, cloud and plant.
        QueryBuilder condition = new QueryBuilder(UserDisplayInfo.class).whereEquals("user_ID", BaseApplication.getUserInfo().getUser_id()).whereAppendAnd()
                .whereEquals("cloud_ID", URLConstant.getCloudid()).whereAppendAnd().whereEquals("ps_ID", psId);
        ArrayList<UserDisplayInfo> list = BaseApplication.getInstance().getDbManager().query(condition);
        // The negative-load tip stays allowed unless a stored record has isShowMinusPower equal to
        // 1. One such record is enough to suppress it.
        boolean enable = true;
        if (list != null && list.size() > 0) {
            for (UserDisplayInfo displayInfo : list) {
                if (displayInfo.getIsShowMinusPower() == 1) {
                    enable = false;
                    break;
                }
            }
        }
        // The negative-load tip needs three things: it is allowed, the message is not empty, and
        // the status is non-zero.
        if (enable && !TextUtils.isEmpty(negativeLoadMsg) && status != 0) {
            // For example, "Title|Line A|Line B" gives the title "Title" and the content "Line
            // A\nLine B". A message without "|" leaves the title and content at TipInfo's
            // defaults.
            String[] strings = negativeLoadMsg.split("\\|");
            TipInfo tipInfo = new TipInfo();
            if (strings.length >= 2) {
                tipInfo.title = strings[0];
                StringBuilder stringBuilder = new StringBuilder("");
                for (int i = 1; i < strings.length; i++) {
                    stringBuilder.append(strings[i]);
                    if (i != strings.length - 1) {
                        stringBuilder.append("\n");
                    }
                }
                tipInfo.content = stringBuilder.toString();
            }
            tipInfo.needSet = false;
            tipInfo.itmeID = 0;
            tipInfo.needCancel = true;
            tipInfo.cancelText = ResourceUtils.getStringByKey("I18N_COMMON_NO_MORE_REMIND");
            // The list was cleared at the top of this method, so this tip is always the first one
            // and needClose is true here.
            tipInfo.needClose = tips.size() == 0;
            tips.add(tipInfo);
        }

        // A powerChargeSetted of 0 means no tariff is set. Users with the privilege get a tip
        // whose set action opens the tariff editor through the router path below.
        if (powerChargeSetted == 0 && available) {
            TipInfo tipInfo = new TipInfo();
            tipInfo.title = ResourceUtils.getStringByKey("I18N_COMMON_TARIFF_UNCONFIGURED");
            tipInfo.content = ResourceUtils.getStringByKey("I18N_COMMON_TARIFF_UNCONFIGURED_TIPS");
            tipInfo.needSet = true;
            tipInfo.router = "/createplant/EditTariffActivity";
            tipInfo.needCancel = false;
            tipInfo.needClose = true;
            tips.add(tipInfo);
        }
        if (tips.size() > 0) {
            tipRecyclerView.setVisibility(View.VISIBLE);
            // A fresh adapter is built on every call and shares the tips list with this fragment.
            tipAdapter = new TipStationAdapter(getActivity(), tips, new TipStationAdapter.TipActionListener() {
                @Override
                public void close() {
                    // Closing hides the whole tip list, not only the tip that was closed.
                    tipRecyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onCancel(TipInfo tipInfo) {
                    // The cancelled tip is removed from the shared list, then the adapter redraws.
                    if (tips != null && !tips.isEmpty() && tipAdapter != null) {
                        tips.remove(tipInfo);
                        tipAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSet(TipInfo tipInfo) {
                    // The plant id is passed under both "PS_ID" and "ps_id", along with the type,
                    // so the target screen can read either key.
                    if (!TextUtils.isEmpty(tipInfo.router)) {
                        ARouter.getInstance().build(tipInfo.router)
                                .withString("PS_ID", psId)
                                .withString("ps_id", psId)
                                .withString("ps_type", psType)
                                .navigation();
                    }
                }
            });
            tipRecyclerView.setAdapter(tipAdapter);
        } else {
            tipRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void setLatLongitude(String phoneNumber, String address, String[] loction) {
        if (FeatureSwitch.hasPermission(privileges, "801101104101104")) {//“拨打电话”、“导航”都是受此用户权限控制
            // Without the privilege, the whole row is hidden and nothing is wired up.
            locationLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneIcon.setVisibility(View.GONE);
            } else {
                phoneIcon.setVisibility(View.VISIBLE);
            }
            // The listener is attached even when the icon is hidden, so it checks the number again
            // before dialing.
            phoneIcon.setOnClickListener(
                    view -> {
                        if (TextUtils.isEmpty(phoneNumber)) {
                            return;
                        }
                        ClipboardUtils.dial(view.getContext(), phoneNumber);
                    }
            );
            // A new listener carries this call's address and coordinate parts. The row stays
            // tappable even when the navigation icon is hidden.
            locationLayout.setOnClickListener(new LocateClickListener(this, address, loction));
            if (ArrayUtils.isNotEmpty(loction)) {
                naviIcon.setVisibility(View.VISIBLE);
            } else {
                naviIcon.setVisibility(View.GONE);
            }
        } else {
            locationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置需要的chartController
     */
    @Override
    public void showLottie(String type) {
        // Only the DC_DC scheme gets the DC flow. Every other status, including an unknown one,
        // falls back to AC. init binds the animation view, the label layout and the presenter.
        switch (PSConst.EnrgyScheme.getStatus(type)) {
            case DC_DC:
                chartController = new MicroNetFlowDC();
                break;
            default:
                chartController = new MicroNetFlowAC();
                break;
        }
        chartController.init(lottieView, textLayout, presenter);
    }

    @Override
    public void setFlowDotValue(List<String> strings) {
        // Exactly five values map one-to-one onto the first five children of textLayout, which
        // must be TextViews. A null list or any other count clears all five labels.
        if (strings == null || strings.size() != 5) {
            for (int i = 0; i < 5; i++) {
                TextView textView = (TextView) textLayout.getChildAt(i);
                textView.setText("");
            }
        } else {
            for (int i = 0; i < 5; i++) {
                TextView textView = (TextView) textLayout.getChildAt(i);
                textView.setText(strings.get(i));
            }
        }

    }

    @Override
    public void setGridKpiBanner(boolean isShow, List<ArrayMap<String, KpiBean>> map) {
        // The banner gets data only when shown, so a hidden banner keeps its old data.
        gridBanner.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            gridBanner.setUpData(map);
        }
    }

    @Override
    public void hideWeatherView() {
        weatherView.setVisibility(View.GONE);
        noWeatherView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setChart(boolean isOnGrid) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The chart fragment starts at index 0 in the given grid mode. commitAllowingStateLoss
        // lets the swap run even after state was saved, at the cost that this change can be lost
        // when the state is restored.
        fragmentTransaction.replace(R.id.fl_chart, MicroNetPlantChartFragment.newInstance(psId, 0, isOnGrid));
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setPowerKpi(KpiBean kpi1, KpiBean kpi2) {
        // Both KpiBean arguments must be non-null, because they are read directly.
        powerKpi.setPrimaryKpi(kpi1.getKpiName(), kpi1.getValue(), kpi1.getUnit());
        powerKpi.setSubKpi(kpi2.getKpiName(), kpi2.getValue(), kpi2.getUnit());
        // The sub-KPI's alert icon opens a dialog that explains the total power figure.
        powerKpi.setSubKpiDescListener(new PlantKpiView.OnKpiAlertClickListener() {
            @Override
            public void onAlert() {
                new CommonDialog.Builder(MicroNetPlantDetailFragment.this.getContext())
                        .setContent(ResourceUtils.getStringByKey("I18N_COMMIN_ADD_TOTAL_POWER_EXPLAIN"))
                        .singleButton()
                        .setCancelText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"))
                        .create()
                        .show();
            }
        });
    }

    @Override
    public void controlNetErrorView(boolean isError) {
        // The page and the error view are shown exclusively: one is visible while the other is
        // gone.
        swipeRefresh.setVisibility(isError ? View.GONE : View.VISIBLE);
        netErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUsedPowerKpi(KpiBean kpi1, KpiBean kpi2, boolean showTip) {
        usedPowerKpi.setPrimaryKpi(kpi1.getKpiName(), kpi1.getValue(), kpi1.getUnit());
        usedPowerKpi.setSubKpi(kpi2.getKpiName(), kpi2.getValue(), kpi2.getUnit());
        // The offline data note follows showTip separately from the KPI values.
        offlineTip.setVisibility(showTip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStationPR(String prValue) {
        // For example, "85.6" shows as text with progress 85, since the cast truncates. Null or
        // empty hides the whole block.
        if (TextUtils.isEmpty(prValue)) {
            prLayout.setVisibility(View.GONE);
        } else {
            // Visibility is reset on every call, so a numeric value after a failed parse brings
            // the bar and unit back.
            prLayout.setVisibility(View.VISIBLE);
            prProgress.setVisibility(View.VISIBLE);
            prUnit.setVisibility(View.VISIBLE);
            this.prValue.setText(prValue);
            try {
                // Text like "--" throws here. The value stays visible as text while the bar
                // becomes invisible, keeping its space, and the unit is removed.
                int progress = (int) Float.parseFloat(prValue);
                prProgress.setProgress(progress);
            } catch (NumberFormatException e) {
                //电站效率不是数字时隐藏进度条
                prProgress.setVisibility(View.INVISIBLE);
                prUnit.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideGridOnFlowChart(boolean noCurveData, boolean hasBeenChecked) {
        if (!noCurveData) {
            chartController.showOffLineStatus();
        }
        // Child 1 of the label layout is switched to the off-grid look when hasBeenChecked is
        // true, and to the on-grid look otherwise.
        if (hasBeenChecked) {
            chartController.showOffGridStatus(textLayout.getChildAt(1));
        } else {
            chartController.showOnGridStatus(textLayout.getChildAt(1));
        }
    }

    @Override
    public void hideRefresh() {
        hideRefreshing();
    }

    @Override
    public void launch2DeviceParamActivity(String title, ArrayList<PointPo> points) {
        DeviceParamListActivity.start(getActivity(), title, points);
    }

    @Override
    public void setBannerList(ArrayList<KeyValue<String, String>> bannerData) {
        // Each key/value item becomes a kotlin Pair for the banner. bannerData must be non-null.
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (KeyValue<String, String> item : bannerData) {
            pairs.add(new Pair<>(item.getKey(), item.getValue()));
        }
        banner.setUp(pairs);
    }


    public void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * 延迟200ms更新图表标签
     *
     * @param labels
     */
    @Override
    public void updateFlowChart(List<String> labels) {

        // The runnable reads chartController when it runs, so showLottie must have set it within
        // the delay. The post is tied to the animation view's message queue.
        lottieView.postDelayed(new Runnable() {
            @Override
            public void run() {
                chartController.updateEnergyFlow(labels);
            }
        }, 200);

    }

    @Override
    public void setWeatherInfo(KpiBean weather1, KpiBean weather2, KpiBean weather3) {
        // This undoes hideWeatherView. Each day receives its bean's unit first and its value
        // second.
        noWeatherView.setVisibility(View.GONE);
        weatherView.setVisibility(View.VISIBLE);
        weatherView.setTodayWeather(weather1.getUnit(), weather1.getValue());
        weatherView.setTomorrowWeather(weather2.getUnit(), weather2.getValue());
        weatherView.set3rdDayWeather(weather3.getUnit(), weather3.getValue());
    }

    @Override
    public void showPlantAndEmsStatus(int plantStatus, String units, String emsStatus) {

        /*设置电站状态*/
        infoLayout.setOnClickListener(null);
        // All click targets are cleared and the info icon is hidden before the switch. This stops
        // a status from an earlier call from leaving a stale handler. Each case then re-enables
        // only its own target.
        infoItemLayout.setOnClickListener(null);
        infoIcon.setOnClickListener(null);
        infoIcon.setClickable(false);
        infoIcon.setVisibility(View.GONE);
        // Fault and warning make the whole item open the fault tab. Offline shows the info icon
        // with the offline dialog. Commissioning shows the icon but puts its dialog on the outer
        // info layout. Normal adds no action. Any other value leaves the previous icon and text in
        // place.
        switch (plantStatus) {
            case 1://故障
                statusIcon.setText("&#xe635;");
                statusIcon.setTextColor(getResources().getColor(R.color.error_color));
                statusText.setText(ResourceUtils.getString(R.string.I18N_COMMON_FAULT));
                infoItemLayout.setOnClickListener(view -> onFaultClick(view));
                break;
            case 0://离线
                statusIcon.setText("&#xe706;");
                statusIcon.setTextColor(getResources().getColor(R.color.offline_color));
                statusText.setText(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE));
                infoIcon.setVisibility(View.VISIBLE);
                infoIcon.setOnClickListener(view -> showOfflineTip(view));
                break;
            case 3://正常
                statusIcon.setText("&#xe620;");
                statusIcon.setTextColor(getResources().getColor(R.color.run_color));
                statusText.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL));
                break;
            case 2://告警
                statusIcon.setText("&#xe62a");
                statusIcon.setTextColor(getResources().getColor(R.color.alarm_color));
                statusText.setText(ResourceUtils.getString(R.string.I18N_COMMON_WARN));
                infoItemLayout.setOnClickListener(view -> onWarnClick(view));
                break;
            case -1://接近并网
                statusIcon.setText("&#xe641;");
                statusIcon.setTextColor(getResources().getColor(R.color.access_color));
                statusText.setText(ResourceUtils.getString(R.string.I18N_COMMON_COMMISIONING));
                infoIcon.setVisibility(View.VISIBLE);
                infoLayout.setOnClickListener(view -> showApproachingTip(view));
                break;
            default:

                break;
        }
        // The units text is shown as it arrives. The EMS icon is chosen separately from the status
        // string.
        emsStatusText.setText(units);
        switch (PSConst.EMS_STATUS.getStatus(emsStatus)) {
            // DEFAULT clears the glyph. An unmatched status keeps whatever glyph and colour were
            // there before.
            case DEFAULT:
                emsStatusIcon.setText("");
                break;
            case RUN:
                emsStatusIcon.setText("&#xe620;");
                emsStatusIcon.setTextColor(getResources().getColor(R.color.run_color));
                break;
            case WARN:
                emsStatusIcon.setText("&#xe62a;");
                emsStatusIcon.setTextColor(getResources().getColor(R.color.alarm_color));
                break;
            case FAULT:
                emsStatusIcon.setText("&#xe635;");
                emsStatusIcon.setTextColor(getResources().getColor(R.color.error_color));
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(MicroChartEvent baseEvent) {
        // The index and date are stored so that the next size tap passes them on, and the event
        // object itself is reused there.
        if (null != baseEvent) {
            chartIndex = baseEvent.index;
            chartDate = baseEvent.date;
            chartEvent = baseEvent;
        }
    }

    /**
     * The user's own position is asked for only when the location row is tapped
     * ({@link LocateClickListener}), which then navigates to the plant.
     */
    @Override
    public void requestMyLocation() {
    }

    /**
     * Package-private because LocateClickListener creates it lazily and LocateCallback stops it.
     * It stays null until the location row is first tapped.
     */
    LocationHelper locator;

    final void requestLocationPermission() {

        // Asks for fine and coarse location together through the permission manager, bound to this
        // fragment.
        PermissionManager.getInstance().with(this).request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, permissionResult -> {
            // Location starts only when permission is granted and the locator exists. A denial, or
            // a missing locator, falls through to the dialog. requireActivity throws if the
            // fragment is detached when the result arrives.
            if (permissionResult.isGranted()) {
                if (locator != null) {
                    locator.startLocation();
                    return;
                }
            }
            new HandAuthorityDialog(requireActivity(), 1).show();
        });
    }

}

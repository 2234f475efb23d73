/*
 * Shows one station's detail page. It reads the station id, type, privileges and a charging flag
 * from its arguments, inflates the layout, and in loadData wires the views, registers for EventBus
 * events and requests the station detail. When the detail arrives, loadDetail stores it in the
 * inherited psDetailBean and calls bindView. bindView picks one of three KPI layouts and builds
 * the tip list, the benefit banner and the PR bar, then the weather, second-level data and chart
 * are requested. Every refresh path ends in loadDetail. Dismissed negative-load tips are stored
 * per user, cloud and station in a local database so later binds skip them.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.CoordinateConverter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.logic.evaluation.UserDisplayInfo;
import com.priberel.libbase.logic.station.StationMinusLoadInfo;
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
import com.priberel.libhomeplus.bean.PsInverterSend;
import com.priberel.libhomeplus.bean.PsWeatherList;
import com.priberel.libhomeplus.ui.station.config.ps.BatteryCapacitySettingActivity;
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
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.dialog.CommonDialogBuilder;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnRefreshListener so the pull-to-refresh layout wired in initView calls back into
 * onRefresh(RefreshLayout).
 */
public class StStationDetailFragment extends BaseStationDetailFragment implements OnRefreshListener {

    /**
     * Root of the inflated layout; initView and initKpiViews2 look up every view through it, so
     * they can only run after onCreateView has assigned it.
     */
    private View rootView;

    private FrameLayout chartContainer;
    private HouseHoldChartContainerFragment chartFragment;
    /**
     * Chart tab index and date most recently reported by a ChartChangeEvent; they start at 0 and
     * the fragment's creation time.
     */
    private int chartIndex = 0;
    private Date chartDate = new Date();

    private TextView noWeatherText;
    private Near3DayWeatherView weatherView;

    private Banner banner;
    private ImageView chargingIcon;
    private LinearLayout locationLayout;
    private TextView locationText;
    private View batterySizeQuestion;

    private LinearLayout prLayout;
    private ProgressBar prProgress;
    private TextView prUnitText;
    private TextView prValueText;

    private RecyclerView tipList;

    /**
     * Copy of the isFirstVisitChargeView preference, read once in initView; 0 means the charging
     * guide has not been shown. Writing the preference later does not update this field, so within
     * one instance the guide can be requested after each reload, and showChargingGuide only
     * reshows it when it is not visible.
     */
    private int chargeViewVisited;

    private PopMenu popMenu;
    private TextView tipConfirmButton;
    private RelativeLayout thirdLoadTipLayout;
    private TextView thirdLoadTipText;
    private PlantKpiView yieldKpiView;
    private PlantKpiView usedKpiView;
    private PowerCreatedAnalysisView powerCreatedView;
    private PowerUsedAnalysisView powerUsedView;

    /**
     * Tips for the current bind; bindView clears and rebuilds it, and the adapter's cancel
     * callback removes entries from this same list.
     */
    private ArrayList<TipInfo> tipInfos = new ArrayList<>();

    /**
     * Becomes true in loadData after the views are found; a "refresh" string event arriving before
     * that is ignored so no reload starts against unfound views.
     */
    private boolean pageReady = false;

    @Override
    protected void loadData() {
        // Views must be found before pageReady is set and onRefresh runs, because the detail
        // callback binds straight into them.
        super.loadData();
        initView();
        initKpiViews2();
        initFlowLayout();

        pageReady = true;
        // The first load opens a progress dialog, which loadDetail's onFinish closes.
        showProgressDialog(true);
        onRefresh();

        // The isRegistered check keeps a repeated loadData from registering twice; the matching
        // unregister is in onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取问号显示接口
        HttpRequest.showQuestionMark(psId, new HttpGlobalHandlerCallback<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> results) {
                if (!results.isStatusAndDataOk()) {
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }
                // The battery-size question mark shows only when the server returns the string
                // "1"; any other value, including null, hides it.
                String showQuestionMark = results.getResult_data().getString("show_question_mark");
                if ("1".equals(showQuestionMark)) {
                    batterySizeQuestion.setVisibility(View.VISIBLE);
                    batterySizeQuestion.setOnClickListener(view -> showBatteryGuide(view));
                } else {
                    batterySizeQuestion.setVisibility(View.GONE);
                }
            }

            // Builds a two-line message: the first line fills the package placeholder with the
            // fixed text "10kWh", the second formats the set-battery text with the go label.
            // Confirm and cancel are handled by onConfirmResult.
            private void showBatteryGuide(View view) {
                new CommonDialogBuilder(requireActivity())
                        .setMessage(ResourceUtils.fillPlaceholder(ResourceUtils.getString(R.string.I18N_COMMON_PACKAGE_COMFIF), "10kWh") + "\n" +
                                ResourceUtils.getStringByName(ResourceUtils.formatString(R.string.I18N_COMMON_SET_BATTERY, ResourceUtils.getString(R.string.I18N_COMMON_SET_LIB_GO))))
                        .setConfirmText(ResourceUtils.getString(R.string.I18N_COMMON_SET_LIB_GO))
                        .setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                        .setOnResultListener((dialog, confirm) -> {
                            onConfirmResult(dialog, confirm);
                        })
                        .show();
            }

            // Confirm opens BatteryCapacitySettingActivity for this station under the "ps_id"
            // extra without dismissing the dialog here; cancel dismisses it.
            private void onConfirmResult(CommonDialog dialog, Boolean confirmed) {
                if (confirmed) {
                    Intent intent = new Intent(requireActivity(), BatteryCapacitySettingActivity.class);
                    intent.putExtra("ps_id", psId);
                    startActivity(intent);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the charging hint below chargingIcon. The menu is built once and tied to this
     * fragment's lifecycle; later calls only reshow it when it is not already visible.
     */
    private void showChargingGuide() {
        if (popMenu == null) {
            popMenu = new PopMenu.Builder(getContext())
                    .setText(ResourceUtils.getString(R.string.I18N_COMMON_SWITCH_CHRGER_VIEW))
                    .setLifecycle(this.getLifecycle())
                    .build();
            popMenu.setmGravity(Gravity.BOTTOM);
            popMenu.show(chargingIcon, false);
        } else if (!popMenu.isShowing()) {
            popMenu.show(chargingIcon, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view does not exist yet at this point in the fragment lifecycle, so getView() gives
        // null; onCreateView then assigns the inflated layout that initView uses.
        rootView = getView();
        if (getArguments() != null) {
            // These keys match the ones newInstance writes. flowStatus 1 shows the charging icon
            // and enables the first-visit charging guide.
            psId = getArguments().getString("PS_ID");
            stationType = getArguments().getString("ps_type");
            privileges = (ArrayList<AuthorityPo>) getArguments().getSerializable("privileges");
            flowStatus = getArguments().getInt("hasCharging");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.homeplus_fragment_st_station_detail, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // banner is only found in initView, so it is still null if the fragment is destroyed
        // before loadData has run.
        if (banner != null) banner.destroyView();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration done in loadData.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * 充电、储能 状态改变
     */
    @Subscribe
    public void onEvent(ChargingChangeBean event) {
        // Only change type "0" reloads the detail; the charging icon in this fragment posts type
        // "1", which this handler does not act on.
        if ("0".equals(event.getChangeType())) {
            loadDetail();
        }
    }

    @Subscribe
    public void onEvent(PsConfigEvent event) {
        // Reloads the detail only when the configuration event reports an actual change.
        if (event.isChange()) {
            loadDetail();
        }
    }

    @Subscribe
    public void onEvent(PsInverterSend event) {
        // Reloads only after the inverter settings were reported as sent.
        if (event.hasSend) {
            loadDetail();
        }
    }

    @Subscribe
    public void onEvent(ChartChangeEvent event) {
        // Null events are skipped; otherwise the chart position is kept in chartIndex and
        // chartDate.
        if (event != null) {
            chartIndex = event.index;
            chartDate = event.date;
        }
    }

    /**
     * Pull-to-refresh, the error-view tap, the "refresh" string event and this fragment's first
     * load all reach this method, which issues one detail request.
     */
    public void onRefresh() {
        loadDetail();
    }

    @Subscribe
    public void onRefreshPage(String event) {
        // Receives plain String events; only the exact text "refresh" counts, and only once
        // loadData has wired the views.
        if (!TextUtils.isEmpty(event) && event.equals("refresh")) {
            if (!pageReady) return;
            onRefresh();
        }
    }

    @Override
    protected void navigateToFragment(Class<? extends Fragment> clazz) {
        // Uses exact class equality, so a subclass of HomeStationActivity does not switch tabs;
        // with any other host the call does nothing.
        if (getActivity() != null && getActivity().getClass() == HomeStationActivity.class) {
            ((HomeStationActivity) getActivity()).selectTab(clazz);
        }
    }

    /**
     * Creates the household chart child fragment on the first call only and commits it with
     * commitAllowingStateLoss. Every call, including later reloads, posts refreshChart on the
     * container 300 ms later instead of refreshing at once.
     */
    protected void setupChart(String consumptionPs) {
        if (chartFragment == null) {
            chartFragment = HouseHoldChartContainerFragment.newInstance(psId, consumptionPs, null, 0);
            getChildFragmentManager().beginTransaction().replace(chartContainer.getId(), chartFragment).commitAllowingStateLoss();
        }
        chartContainer.postDelayed(() -> refreshChart(), 300);
    }

    /**
     * Binds psDetailBean into every section of the page, so loadDetail must have stored it first.
     * Returns early when initKpiViews2 has not yet found the KPI views.
     */
    private void bindView() {
        if (powerUsedView == null) {
            return;
        }
        // health stays -1 for stations that are still joining. The negative-load tips below
        // require health != 0, so -1 does not block them.
        int health = -1;
        if (!PSConst.JOIN_STATUS.JOINING.getValue().equals(psDetailBean.getValid_flag())) {
            health = psDetailBean.getPs_health_status();
        }
        updateStatusIcon(health);

        bindKpiData(psDetailBean);

        // Texts for the created-energy analysis view. Each field is set only when its map exists,
        // so a missing map leaves the bean's default.
        PowerCreateAnalysisBean creatBean = new PowerCreateAnalysisBean();
        if (psDetailBean.getToday_energy() != null) {
            creatBean.setTodayPower(psDetailBean.getToday_energy().getString());
        }
        if (psDetailBean.getZfzy_map() != null) {
            creatBean.setEnergyZfzy(psDetailBean.getZfzy_map().getString());
        }
        if (psDetailBean.getP83119_map() != null) {
            creatBean.setEnergyToGrid(psDetailBean.getP83119_map().getString());
        }
        if (psDetailBean.getP83120_map() != null) {
            creatBean.setEnergyToBattery(psDetailBean.getP83120_map().getString());
        }

        //电站位置经纬度
        String[] lonlat = new String[]{psDetailBean.getGcjLatitude(), psDetailBean.getGcjLongitude()};
        // Prefers the GCJ latitude/longitude and falls back to the WGS pair when either GCJ value
        // is empty or the AMap check rejects them. The array order is [latitude, longitude], and
        // openMap passes it on in that order.
        if (!ArrayUtils.isAllNotEmpty(lonlat) ||
                !CoordinateConverter.isAMapDataAvailable(StringUtils.toDouble(lonlat[0], 0), StringUtils.toDouble(lonlat[1], 0))) {
            lonlat[0] = psDetailBean.getWgsLatitude();
            lonlat[1] = psDetailBean.getWgsLongitude();
        }

        if (!TextUtils.isEmpty(psDetailBean.getPsLocation())) {
            locationText.setText(psDetailBean.getPsLocation());
        } else {
            locationText.setText("--");
        }

        // The unchecked cast requires the host to be a HomeStationActivity, or null when detached.
        // The click lambda captures this reference for the additional-status request.
        HomeStationActivity activity = (HomeStationActivity) getActivity();
        tipConfirmButton.setOnClickListener(view -> {
            updateAdditionalStatus(activity, view);
        });

        // The location row and its map link are shown only for holders of this privilege code.
        if (FeatureSwitch.hasPrivilege(privileges, "801101104101104")) {
            locationLayout.setVisibility(View.VISIBLE);
            locationLayout.setOnClickListener(view -> openMap(lonlat, view));
        } else {
            locationLayout.setVisibility(View.GONE);
        }
        // Three layouts are possible. Transform flag "1" hides every yield and use view. Missing
        // load data, flag "2" or a transform system shows the two simple KPI cards. Otherwise the
        // two analysis views with share rates are shown.
        if (TextUtils.equals(psDetailBean.getTransform_system_inverter_flag(), "1")) {
            if (TextUtils.equals(psDetailBean.getTransform_system_inverter_status(), "1")) {
                thirdLoadTipLayout.setVisibility(View.VISIBLE);
                thirdLoadTipText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_TYPE_TIP3));
            } else {
                thirdLoadTipLayout.setVisibility(View.GONE);
            }
            //不显示ui，也不显示load
            powerCreatedView.setVisibility(View.GONE);
            powerUsedView.setVisibility(View.GONE);
            yieldKpiView.setVisibility(View.GONE);
            usedKpiView.setVisibility(View.GONE);
            // powerKpiView and incomeKpiView are inherited; both are hidden together, guarded only
            // by the null check on powerKpiView.
            if (powerKpiView != null) {
                powerKpiView.setVisibility(View.GONE);
                incomeKpiView.setVisibility(View.GONE);
            }
        } else if (!psDetailBean.showLoad() || TextUtils.equals(psDetailBean.getTransform_system_inverter_flag(), "2") || psDetailBean.isTransformSystem()) {
            // The change-system tip shows only for flag "2" with status "1"; the other cases
            // reaching this branch hide it.
            if (TextUtils.equals(psDetailBean.getTransform_system_inverter_flag(), "2") &&
                    TextUtils.equals(psDetailBean.getTransform_system_inverter_status(), "1")) {
                thirdLoadTipLayout.setVisibility(View.VISIBLE);
                thirdLoadTipText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHANGE_SYS_TIP));

            } else {
                thirdLoadTipLayout.setVisibility(View.GONE);
            }
            powerCreatedView.setVisibility(View.GONE);
            powerUsedView.setVisibility(View.GONE);
            yieldKpiView.setVisibility(View.VISIBLE);
            // The sub-KPI info icon opens a non-cancelable dialog that explains the total figure.
            yieldKpiView.setSubKpiDescListener(() -> showTipDialog(ResourceUtils.getStringByName("I18N_COMMIN_ADD_TOTAL_POWER_EXPLAIN")));
            yieldKpiView.setPrimaryKpi(ResourceUtils.getStringByName("I18N_COMMON_DAY_ENERGY"),
                    psDetailBean.getToday_energy() != null ? ResourceUtils.formatValue(psDetailBean.getToday_energy().getValue()) : "--",
                    psDetailBean.getToday_energy() != null ? psDetailBean.getToday_energy().getUnit() : "");

            yieldKpiView.setSubKpi(ResourceUtils.getStringByName("I18N_COMMON_LEIJI_POWER"),
                    psDetailBean.getTotal_energy() != null ? ResourceUtils.formatValue(psDetailBean.getTotal_energy().getValue()) : "--",
                    psDetailBean.getTotal_energy() != null ? psDetailBean.getTotal_energy().getUnit() : "");
            usedKpiView.setVisibility(View.VISIBLE);
            usedKpiView.setPrimaryKpi(ResourceUtils.getStringByName("I18N_COMMON_TODAY_USE"),
                    psDetailBean.getP83118_map() != null ? ResourceUtils.formatValue(psDetailBean.getP83118_map().getValue()) : "--",
                    psDetailBean.getP83118_map() != null ? psDetailBean.getP83118_map().getUnit() : "");

            usedKpiView.setSubKpi(ResourceUtils.getStringByName("I18N_COMMON_TOTAL_COMSUMPTION_ELETRICITY"),
                    psDetailBean.getStorageTotalUsedPower() != null ? ResourceUtils.formatValue(psDetailBean.getStorageTotalUsedPower().getValue()) : "--",
                    psDetailBean.getStorageTotalUsedPower() != null ? psDetailBean.getStorageTotalUsedPower().getUnit() : "");
        } else { //其他
            powerCreatedView.setVisibility(View.VISIBLE);
            powerUsedView.setVisibility(View.VISIBLE);
            yieldKpiView.setVisibility(View.GONE);
            usedKpiView.setVisibility(View.GONE);
            thirdLoadTipLayout.setVisibility(View.GONE);

            //计算负载的比率
            double totalZfzyRate = 0;
            // Sums the three energy values that are numeric; a non-numeric value adds nothing.
            // Example: values 6, 3 and 1 give a total of 10.
            if (StringUtils.isNumeric(psDetailBean.getZfzy_map().getValue())) {
                totalZfzyRate += Double.parseDouble(psDetailBean.getZfzy_map().getValue());

            }
            if (StringUtils.isNumeric(psDetailBean.getP83119_map().getValue())) {
                totalZfzyRate += Double.parseDouble(psDetailBean.getP83119_map().getValue());
            }
            if (StringUtils.isNumeric(psDetailBean.getP83120_map().getValue())) {
                totalZfzyRate += Double.parseDouble(psDetailBean.getP83120_map().getValue());
            }

            // Each share is computed as value divided by the total, formatted with pattern
            // "#.###", parsed as a float and multiplied by 100. With 6, 3 and 1 over 10 this gives
            // 60, 30 and 10. Any exception from the divide or the parse leaves that share at 0.
            double zfzyRate = 0;
            try {
                zfzyRate = Float.parseFloat(NumberFormatUtils.divide(psDetailBean.getZfzy_map().getValue(),
                        String.valueOf(totalZfzyRate), "#.###")) * 100;
            } catch (Exception e) {
            }
            double gridRate = 0;
            try {
                gridRate = Float.parseFloat(NumberFormatUtils.divide(psDetailBean.getP83119_map().getValue(),
                        String.valueOf(totalZfzyRate), "#.###")) * 100;
            } catch (Exception e) {
            }
            double batteryRate = 0;
            try {
                batteryRate = Float.parseFloat(NumberFormatUtils.divide(psDetailBean.getP83120_map().getValue(),
                        String.valueOf(totalZfzyRate), "#.###")) * 100;
            } catch (Exception e) {
            }

            // When today's energy parses to a non-zero value, the grid share is replaced by the
            // remainder so the three shares add to 100: 100 − 60 − 10 = 30. If today's energy is
            // zero, null or not numeric, the exception is swallowed and the divided grid share is
            // kept.
            try {
                if (Math.abs(Float.parseFloat(psDetailBean.getToday_energy().getValue()) - 0) > 0.0001) {
                    gridRate = 100 - zfzyRate - batteryRate;
                }
            } catch (Exception e) {

            }
            creatBean.setZfzyRate(zfzyRate + "");
            creatBean.setGridRate(gridRate + "");
            creatBean.setBatteryRate(batteryRate + "");

            // The total yield is shown only when total_energy exists; its value goes through
            // formatDecimal and its unit is kept as given.
            if (psDetailBean.getTotal_energy() != null) {
                creatBean.setTotalYieldValue(ResourceUtils.formatDecimal(psDetailBean.getTotal_energy().getValue()));
                creatBean.setTotalYieldUnit(psDetailBean.getTotal_energy().getUnit());
            }


            PowerUsedAnalysisBean useBean = new PowerUsedAnalysisBean();
            if (psDetailBean.getP83118_map() != null) {
                useBean.setTodayUsed(psDetailBean.getP83118_map().getString());
            }
            if (psDetailBean.getZjzz_map() != null) {
                useBean.setEnergyZjzz(psDetailBean.getZjzz_map().getString());
            }
            if (psDetailBean.getP83102_map() != null) {
                useBean.setEnergyFromGrid(psDetailBean.getP83102_map().getString());
            }
            // The use-side shares come straight from the server's percent fields rather than being
            // derived; null or unparsable values become 0.
            double zjzzRate = 0;
            try {
                zjzzRate = Double.parseDouble(psDetailBean.getP83122());
            } catch (Exception e) {
            }
            double gridFromRate = 0;
            try {
                gridFromRate = Double.parseDouble(psDetailBean.getP83102_percent());
            } catch (Exception e) {
            }

            useBean.setZjzzRate(zjzzRate + "");
            useBean.setGridRate(gridFromRate + "");

            if (psDetailBean.getStorageTotalUsedPower() != null) {
                useBean.setTotalUsedPowerValue(ResourceUtils.formatDecimal(psDetailBean.getStorageTotalUsedPower().getValue()));
                useBean.setTotalUsedPowerUnit(psDetailBean.getStorageTotalUsedPower().getUnit());
            }

            // Both analysis views receive their beans only in this branch; in the other two
            // layouts they stay hidden and unbound.
            powerCreatedView.bindData(creatBean, psDetailBean.hasEsInverter());
            powerUsedView.bindData(useBean);
        }
        // editable gates the capacity tip and the tariff tip; the privilege code is used as given.
        boolean editable = FeatureSwitch.hasPrivilege(privileges, "801101104103101");
        // Tips are rebuilt from nothing on each bind. needClose is true only for the first tip
        // added, because it tests whether the list is still empty.
        tipInfos.clear();
        // Negative-load tip for the AU server. It appears when a message exists, health != 0 and
        // isMinusLoadShown finds no stored hidden flag.
        if (!TextUtils.isEmpty(psDetailBean.getNegative_load_msg()) && URLConstant.isUrlAU() &&
                health != 0 && isMinusLoadShown()) {
            // The message is split on '|': "Title|a|b" gives title "Title" and content "a\nb".
            // With fewer than two parts, the title and content stay unset.
            String[] minus = psDetailBean.getNegative_load_msg().split("\\|");
            TipInfo e1 = new TipInfo();
            if (minus.length >= 2) {
                e1.title = minus[0];
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < minus.length; i++) {
                    sb.append(minus[i]);
                    if (i != minus.length - 1) {
                        sb.append("\n");
                    }
                }
                e1.content = sb.toString();
            }
            // A Set action routing to the inverter system settings is offered only when the server
            // flag is "1".
            if (TextUtils.equals(psDetailBean.getIs_show_inverter_paramset(), "1")) {
                e1.needSet = true;
                e1.router = "/homeplus/InverterSystemSettingActivity";
            } else {
                e1.needSet = false;
            }
            e1.needCancel = true;
            e1.cancelText = ResourceUtils.getStringByName("I18N_COMMON_GOT_IT");
            // itmeID 0 marks a negative-load tip; onCancel uses it to choose how the dismissal is
            // stored.
            e1.itmeID = 0;
            e1.needClose = (tipInfos.size() == 0);
            tipInfos.add(e1);
        }

        // Non-AU variant of the same tip, checked against shouldShowMinusPower and carrying a
        // no-more-remind cancel label. The two branches cannot both run, since they test opposite
        // isUrlAU results.
        if (!TextUtils.isEmpty(psDetailBean.getNegative_load_msg()) && !URLConstant.isUrlAU() && shouldShowMinusPower() &&
                !TextUtils.isEmpty(psDetailBean.getNegative_load_msg())  && health != 0) {
            String[] minus = psDetailBean.getNegative_load_msg().split("\\|");
            TipInfo e1 = new TipInfo();
            if (minus.length >= 2) {
                e1.title = minus[0];
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < minus.length; i++) {
                    sb.append(minus[i]);
                    if (i != minus.length - 1) {
                        sb.append("\n");
                    }
                }
                e1.content = sb.toString();
            }
            e1.needSet = false;
            e1.needCancel = true;
            e1.cancelText = ResourceUtils.getStringByName("I18N_COMMON_NO_MORE_REMIND");
            e1.itmeID = 0;
            e1.needClose = (tipInfos.size() == 0);
            tipInfos.add(e1);
        }

        // Capacity tip (itmeID 4) for stations with isAccess false and user_capacity_status 2. Its
        // route differs on CN or user-defined servers.
        if (!psDetailBean.isAccess() && psDetailBean.getUser_capacity_status() == 2 && editable) {
            TipInfo e1 = new TipInfo();
            e1.title = ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_LARGE);
            e1.content = ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_ENSURE_TIP);
            e1.needSet = true;
            if (URLConstant.isUrlCnOrUserDefined()) {
                e1.router = "/homeplus/ChinaInstallPowerSettingActivity";
            } else {
                e1.router = "/homeplus/InstallPowerSettingActivity";
            }
            e1.needCancel = true;
            e1.cancelText = ResourceUtils.getString(R.string.I18N_COMMON_INGORE);
            e1.itmeID = 4;
            e1.needClose = (tipInfos.size() == 0);
            tipInfos.add(e1);
        }

        // Tariff tip (itmeID 5), shown while no power charge is set. It has no cancel button, so
        // it returns on every bind until the tariff is configured.
        if (psDetailBean.getPowerChargeSetted() == 0 && editable) {
            TipInfo e1 = new TipInfo();
            e1.title = ResourceUtils.getStringByName("I18N_COMMON_TARIFF_UNCONFIGURED");
            e1.content = ResourceUtils.getStringByName("I18N_COMMON_TARIFF_UNCONFIGURED_TIPS");
            e1.needSet = true;
            e1.router = "/createplant/EditTariffActivity";
            e1.needCancel = false;
            e1.itmeID = 5;
            e1.needClose = (tipInfos.size() == 0);
            tipInfos.add(e1);
        }

        if (tipInfos.size() > 0) {
            tipList.setVisibility(View.VISIBLE);
            // A new adapter is created on each bind, over the shared tipInfos list.
            TipStationAdapter adapter = new TipStationAdapter(getActivity(), tipInfos, null);
            adapter.setListener(new TipStationAdapter.TipActionListener() {
                @Override
                public void onCancel(TipInfo tipInfo) {
                    // Removes the tip from the shared list, then stores the dismissal by id. For 0
                    // it writes a local hidden flag (StationMinusLoadInfo on AU, UserDisplayInfo
                    // elsewhere) so the next bind skips the tip. For 4 it calls ignorePsConfig for
                    // user_capacity_status.
                    if (tipInfos == null || tipInfos.isEmpty() || adapter == null) return;
                    tipInfos.remove(tipInfo);
                    adapter.notifyDataSetChanged();
                    if (tipInfo.itmeID == 0) {
                        //负载负功率不再提醒
                        if (URLConstant.isUrlAU()) {
                            setMinusLoadHidden();
                        } else {
                            saveMinusPowerDisplay();
                        }
                    } else if (tipInfo.itmeID == 4) {//额定装机容量大于设备安装容量不再提醒
                        ignorePsConfig(psId,"user_capacity_status");
                    }
                }

                @Override
                public void onSet(TipInfo tipInfo) {
                    // Navigates through ARouter only when the tip has a route. The capacity is
                    // sent as the stored design capacity divided by 1000, for example 5000 gives
                    // "5.0". The id travels under both "PS_ID" and "ps_id", and the share type
                    // defaults to 1 without detail.
                    if (!TextUtils.isEmpty(tipInfo.router)) {
                        String sCapacityStatus = "";
                        int sharedType = 1;
                        if (psDetailBean !=null) {
                            sCapacityStatus = String.valueOf(psDetailBean.getOriginal_design_capacity()/1000.0);
                            sharedType = psDetailBean.getShare_type();
                        }
                        ARouter.getInstance().build(tipInfo.router)
                                .withString("PS_ID", psId)
                                .withString("PS_SHARE_TYPE", String.valueOf(sharedType))
                                .withString("ps_id", psId)
                                .withString("ps_type", stationType)
                                .withString("total_install_power",sCapacityStatus)
                                .navigation();
                    }
                }

                @Override
                public void close() {
                    // close hides the whole tip list, not just one tip.
                    tipList.setVisibility(View.GONE);
                }
            });
            tipList.setAdapter(adapter);
        } else {
            tipList.setVisibility(View.GONE);
        }

        // With transform flag "1" the benefit banner is hidden; otherwise it is filled from the
        // detail.
        if (TextUtils.equals(psDetailBean.getTransform_system_inverter_flag(), "1")) {
            if (banner != null) {
                banner.setVisibility(View.GONE);
            }
        } else {
            bindEnvironmentBenefit(psDetailBean);
        }

        showFlowGuide(psDetailBean);

        // 电站PR
        if (TextUtils.isEmpty(psDetailBean.getPr_scale())) {
            // An empty PR scale hides the whole PR section.
            prLayout.setVisibility(View.GONE);
        } else {
            prLayout.setVisibility(View.VISIBLE);
            prProgress.setVisibility(View.VISIBLE);
            prUnitText.setVisibility(View.VISIBLE);
            prValueText.setText(psDetailBean.getPr_scale());
            // A numeric PR fills the bar with its integer part, so 87.6 gives 87. A non-numeric
            // value still shows as text, but the bar turns invisible, keeping its space, and the
            // unit text is removed.
            try {
                float percent = Float.parseFloat(psDetailBean.getPr_scale());
                prProgress.setProgress((int) percent);
            } catch (NumberFormatException e1) {
                prProgress.setVisibility(View.INVISIBLE);
                prUnitText.setVisibility(View.GONE);
                e1.printStackTrace();
            }
        }
        // The offline reminder is shown only when the server's offsetReminder string is "1".
        offlineTipView.setVisibility("1".equals(psDetailBean.getOffsetReminder()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // emptyErrorView and swipeRefreshLayout are inherited. Tapping the error view reloads with
        // a progress dialog, the same way as the first load.
        if (emptyErrorView != null) {
            emptyErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(true);
                    onRefresh();
                }
            });
        }
        chartContainer = rootView.findViewById(R.id.fl_chart);
        chargingIcon = rootView.findViewById(R.id.iconCharging);
        // The icon is shown only when the hasCharging argument was 1. Tapping it posts a
        // ChargingChangeBean of type "1" for other subscribers.
        if (flowStatus == 1) {
            chargingIcon.setVisibility(View.VISIBLE);
        } else {
            chargingIcon.setVisibility(View.GONE);
        }
        chargeViewVisited = PreferenceHelper.getInstance().getInt("isFirstVisitChargeView", 0);
        chargingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChargingChangeBean("1"));
            }
        });
        noWeatherText = rootView.findViewById(R.id.tv_no_weather);
        weatherView = rootView.findViewById(R.id.weather_view);
        locationText = rootView.findViewById(R.id.tv_location);
        batterySizeQuestion = rootView.findViewById(R.id.iconBatterySizeQuestion);
        locationLayout = rootView.findViewById(R.id.ll_location);

        tipList = rootView.findViewById(R.id.rv_info);
        // Vertical tip list with a fixed-size hint; nested scrolling is turned off so it does not
        // scroll on its own inside its parent.
        tipList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tipList.setLayoutManager(layoutManager);
        tipList.setNestedScrollingEnabled(false);
        thirdLoadTipLayout = rootView.findViewById(R.id.third_load_tip_layout);
        thirdLoadTipText = rootView.findViewById(R.id.third_load_tip);
        tipConfirmButton = rootView.findViewById(R.id.btn_tip_confirm);
        banner = rootView.findViewById(R.id.banner);
        prProgress = (ProgressBar) rootView.findViewById(R.id.pb_pr);
        prValueText = (TextView) rootView.findViewById(R.id.tv_prValue);
        prLayout = (LinearLayout) rootView.findViewById(R.id.ll_pr);
        prUnitText = (TextView) rootView.findViewById(R.id.tv_prValue_unit);
        // Fills the banner with "--" placeholders until the detail arrives.
        bindEnvironmentBenefit(null);

        // Pull-to-refresh calls this class's onRefresh(RefreshLayout).
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Returns the first stored flag for this user, cloud and station; several rows can exist and
     * only the first is read. No rows, or any query exception, count as shown.
     */
    private boolean isMinusLoadShown() {
        try {
            QueryBuilder<StationMinusLoadInfo> where = new QueryBuilder<>(StationMinusLoadInfo.class)
                    .whereEquals("user_ID", BaseApplication.getUserInfo().getUser_id()).whereAppendAnd()
                    .whereEquals("cloud_ID", URLConstant.getCloudid()).whereAppendAnd()
                    .whereEquals("ps_ID", psId);
            ArrayList<StationMinusLoadInfo> query = BaseApplication.getInstance().getLiteOrm().query(where);
            if (query != null && !query.isEmpty()) {
                for (StationMinusLoadInfo info : query) {
                    return info.getShowMinusLoad();//会有多条，所以取的时候只要取一次就可以了
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * 是否仍需展示负载负功率提示，点击不再提醒后会存入本地数据库
     */
    private boolean shouldShowMinusPower() {
        // Starts as true; any stored row with isShowMinusPower 1 makes it false. Unlike
        // isMinusLoadShown, a query exception is not caught here, so it reaches loadDetail's catch
        // and is reported as DATA_ERROR.
        boolean b = true;
        QueryBuilder<UserDisplayInfo> where = new QueryBuilder<>(UserDisplayInfo.class)
                .whereEquals("user_ID", BaseApplication.getUserInfo().getUser_id()).whereAppendAnd()
                .whereEquals("cloud_ID", URLConstant.getCloudid()).whereAppendAnd()
                .whereEquals("ps_ID", psId);
        ArrayList<UserDisplayInfo> query = BaseApplication.getInstance().getLiteOrm().query(where);

        if (query != null && query.size() > 0) {
            for (UserDisplayInfo d : query) {
                if (d.getIsShowMinusPower() == 1) {
                    b = false;
                    break;
                } else {
                    b = true;
                }
            }
        }
        return b;
    }

    private void saveMinusPowerDisplay() {
        QueryBuilder<UserDisplayInfo> where = new QueryBuilder<>(UserDisplayInfo.class)
                .whereEquals("user_ID", BaseApplication.getUserInfo().getUser_id()).whereAppendAnd()
                .whereEquals("cloud_ID", URLConstant.getCloudid()).whereAppendAnd()
                .whereEquals("ps_ID", psId);
        ArrayList<UserDisplayInfo> query = BaseApplication.getInstance().getLiteOrm().query(where);
        // Inserts a hidden marker only when the query returns an empty list for this user, cloud
        // and station. An existing row is left unchanged, whatever its value.
        if (query == null || query.size() > 0) return;
        UserDisplayInfo userDisplayInfo = new UserDisplayInfo();
        userDisplayInfo.setCloudID(URLConstant.getCloudid());
        userDisplayInfo.setIsShowMinusPower(1);
        userDisplayInfo.setPsID(psId);
        userDisplayInfo.setUserID(BaseApplication.getUserInfo().getUser_id());
        BaseApplication.getInstance().getLiteOrm().insert(userDisplayInfo);
    }

    /**
     * Marks every matching row hidden and updates them in one call, or inserts a single hidden row
     * when none exist. Database errors are ignored.
     */
    private void setMinusLoadHidden() {
        try {
            QueryBuilder<StationMinusLoadInfo> where = new QueryBuilder<>(StationMinusLoadInfo.class)
                    .whereEquals("user_ID", BaseApplication.getUserInfo().getUser_id()).whereAppendAnd()
                    .whereEquals("cloud_ID", URLConstant.getCloudid()).whereAppendAnd()
                    .whereEquals("ps_ID", psId);
            ArrayList<StationMinusLoadInfo> query = BaseApplication.getInstance().getLiteOrm().query(where);
            if (query != null && !query.isEmpty()) {
                for (StationMinusLoadInfo info : query) {
                    info.setShowMinusLoad(false);
                }
                BaseApplication.getInstance().getLiteOrm().update(query);
            } else {
                StationMinusLoadInfo minusLoadInfo = new StationMinusLoadInfo();
                minusLoadInfo.setCloudID(URLConstant.getCloudid());
                minusLoadInfo.setShowMinusLoad(false);
                minusLoadInfo.setPsID(psId);
                minusLoadInfo.setUserID(BaseApplication.getUserInfo().getUser_id());
                BaseApplication.getInstance().getLiteOrm().insert(minusLoadInfo);
            }
        } catch (Exception e) {

        }
    }

    private void bindWeatherView(PsWeatherList data) {
        // noWeatherText is null until initView has run, so an early weather result is dropped.
        if (noWeatherText == null) {
            return;
        }

        try {

            // Needs at least three days, and at least one non-empty code among the first three;
            // otherwise only the no-weather text is shown.
            if (data == null || data.getWeather_list() == null || data.getWeather_list().size() < 3) {
                noWeatherText.setVisibility(View.VISIBLE);
                return;
            }

            List<PsWeatherList.WeatherListBean> list = data.getWeather_list();
            if (list.size() < 3 ||
                    (StringUtils.isEmpty(list.get(0).getCode()) && StringUtils.isEmpty(list.get(1).getCode()) && StringUtils.isEmpty(list.get(2).getCode()))) {
                noWeatherText.setVisibility(View.VISIBLE);
                return;
            }

            noWeatherText.setVisibility(View.GONE);
            weatherView.setVisibility(View.VISIBLE);
            // Icons are looked up by resource name "sg_icon_W" followed by the code, for example
            // code "7" gives "sg_icon_W7". Any exception falls back to the no-weather text.
            weatherView.setTodayWeather(ResourceUtils.getStringByName("sg_icon_W" + list.get(0).getCode()), list.get(0).getCode_name());
            weatherView.setTomorrowWeather(ResourceUtils.getStringByName("sg_icon_W" + list.get(1).getCode()), list.get(1).getCode_name());
            weatherView.set3rdDayWeather(ResourceUtils.getStringByName("sg_icon_W" + list.get(2).getCode()), list.get(2).getCode_name());

        } catch (Exception e) {
            noWeatherText.setVisibility(View.VISIBLE);
            LogUtil.e("bindWeatherView", e.getMessage());
        }
    }

    private void loadDetail() {
        HttpRequest
                .getHomePlusPsDetail2(psId, new HttpGlobalHandlerCallback<PsDetailBean>() {
                    @Override
                    public void onSuccess(JsonResults<PsDetailBean> results) {
                        // showContentView runs before the status check, so even a bad result
                        // leaves the content layout up.
                        showContentView();
                        if (!results.isStatusAndDataOk()) {
                            onError(ErrorNetType.DATA_ERROR);
                            return;
                        }

                        // Stores the detail in the inherited field that bindView, openMap and the
                        // tip callbacks read.
                        psDetailBean = results.getResult_data();
                        String[] lonlat = new String[]{psDetailBean.getGcjLatitude(), psDetailBean.getGcjLongitude()};
                        if (!ArrayUtils.isAllNotEmpty(lonlat) ||
                                !CoordinateConverter.isAMapDataAvailable(StringUtils.toDouble(lonlat[0], 0), StringUtils.toDouble(lonlat[1], 0))) {
                            lonlat[0] = psDetailBean.getWgsLatitude();
                            lonlat[1] = psDetailBean.getWgsLongitude();
                        }

                        // The phone icon is shown only for stations that have a mobile number.
                        if (TextUtils.isEmpty(psDetailBean.getMoble_tel())) {
                            phoneIcon.setVisibility(View.GONE);
                        } else {
                            phoneIcon.setVisibility(View.VISIBLE);
                        }

                        // Order matters: bindView needs the fresh psDetailBean, and the weather,
                        // second-level and chart requests start only after binding. Any exception
                        // in this chain is reported as DATA_ERROR.
                        try {
                            updateCapacityStatus();
                            bindView();
                            loadWeatherList();
                            requestSecondLevel();

                            setupChart(null);
                            updateNaviVisibility();
                        } catch (Exception e) {
                            LogUtil.e("StDetail", e.toString());
                            onError(ErrorNetType.DATA_ERROR);
                        }

                    }

                    @Override
                    public void onError(ErrorNetType type) {
                        super.onError(type);
                        // The error path stops the refresh spinner itself; on success,
                        // loadWeatherList's onFinish stops it. Both paths try the first-visit
                        // charging guide 1500 ms later.
                        swipeRefreshLayout.setRefreshing(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (flowStatus == 1 && chargeViewVisited == 0) {
                                    PreferenceHelper.getInstance().putInt("isFirstVisitChargeView", 1);
                                    showChargingGuide();
                                }
                            }
                        }, 1500);

                        // Only network errors switch to the net-error view; data errors keep the
                        // current content.
                        if (ErrorNetType.NET_ERROR == type) {
                            showNetErrorView();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the progress dialog opened by loadData or by the error-view tap,
                        // whether the request succeeded or failed.
                        cancelProgressDialog();
                    }
                }).bindTo(this);
    }

    private void loadWeatherList() {
        HttpRequest
                .getPsWeatherList(psId, new HttpGlobalHandlerCallback<PsWeatherList>(){
                    @Override
                    public void onSuccess(JsonResults<PsWeatherList> results) {
                        if (!results.isStatusAndDataOk()) {
                            onError(ErrorNetType.DATA_ERROR);
                            return;
                        }

                        PsWeatherList data = results.getResult_data();
                        bindWeatherView(data);

                    }

                    @Override
                    public void onError(ErrorNetType type) {
                        super.onError(type);
                    }

                    @Override
                    public void onFinish() {
                        // Does not call super.onFinish. It stops the refresh spinner and schedules
                        // the charging guide, which writes the preference so instances created
                        // later read 1 and skip it.
                        if (swipeRefreshLayout != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (flowStatus == 1 && chargeViewVisited == 0) {
                                        PreferenceHelper.getInstance().putInt("isFirstVisitChargeView", 1);
                                        showChargingGuide();
                                    }
                                }
                            }, 1500);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }).bindTo(this);
    }

    private void initKpiViews2() {
        yieldKpiView = rootView.findViewById(R.id.yield_kpi_view);
        usedKpiView = rootView.findViewById(R.id.used_kpi_view);
        powerCreatedView = rootView.findViewById(R.id.view_power_created_analysis);
        powerUsedView = rootView.findViewById(R.id.view_power_used_analysis);
    }

    /**
     * Shows a loading dialog on the host unless it is destroyed or already showing one, then asks
     * the server to change the station's additional status. Code "1" hides the third-load tip, and
     * any other code only shows a toast. onFinish closes the dialog if the activity still exists.
     */
    private void updateAdditionalStatus(HomeStationActivity stationActivity, View view) {
        if (stationActivity != null
                && !stationActivity.isDestroyed()
                && !stationActivity.isDialogShowing()) {
            stationActivity.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING));
        }
        HttpRequest
                .modifyPsAdditionalStatus(psId, new HttpGlobalHandlerCallback<HashMap<String, String>>() {

                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> results) {
                        if (!results.isStatusAndDataOk()) {
                            onError(ErrorNetType.DATA_ERROR);
                            return;
                        }
                        String code = results.getResult_data().get("code");
                        if (TextUtils.equals(code, "1")) {
                            thirdLoadTipLayout.setVisibility(View.GONE);
                        } else {
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_OP_SUCCESS));
                        }
                    }

                    @Override
                    public void onError(ErrorNetType type) {
                        super.onError(type);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (stationActivity != null && !stationActivity.isDestroyed()) {
                            stationActivity.cancelProgressDialog();
                        }
                    }
                });
    }


    private void bindEnvironmentBenefit(PsDetailBean psDetailBean) {
        // Accepts null and then shows "--" for all three values. The banner receives label/value
        // pairs in a fixed order: CO2, coal, trees.
        String co2Reduction = (psDetailBean != null && psDetailBean.getCo2_reduce_total() != null) ? psDetailBean.getCo2_reduce_total().showValueLowUnit() : "--";
        String coalSaved = (psDetailBean != null && psDetailBean.getCoal_reduce_total() != null) ? psDetailBean.getCoal_reduce_total().showValueLowUnit() : "--";
        String treeCount = (psDetailBean != null && psDetailBean.getTree_reduce_total() != null) ? psDetailBean.getTree_reduce_total().showValueLowUnit() : "--";
        List<Pair<String, String>> data = new ArrayList<>();
        data.add(new Pair<>(getString(R.string.I18N_COMMON_CO2_REDUCTION), co2Reduction));
        data.add(new Pair<>(ResourceUtils.getStringByName("I18N_COMMON_SAVE_COAL"), coalSaved));
        data.add(new Pair<>(ResourceUtils.getStringByName("I18N_COMMON_EQUIVALENT_TREES"), treeCount));
        banner.setUp(data);
    }

    private void openMap(String[] lonlat, View view) {
        // lonlat is [latitude, longitude] as chosen in bindView; a part that cannot be parsed
        // becomes 0.
        loadAddressInfo(psDetailBean, StringUtils.toDouble(lonlat[0], 0), StringUtils.toDouble(lonlat[1], 0));
    }

    private void refreshChart() {
        // Runs from the delayed post in setupChart, which is scheduled only after chartFragment
        // has been assigned.
        chartFragment.refresh();
    }

    /**
     * 实例化本类对象
     */
    public static StStationDetailFragment newInstance(String pid, String type, ArrayList<AuthorityPo> privileges, int hasCharging) {
        // The keys written here are the ones onCreate reads back; the privileges list travels as a
        // Serializable ArrayList.
        StStationDetailFragment fragment = new StStationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PS_ID", pid);
        bundle.putString("ps_type", type);
        bundle.putSerializable("privileges", privileges);
        bundle.putInt("hasCharging", hasCharging);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 静默刷新数据
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reached from the pull-to-refresh gesture. The layout's own spinner shows progress, and
        // loadWeatherList or the error path stops it.
        onRefresh();
    }

    private void showTipDialog(String desc){
        // Non-cancelable dialog with only a close button, used for the KPI explanation text.
        new CommonDialogBuilder(getContext())
                .setCancelable(false)
                .setMessage(desc)
                .hideCancelButton()
                .setConfirmText(ResourceUtils.getStringByName("I18N_COMMON_CLOSE"))
                .show();
    }
}

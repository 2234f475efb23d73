/*
 * Loads one micro-grid plant's detail and pushes it to the detail view as KPI banners, a
 * five-value energy flow chart, grid/battery groups, location and weather. When a flow chart
 * button is tapped, it fetches and caches the device measuring points. getPsDetail stores the
 * first EMS in mEms and the plant's online flag in isOnLine, and toParamList, isOnGrid and
 * getAllDevicePoints all read that state, so points can only be fetched after a detail load with a
 * non-empty EMS list has succeeded. Every view call goes through getViewOrThrow. A
 * NullViewException skips the rest of that callback and is only logged or printed.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.amap.api.location.CoordinateConverter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.MapNaviUtil;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.mvp.BasePresenter;
import com.priberel.libhomeplus.base.mvp.ModelCallback;
import com.priberel.libhomeplus.bean.PSConst;
import com.priberel.libhomeplus.bean.PsDetailBean;
import com.priberel.libhomeplus.bean.PsWeatherList;
import com.elmelin.bean.KeyValue;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MicroNetPresenter extends BasePresenter<IMicroNetDetailView> {

    private static final String TAG = "MicroNetPresenter";
    /**
     * First EMS of the most recent detail response, or null until a response carries a non-empty
     * EMS list. A later response with an empty list leaves the previous EMS in place.
     */
    private MicroNetPlantDetailBean.Ems mEms;
    //设备-实时
    private ArrayList<PointPo> mAllPoints = new ArrayList<>(100);
    // 是否在线
    private boolean isOnLine = true;

    /**
     * Requests the plant detail and, on success, fills the view in a fixed order: status
     * animation, charge tip, PR, energy KPIs, battery and saving banners, location, then EMS
     * status, flow chart and grid banner.
     */
    void getPsDetail(String id) {
        MicroNetPlantDetailModel.getPsDetail(id, new ModelCallback<MicroNetPlantDetailBean, ErrorNetType>() {
            @Override
            public void onSuccess(MicroNetPlantDetailBean dataBean) {
                try {
                    // A successful response always clears any network error view left by an
                    // earlier failure.
                    getViewOrThrow().controlNetErrorView(false);
                    //状态动画(默认AC_DC)
                    String energyScheme = PSConst.EnrgyScheme.AC_DC.getValue();
                    // The scheme reported by the server is used only when it is a numeric string.
                    // Null or non-numeric values keep the AC_DC default, which is also passed on
                    // to getFlowChartKpi.
                    if (StringUtils.isNum(dataBean.getEnergyScheme())) {
                        energyScheme = dataBean.getEnergyScheme();
                    }
                    getViewOrThrow().showLottie(energyScheme);
                    //电站信息

                    int health_status = -1;
                    String valid_flag = dataBean.getValid_flag();
                    // While the plant is still joining, health status stays -1. That same -1 goes
                    // both to the charge tip and to the status display further down.
                    if (!PSConst.JOIN_STATUS.JOINING.getValue().equals(valid_flag)) {
                        health_status = dataBean.getPs_health_status();
                    }
                    getViewOrThrow().setChargeTip(dataBean.getPowerChargeSetted(), dataBean.getNegative_load_msg(), health_status);

                    //3.PR
                    getViewOrThrow().setStationPR(dataBean.getPr_scale());
                    //日、累计电量
                    ArrayMap<String, KpiBean> stringKpiBeanArrayMap = getPowerKpiMap(dataBean);
                    // The keys read here must match the ones getPowerKpiMap writes. A mismatch
                    // would hand null KPIs to the view.
                    getViewOrThrow().setPowerKpi(stringKpiBeanArrayMap.get("today_power"), stringKpiBeanArrayMap.get("total_power"));
                    //日、累计用电量
                    ArrayMap<String, KpiBean> usedPowerMap = getUsedPowerKpiMap(dataBean);
                    // The third argument is the inverse of the online flag, so the view learns the
                    // plant is offline.
                    getViewOrThrow().setUsedPowerKpi(usedPowerMap.get("today_used"), usedPowerMap.get("total_used"), !dataBean.isOnLine());
                    //储能kpi
                    getViewOrThrow().setBatteryKpiBanner(getBatteryGroupData(dataBean));
                    //节能减排banner
                    getViewOrThrow().setBannerList(initBanner(dataBean));
                    //电站时区位置
                    if (!TextUtils.isEmpty(dataBean.getPsLocation())) {
                        getViewOrThrow().setLocation(dataBean.getPsLocation());
                    }
                    //经纬度
                    String latitude = dataBean.getGcjLatitude();
                    String longitude = dataBean.getGcjLongitude();
                    // The GCJ pair is kept only when it passes MapNaviUtil's check and the AMap
                    // SDK reports map data for that point. Otherwise the WGS pair is used.
                    // Unparsable text counts as 0 for the AMap check.
                    if (!MapNaviUtil.isLatLongitudeOk(new String[]{latitude, longitude}) || !CoordinateConverter.isAMapDataAvailable(StringUtils.parseDouble(latitude, 0), StringUtils.parseDouble(longitude, 0))) {
                        latitude = dataBean.getWgsLatitude();
                        longitude = dataBean.getWgsLongitude();
                    }
                    // Coordinates are sent to the view right away. searchGeocodeAync sends them
                    // again after its lookup, together with the refreshed map-forbidden flag.
                    getViewOrThrow().setLatLongitude(dataBean.getMoble_tel(), dataBean.getPsLocation(), new String[]{latitude, longitude});

                    // Unparsable coordinates reach the lookup as 0.0, because parseDouble falls
                    // back to its second argument.
                    searchGeocodeAync(dataBean, StringUtils.parseDouble(latitude, 0), StringUtils.parseDouble(longitude, 0));

                    // With no EMS, the chart is drawn as grid-connected ("0"), status shows "--"
                    // with code "-1", and the grid banner is shown. isOnLine is not updated in
                    // this branch.
                    if (ListUtils.isEmpty(dataBean.getEmsList())) {
                        setFlowChartType(dataBean.isOnLine(), "0");
                        getViewOrThrow().showPlantAndEmsStatus(health_status, "--", "-1");
                        List<ArrayMap<String, KpiBean>> gridGroupData = getGridGroupData(dataBean);
                        getViewOrThrow().setGridKpiBanner(true, gridGroupData);
                    } else {
                        // Only the first EMS is used, even when the list holds several.
                        mEms = dataBean.getEmsList().get(0);
                        getViewOrThrow().showPlantAndEmsStatus(health_status, !StringUtils.isEmpty(mEms.getEmsStatusName()) ? mEms.getEmsStatusName() : "--", mEms.getEmsStatusCode());
                        // This flag gates toParamList, so an offline plant never fetches measuring
                        // points.
                        isOnLine = dataBean.isOnLine();
                        //流动图
                        if (dataBean.isOnLine()) {
                            // The dot values follow getFlowChartKpi's five-entry order, which the
                            // view depends on.
                            getViewOrThrow().setFlowDotValue(getFlowChartKpi(mEms, energyScheme));
                            if (ListUtils.isNotEmpty(mEms.getEnergyFlow())) {
                                getViewOrThrow().updateFlowChart(mEms.getEnergyFlow());
                            } else {
                                // An EMS with no energy flow entries still triggers a chart
                                // update, with an empty list, so stale flow from an earlier
                                // refresh is replaced.
                                getViewOrThrow().updateFlowChart(new ArrayList<>());
                            }
                        } else {
                            // Offline plants pass one empty list as both the dot values and the
                            // flow data, so no flow values are shown.
                            ArrayList<String> onLine = new ArrayList<>(5);
                            getViewOrThrow().setFlowDotValue(onLine);
                            getViewOrThrow().updateFlowChart(onLine);
                        }

                        //判断ems的并离网状态：type :0,1,2
                        //0: 并网，1：离网，2：备电
                        boolean ems_is_grid = false;
                        // Only "0" counts as grid-connected for the banner here, so "1" and "2"
                        // both hide it. isOnGrid, by contrast, also treats "2" as grid-connected.
                        if (StringUtils.isNotEmpty(mEms.getMicroNetType())) {
                            setFlowChartType(dataBean.isOnLine(), mEms.getMicroNetType());
                            if ("0".equals(mEms.getMicroNetType())) {
                                ems_is_grid = true;
                            } else {
                                ems_is_grid = false;
                            }
                        } else {
                            // A missing type is handled like "0": grid drawn on the chart and grid
                            // banner shown.
                            setFlowChartType(dataBean.isOnLine(), "0");
                            ems_is_grid = true;
                        }

                        //仅ems并网状态为0(或未设置)时显示并网点kpi
                        if (ems_is_grid) {
                            List<ArrayMap<String, KpiBean>> gridGroupData = getGridGroupData(dataBean);
                            getViewOrThrow().setGridKpiBanner(true, gridGroupData);
                        } else {
                            getViewOrThrow().setGridKpiBanner(false, null);
                        }
                    }
                } catch (NullViewException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFailed(ErrorNetType errorNetType) {
                try {
                    // The network error view is shown only for NET_ERROR. Any other failure type
                    // hides it.
                    getViewOrThrow().controlNetErrorView(ErrorNetType.NET_ERROR == errorNetType);
                } catch (NullViewException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFinished() {
                try {
                    // Runs after the request finishes, to stop the pull-to-refresh indicator and
                    // ask the view for the device's own location.
                    getViewOrThrow().hideRefresh();
                    getViewOrThrow().requestMyLocation();
                } catch (NullViewException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Builds two groups for the battery banner: index 0 is discharge and index 1 is charge. Each
     * group maps "primary_kpi" to today's value and "sub_kpi" to the total. A missing value shows
     * "--" with an empty unit.
     */
    private List<ArrayMap<String, KpiBean>> getBatteryGroupData(MicroNetPlantDetailBean dataBean) {

        ArrayMap<String, KpiBean> dischargeGroupMap = new ArrayMap<>();
        KpiBean dischargeToday = new KpiBean(I18nUtil.getString("I18N_ES_DISENERGY_DAY"),
                dataBean.getTodayBatteryDischarge() != null ? I18nUtil.format2Local(dataBean.getTodayBatteryDischarge().getValue()) : "--",
                dataBean.getTodayBatteryDischarge() != null ? dataBean.getTodayBatteryDischarge().getUnit() : "");
        KpiBean dischargeTotal = new KpiBean(I18nUtil.getString("I18N_COMMON_TOTAL_DISCHARGE_AMOUNT"),
                dataBean.getTotalBatteryDischarge() != null ? I18nUtil.format2Local(dataBean.getTotalBatteryDischarge().getValue()) : "--",
                dataBean.getTotalBatteryDischarge() != null ? dataBean.getTotalBatteryDischarge().getUnit() : "");
        dischargeGroupMap.put("primary_kpi", dischargeToday);
        dischargeGroupMap.put("sub_kpi", dischargeTotal);

        ArrayMap<String, KpiBean> chargeGroupMap = new ArrayMap<>();
        KpiBean chargeToday = new KpiBean(I18nUtil.getString("I18N_ES_ENERGY_DAY"),
                dataBean.getTodayBatteryCharge() != null ? I18nUtil.format2Local(dataBean.getTodayBatteryCharge().getValue()) : "--",
                dataBean.getTodayBatteryCharge() != null ? dataBean.getTodayBatteryCharge().getUnit() : "");
        KpiBean chargeTotal = new KpiBean(I18nUtil.getString("I18N_COMMON_TOTAL_CHARGE_AMOUNT"),
                dataBean.getTotalBatteryCharge() != null ? I18nUtil.format2Local(dataBean.getTotalBatteryCharge().getValue()) : "--",
                dataBean.getTotalBatteryCharge() != null ? dataBean.getTotalBatteryCharge().getUnit() : "");
        chargeGroupMap.put("primary_kpi", chargeToday);
        chargeGroupMap.put("sub_kpi", chargeTotal);

        List<ArrayMap<String, KpiBean>> groupList = new ArrayList<>(2);
        groupList.add(dischargeGroupMap);
        groupList.add(chargeGroupMap);
        return groupList;
    }

    /**
     * Builds the grid banner groups in the same shape as the battery groups: index 0 is energy fed
     * to the grid, index 1 is energy taken from it, and each holds today's value and the total.
     */
    private List<ArrayMap<String, KpiBean>> getGridGroupData(MicroNetPlantDetailBean dataBean) {
        ArrayMap<String, KpiBean> onGridGroupMap = new ArrayMap<>();
        KpiBean todayGridFeed = new KpiBean(I18nUtil.getString("I18N_COMMON_DAILY_FEED_NETWORK_VOLUME"),
                dataBean.getTodayGridFeed() != null ? I18nUtil.format2Local(dataBean.getTodayGridFeed().getValue()) : "--",
                dataBean.getTodayGridFeed() != null ? dataBean.getTodayGridFeed().getUnit() : "");
        KpiBean totalGridFeed = new KpiBean(I18nUtil.getString("I18N_COMMON_TOTAL_FEED_NETWORK_VOLUME"),
                dataBean.getTotalGridFeed() != null ? I18nUtil.format2Local(dataBean.getTotalGridFeed().getValue()) : "--",
                dataBean.getTotalGridFeed() != null ? dataBean.getTotalGridFeed().getUnit() : "");
        onGridGroupMap.put("primary_kpi", todayGridFeed);
        onGridGroupMap.put("sub_kpi", totalGridFeed);

        ArrayMap<String, KpiBean> offGridGroupMap = new ArrayMap<>();
        KpiBean todayTakePower = new KpiBean(I18nUtil.getString("I18N_COMMON_TAKE_POWER_DAILY"),
                dataBean.getTodayGridGet() != null ? I18nUtil.format2Local(dataBean.getTodayGridGet().getValue()) : "--",
                dataBean.getTodayGridGet() != null ? dataBean.getTodayGridGet().getUnit() : "");
        KpiBean totalTakePower = new KpiBean(I18nUtil.getString("I18N_COMMON_TAKE_POWER_TOTAL"),
                dataBean.getTotalGridGet() != null ? I18nUtil.format2Local(dataBean.getTotalGridGet().getValue()) : "--",
                dataBean.getTotalGridGet() != null ? dataBean.getTotalGridGet().getUnit() : "");
        offGridGroupMap.put("primary_kpi", todayTakePower);
        offGridGroupMap.put("sub_kpi", totalTakePower);

        List<ArrayMap<String, KpiBean>> groupList = new ArrayList<>(2);
        groupList.add(onGridGroupMap);
        groupList.add(offGridGroupMap);
        return groupList;
    }

    /**
     * Always returns exactly five strings, in the order PV, meter, battery, converter and load. A
     * missing reading becomes "", so positions never shift. The meter and converter use
     * getAbsString, while PV and load use getString.
     */
    private List<String> getFlowChartKpi(MicroNetPlantDetailBean.Ems emsBean, String energyScheme) {
        List<String> flowChartStrList = new ArrayList<>(5);
        //发电量
        if (emsBean.getFlowPV() != null) {
            flowChartStrList.add(emsBean.getFlowPV().getString());
        } else {
            flowChartStrList.add("");
        }

        //电表功率
        if (emsBean.getFlowAmmeter() != null) {
            flowChartStrList.add(emsBean.getFlowAmmeter().getAbsString());
        } else {
            flowChartStrList.add("");
        }

        //储能
        if (emsBean.getFlowBattery() != null) {
            // A numeric battery value is shown as an SOC percentage, e.g. "85" becomes "85%". Any
            // other text is shown unchanged.
            if (StringUtils.isNum(emsBean.getFlowBattery())) {//数值按SOC百分比显示
                flowChartStrList.add(emsBean.getFlowBattery() + "%");
            } else {//非数值直接显示
                flowChartStrList.add(emsBean.getFlowBattery());
            }
        } else {
            flowChartStrList.add("");
        }

        //pcs
        if (PSConst.EnrgyScheme.DC_DC.getValue().equals(energyScheme)) {
            if (emsBean.getFlowDCDC() != null) {
                flowChartStrList.add(emsBean.getFlowDCDC().getAbsString());
            } else {
                flowChartStrList.add("");
            }
        } else {
            if (emsBean.getFlowPCS() != null) {
                flowChartStrList.add(emsBean.getFlowPCS().getAbsString());
            } else {
                flowChartStrList.add("");
            }
        }

        //负载
        if (emsBean.getFlowLoad() != null) {
            flowChartStrList.add(emsBean.getFlowLoad().getString());
        } else {
            flowChartStrList.add("");
        }
        return flowChartStrList;
    }

    /***
     * 根据microNetType设置微网的类型(并网和离网)和图表的更新
     * 0: 并网，1：离网，2：备电
     */
    private void setFlowChartType(boolean online, String microNetType) {

        try {
            // Only type "1" hides the grid and turns the chart off. "0", "2", an empty value or
            // any other text keeps both visible.
            if ("1".equals(microNetType)) {
                getViewOrThrow().hideGridOnFlowChart(online, true);
                getViewOrThrow().setChart(false);
            } else {
                getViewOrThrow().hideGridOnFlowChart(online, false);
                getViewOrThrow().setChart(true);
            }
        } catch (NullViewException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds today's and total generation KPIs under the keys "today_power" and "total_power",
     * which the detail callback reads back. A missing value becomes "--" with an empty unit.
     */
    private ArrayMap<String, KpiBean> getPowerKpiMap(MicroNetPlantDetailBean dataBean) {
        //日发电容量
        KpiBean kpiBeanTodayPower = new KpiBean(
                I18nUtil.getString("I18N_COMMON_DAY_ENERGY"), dataBean.getToday_energy() != null ? I18nUtil.format2Local(dataBean.getToday_energy().getValue()) : "--",
                dataBean.getToday_energy() != null ? dataBean.getToday_energy().getUnit() : "");
        //累计电量
        KpiBean kpiBeanTotalPower = new KpiBean(
                I18nUtil.getString("I18N_COMMON_LEIJI_POWER"), dataBean.getTotal_energy() != null ? I18nUtil.format2Local(dataBean.getTotal_energy().getValue()) : "--",
                dataBean.getTotal_energy() != null ? dataBean.getTotal_energy().getUnit() : "");

        ArrayMap<String, KpiBean> result = new ArrayMap<>(2);
        result.put("today_power", kpiBeanTodayPower);
        result.put("total_power", kpiBeanTotalPower);
        return result;
    }

    /**
     * Same pattern as getPowerKpiMap, for consumption, under "today_used" and "total_used".
     */
    private ArrayMap<String, KpiBean> getUsedPowerKpiMap(MicroNetPlantDetailBean dataBean) {
        KpiBean kpiBeanTodayPower = new KpiBean(
                I18nUtil.getString("I18N_COMMON_TODAY_USE"), dataBean.getTodayUsedPower() != null ? I18nUtil.format2Local(dataBean.getTodayUsedPower().getValue()) : "--",
                dataBean.getTodayUsedPower() != null ? dataBean.getTodayUsedPower().getUnit() : "");
        KpiBean kpiBeanTotalPower = new KpiBean(
                I18nUtil.getString("I18N_COMMON_TOTAL_COMSUMPTION_ELETRICITY"), dataBean.getTotalUsedPower() != null ? I18nUtil.format2Local(dataBean.getTotalUsedPower().getValue()) : "--",
                dataBean.getTotalUsedPower() != null ? dataBean.getTotalUsedPower().getUnit() : "");

        ArrayMap<String, KpiBean> result = new ArrayMap<>(2);
        result.put("today_used", kpiBeanTodayPower);
        result.put("total_used", kpiBeanTotalPower);
        return result;
    }

    /**
     * Returns three label/value pairs in the order CO2, coal, trees. A null bean or a missing
     * total gives "--" for that entry.
     */
    private ArrayList<KeyValue<String, String>> initBanner(PsDetailBean dataBean) {
        String savePollution = dataBean != null && dataBean.getCo2_reduce_total() != null ? dataBean.getCo2_reduce_total().showValueLowUnit() : "--";
        String saveCoal = dataBean != null && dataBean.getCoal_reduce_total() != null ? dataBean.getCoal_reduce_total().showValueLowUnit() : "--";
        String saveEqualToTree = dataBean != null && dataBean.getTree_reduce_total() != null ? dataBean.getTree_reduce_total().showValueLowUnit() : "--";
        ArrayList<KeyValue<String, String>> bannerStrList = new ArrayList<>();
        bannerStrList.add(new KeyValue<>(I18nUtil.getString(R.string.I18N_COMMON_CO2_REDUCTION), savePollution));
        bannerStrList.add(new KeyValue<>(I18nUtil.getString("I18N_COMMON_SAVE_COAL"), saveCoal));
        bannerStrList.add(new KeyValue<>(I18nUtil.getString("I18N_COMMON_EQUIVALENT_TREES"), saveEqualToTree));
        return bannerStrList;
    }

    public void getPsWeather(String ps_key) {
        MicroNetPlantDetailModel.getWeather(ps_key, new ModelCallback<PsWeatherList, ErrorNetType>() {
            @Override
            public void onSuccess(PsWeatherList dataBean) {
                try {
                    // The view is hidden when fewer than three days come back, so the get(0..2)
                    // calls below never run on a short list.
                    if (ListUtils.isEmpty(dataBean.getWeather_list()) || dataBean.getWeather_list().size() < 3) {
                        getViewOrThrow().hideWeatherView();
                    } else {
                        List<PsWeatherList.WeatherListBean> weather_list = dataBean.getWeather_list();
                        // A list with fewer than three entries hides the view above. The view is
                        // hidden only when all three
                        // codes are empty; if any one has a code, all three are shown.
                        if (StringUtils.isEmpty(weather_list.get(0).getCode()) && StringUtils.isEmpty(weather_list.get(1).getCode()) && StringUtils.isEmpty(weather_list.get(2).getCode())) {
                            getViewOrThrow().hideWeatherView();
                        } else {
                            // Each weather icon is looked up as an i18n string keyed "sg_icon_W"
                            // plus that day's code, e.g. code "7" reads "sg_icon_W7".
                            KpiBean todayWeather = new KpiBean("", weather_list.get(0).getCode_name(), I18nUtil.getString("sg_icon_W" + weather_list.get(0).getCode()));
                            KpiBean tomorrowWeather = new KpiBean("", weather_list.get(1).getCode_name(), I18nUtil.getString("sg_icon_W" + weather_list.get(1).getCode()));
                            KpiBean postTomorrowWeather = new KpiBean("", weather_list.get(2).getCode_name(), I18nUtil.getString("sg_icon_W" + weather_list.get(2).getCode()));

                            getViewOrThrow().setWeatherInfo(todayWeather, tomorrowWeather, postTomorrowWeather);
                        }
                    }

                } catch (NullViewException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            // A failed weather request leaves the weather view as it was.
            @Override
            public void onFailed(ErrorNetType errorNetType) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Opens the parameter list for the tapped chart button. Nothing happens while the plant is
     * offline. The grid button also requires isOnGrid, while every other button name passes.
     * Points are fetched only when the cache is empty; otherwise they are filtered from the cache.
     */
    public void toParamList(String className) {

        if (isOnLine) {
            //并网点查询参数
            if (isOnGrid() || !".button-grid".equals(className)) {
                //判断是否查询过
                if (ListUtils.isEmpty(getAllPoints())) {
                    getAllDevicePoints(className);
                } else {
                    showPoints(className);
                }
            }
        }


    }

    /***
     * 请求ems及电表设备的测点信息
     */
    private void getAllDevicePoints(final String className) {
        // Without an EMS there is no device key to query, so the call returns before any loading
        // dialog appears.
        if (mEms == null) {
            return;
        }
        try {
            getViewOrThrow().showLoading(I18nUtil.getString("I18N_COMMON_LOAD_WAIT"));
        } catch (NullViewException e) {
            e.printStackTrace();
        }

        // The EMS points are requested first. When that request finishes, the meter points are
        // requested too if a meter key exists. The loading dialog stays up until the last request
        // in this chain finishes.
        MicroNetPlantDetailModel.getDevicePoints(mEms.getEmsPsKey(), mEms.getEmsDeviceType(), new ModelCallback<ArrayList<PointPo>, ErrorNetType>() {
            @Override
            public void onSuccess(ArrayList<PointPo> dataBean) {
                // The cache is cleared before filling so a repeated fetch does not duplicate
                // points.
                getAllPoints().clear();
                getAllPoints().addAll(dataBean);
            }

            @Override
            public void onFailed(ErrorNetType errorNetType) {
                try {
                    getViewOrThrow().showToast(I18nUtil.getString("I18N_COMMON_REQUEST_FAILED"));
                } catch (NullViewException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // With no meter key, the chain ends here. showPoints runs even if the EMS request
                // failed, and launches nothing when the cache stayed empty.
                if (StringUtils.isEmpty(mEms.getAmmeterPsKey())) {
                    try {
                        getViewOrThrow().cancelLoading();
                    } catch (NullViewException e) {
                        e.printStackTrace();
                    }
                    //未安装电表，只查询emsList
                    showPoints(className);
                } else {//已安装电表
                    //请求电表参数
                    MicroNetPlantDetailModel.getDevicePoints(mEms.getAmmeterPsKey(), mEms.getAmmeterDeviceType(), new ModelCallback<ArrayList<PointPo>, ErrorNetType>() {
                        @Override
                        public void onSuccess(ArrayList<PointPo> dataBean) {
                            // Meter points are appended, not swapped in, so the cache holds EMS
                            // and meter points together.
                            getAllPoints().addAll(dataBean);
                        }

                        @Override
                        public void onFailed(ErrorNetType errorNetType) {
                            try {
                                getViewOrThrow().showToast(I18nUtil.getString("I18N_COMMON_REQUEST_FAILED"));
                            } catch (NullViewException e) {
                                LogUtil.e(TAG, e.getMessage());
                            }
                        }

                        @Override
                        public void onFinished() {
                            try {
                                getViewOrThrow().cancelLoading();
                            } catch (NullViewException e) {
                                e.printStackTrace();
                            }
                            // Runs whether or not the meter request succeeded, showing whatever
                            // points the cache now holds.
                            showPoints(className);
                        }
                    });
                }
            }
        });
    }

    /***
     * 展示测点数据列表
     */
    private void showPoints(String className) {
        // Maps the button name to a group id, e.g. ".button-battery" gives "10".
        String groupId = getPointsGroupId(className);

        ArrayList<PointPo> pointPoList = new ArrayList<>();
        String point_group_name = "";
        String code_name = "";
        //取code_id对应数据
        for (PointPo po : getAllPoints()) {
            // First pass: points whose code_id equals the group id. The first match's code_name
            // becomes the title.
            if (groupId.equals(po.getCode_id())) {
                pointPoList.add(po);
                if (code_name.length() == 0) {
                    code_name = po.getCode_name();
                }
            }
        }

        // The point_group_id pass runs only when no code_id matched, so the two kinds of match are
        // never mixed in one list.
        if (pointPoList.isEmpty()) {
            //取point_group_id对应数据
            for (PointPo po : getAllPoints()) {
                if (groupId.equals(po.getPoint_group_id())) {
                    pointPoList.add(po);
                    if (point_group_name.length() == 0) {
                        point_group_name = po.getPoint_group_name();
                    }
                }
            }
        }

        if (!pointPoList.isEmpty()) {
            try {
                // The title is code_name when the first pass matched, otherwise point_group_name.
                // When nothing matched, no screen is opened.
                getViewOrThrow().launch2DeviceParamActivity(code_name.length() == 0 ? point_group_name : code_name, pointPoList);
            } catch (NullViewException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 清空Point数据
     */
    public void clearPoints() {

        // Emptying the cache makes the next toParamList call fetch points from the server again.
        mAllPoints.clear();
    }

    private String getPointsGroupId(String className) {
        String id = "";
        // className must not be null, since a switch on a null String throws NullPointerException.
        // Names not listed leave id at its initial value.
        switch (className) {
            case ".button-battery":
                //储能参数
                id = "10";
                break;
            case ".button-grid":
                //电表参数
                id = "12";
                break;
            case ".button-inverter":
                //pv逆变器参数
                id = "11";
                break;
            case ".button-load":
                //负载参数
                id = "13";
                break;
            case ".button-PCS":
                //pcs参数
                id = "14";
                break;
            case ".button-DC-DC":
                //dcdc参数
                id = "15";
                break;
        }
        return id;
    }

    public ArrayList<PointPo> getAllPoints() {
        return mAllPoints;
    }

    /**
     * Starts true and is recomputed by searchGeocodeAync on each detail load, then ORed with the
     * lookup result.
     */
    boolean isForbidMap = true;//是否屏蔽地图

    /**
     * 方法描述：是否并网 true为并网或备电，false为其他(如离网)
     */
    public boolean isOnGrid() {

        // Returns true when there is no EMS, or when its type is "0" or "2". A type of "1" or any
        // other value gives false.
        boolean ems_is_grid = true;
        if (mEms != null) {
            if (StringUtils.isEmpty(mEms.getMicroNetType())) {
                // An empty type is written back as "0" on the shared EMS, so later reads of
                // getMicroNetType see "0".
                mEms.setMicroNetType("0");
            }
            //microNetType 非并网、非备电
            if (!"0".equals(mEms.getMicroNetType()) && !"2".equals(mEms.getMicroNetType())) {
                ems_is_grid = false;
            }
        }

        return ems_is_grid;
    }

    private void searchGeocodeAync(MicroNetPlantDetailBean dataBean, Double latitude, Double longitude) {
        // The preference holds comma-separated country ids. The plant's country is matched against
        // them, as is the country returned by the lookup.
        String[] countryArray = PreferenceUtils.getInstance().getString("black_country_list").split(",");
        isForbidMap = BaseApplication.getLoginUserInfo().isMapDisable() || Arrays.asList(countryArray).contains(dataBean.getPsCountryId());
        // The map is forbidden when the user's map is disabled or the plant country is listed. The
        // lookup response can only turn the flag on, never back off.
        HttpRequest.getInfoFromAMap("2", latitude, longitude, null, null, new HttpGlobalHandlerCallback<AMapInfo>() {
            @Override
            public void onSuccess(JsonResults<AMapInfo> jsonResults) {
                // && binds tighter than ||, so this reads isForbidMap || (data present && its
                // country listed).
                isForbidMap = isForbidMap || jsonResults.getResult_data() != null && Arrays.asList(countryArray).contains(jsonResults.getResult_data().getCountryId());
                LogUtil.d("电站概览", "isForbidMap: " + isForbidMap);

                try {
                    // Coordinates are resent as Double text, e.g. a 0 fallback becomes "0.0". This
                    // lets the view redraw the location after the flag has been updated.
                    getViewOrThrow().setLatLongitude(dataBean.getMoble_tel(), dataBean.getPsLocation(), new String[]{latitude + "", longitude + ""});
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

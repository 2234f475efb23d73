/*
 * Declares what a micro-net station detail screen must offer its presenter. It covers lottie and
 * flow-chart updates, power, consumption, battery and grid KPI banners, plant and EMS status,
 * weather, location and coordinates, station PR, charge tips, and refresh or network-error states.
 * Extending IView lets it plug into the shared MVP base.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import android.util.ArrayMap;

import com.priberel.libbase.bean.PointPo;
import com.priberel.libhomeplus.base.mvp.IView;
import com.elmelin.bean.KeyValue;

import java.util.ArrayList;
import java.util.List;

public interface IMicroNetDetailView extends IView {
    void showLottie(String fileName);

    /**
     * Takes the same ArrayList<PointPo> type that MicroNetPlantDetailModel.getDevicePoints
     * delivers.
     */
    void launch2DeviceParamActivity(String devType, ArrayList<PointPo> pointList);

    void setPowerKpi(KpiBean dayKpi, KpiBean totalKpi);

    void setUsedPowerKpi(KpiBean todayKpi, KpiBean todayEveKpi, boolean offline);

    void showPlantAndEmsStatus(int status, String strStatus, String machinaStatus);

    void hideRefresh();

    void hideWeatherView();

    void setLocation(String locationAddress);

    //控制网络故障View
    void controlNetErrorView(boolean isVisible);

    void setBatteryKpiBanner(List<ArrayMap<String, KpiBean>> batteryKpis);

    void setGridKpiBanner(boolean isDcDc, List<ArrayMap<String, KpiBean>> pcsKpis);

    void setBannerList(ArrayList<KeyValue<String, String>> banner);

    void updateFlowChart(List<String> flowChartpIcons);

    void setFlowDotValue(List<String> flowProgressList);

    void setLatLongitude(String latitude, String longitude, String[] address);

    /**
     * Gets both flags so the screen can pick what to hide for each device variant.
     */
    void hideGridOnFlowChart(boolean isHasPCS, boolean isDCDC);

    void setStationPR(String value);

    void requestMyLocation();

    void setWeatherInfo(KpiBean temperature, KpiBean humidity, KpiBean wind);

    void setChart(boolean isHasChart);

    void setChargeTip(int icon, String tip,int color);

}

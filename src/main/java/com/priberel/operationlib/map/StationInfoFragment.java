/*
 * One page of the station pager. It shows the station name, its index as "n / total", and four
 * figures whose labels and sources depend on station type. The pager adapter supplies arguments
 * holding the station as JSON plus position and count. onCreateView binds the views, then
 * onViewCreated reads the arguments and fills the views through initData, so the arguments must be
 * set before the view is created. Tapping the name row passes the station to a MapListener: the
 * host activity when it implements the interface, otherwise whatever setMapListener supplied.
 */
package com.priberel.operationlib.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priberel.libbase.BaseFragment;
import com.priberel.operationlib.R;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

/**
 * 在地图模式下点击地图图标出现的气泡
 */
public class StationInfoFragment extends BaseFragment {

    /**
     * These keys are written by StationInfoPagerAdapter and read in onViewCreated.
     */
    public static final String KEY_POWER_STATION_PO = "KEY_POWER_STATION_PO";
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_COUNT = "KEY_COUNT";

    private View myView;

    private TextView mTvStationName;
    private TextView mTvDayGenerated;
    private TextView mTvTotalGenerated;
    private TextView mTvCurrentPower;
    private TextView mTvInstalledCapacity;
    private TextView mTvPosition;
    private TextView mTvFirst;
    private TextView mTvSecond;
    private TextView mTvThird;
    private TextView mTvFour;

    private MapInfoPo mPowerStationPo;
    private View mStationInfo;
    private View mStationName;
    private MapListener mapListener;

    private int mPosition;
    private int mCount;

    /**
     * 初始化数据到界面
     *
     * @param stationPo 电站信息
     */
    private void initData(MapInfoPo stationPo) {
        // 当前的位置和总数
        mTvPosition.setText((mPosition + 1) + " / " + mCount);
        // String concatenation shows a null name as the text "null" instead of throwing.
        mTvStationName.setText("" + stationPo.getPs_name());
        // 判断是否是储能
        String psType = stationPo.getPs_type();
        // Types "5" and "7" replace all four labels and read charge, storage capacity, discharge
        // and battery capacity. Every other type keeps the layout's labels and reads today,
        // current power, total and installed capacity. Each figure is the formatted value followed
        // directly by its unit, with no space.
        if ("5".equals(psType) || "7".equals(psType)) {
            mTvFirst.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHARGE_TODAY)); //今日充电量
            mTvSecond.setText(ResourceUtils.getString(R.string.I18N_COMMON_STORAGE_INSTALL));
            mTvThird.setText(ResourceUtils.getString(R.string.I18N_COMMON_TODAY_DISCHARGE)); //今日放电量
            mTvFour.setText(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_INSTALL));
            // The value holders returned by these getters are dereferenced directly, so each must
            // be present in the parsed station.
            mTvDayGenerated.setText(StringUtils.formatValue(stationPo.getCur_energy().getValue()) + stationPo.getCur_energy().getUnit());
            mTvCurrentPower.setText(StringUtils.formatValue(stationPo.getEnergy_installed_power().getValue()) + stationPo.getEnergy_installed_power().getUnit());
            mTvTotalGenerated.setText(StringUtils.formatValue(stationPo.getDis_energy().getValue()) + stationPo.getDis_energy().getUnit());
            mTvInstalledCapacity.setText(StringUtils.formatValue(stationPo.getBattery_capacity().getValue()) + stationPo.getBattery_capacity().getUnit());
        } else {
            mTvDayGenerated.setText(StringUtils.formatValue(stationPo.getToday_energy().getValue()) + stationPo.getToday_energy().getUnit());
            mTvCurrentPower.setText(StringUtils.formatValue(stationPo.getCurr_power().getValue()) + stationPo.getCurr_power().getUnit());
            mTvTotalGenerated.setText(StringUtils.formatValue(stationPo.getTotal_energy().getValue()) + stationPo.getTotal_energy().getUnit());
            mTvInstalledCapacity.setText(StringUtils.formatValue(stationPo.getTotal_capcity().getValue()) + stationPo.getTotal_capcity().getUnit());
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_station_info_item, container, false);
        mStationInfo = myView.findViewById(R.id.rl_station_info);
        mStationName = myView.findViewById(R.id.ll_station_name);
        mTvStationName = (TextView) myView.findViewById(R.id.tv_station_name);
        mTvDayGenerated = (TextView) myView.findViewById(R.id.tv_day_generated);
        mTvTotalGenerated = (TextView) myView.findViewById(R.id.tv_total_generated);
        mTvCurrentPower = (TextView) myView.findViewById(R.id.tv_current_power);
        mTvInstalledCapacity = (TextView) myView.findViewById(R.id.tv_installed_capacity);
        mTvPosition = (TextView) myView.findViewById(R.id.tv_position);
        mTvFirst = (TextView) myView.findViewById(R.id.tv_first);//装机容量充电量
        mTvSecond = (TextView) myView.findViewById(R.id.tv_second);//总放电量储能装机
        mTvThird = (TextView) myView.findViewById(R.id.tv_third);
        mTvFour = (TextView) myView.findViewById(R.id.tv_four);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // For an activity that does not implement MapListener the cast throws. The catch then
            // leaves mapListener as setMapListener left it, or null.
            mapListener = (MapListener) getActivity();
        } catch (Exception e) {

        }

        mStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapListener != null) {
                    mapListener.jumpStation(mPowerStationPo);
                }
            }
        });
        // The arguments must have been set, as the adapter does, before the view is created.
        Bundle bundle = getArguments();
        String dataStr = bundle.getString(KEY_POWER_STATION_PO);
        // Each page holds its own copy of the station, parsed from the JSON string.
        mPowerStationPo = JSON.parseObject(dataStr, MapInfoPo.class);
        // A missing key reads as 0 here and in the next line.
        mPosition = bundle.getInt(KEY_POSITION);
        mCount = bundle.getInt(KEY_COUNT);
        initData(mPowerStationPo);
    }

    public void setMapListener(MapListener mapListener) {
        this.mapListener = mapListener;
    }


    /**
     * 供StationInfoFragment使用的listener
     */
    public interface MapListener {
        void jumpStation(MapInfoPo stationPo);
    }

}

/*
 * Shows one station's summary as a pager card. The arguments carry the station as JSON under
 * KEY_POWER_STATION_PO, plus its index and the page count; onViewCreated reads them after
 * onCreateView has found the views. Station types "5" and "7" get relabelled rows filled from
 * charge, discharge and storage fields, while all other types show today and total energy, current
 * power and capacity. Tapping the name row passes the station to the host activity if it
 * implements OnStationClickListener.
 */
package com.priberel.managerlib.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priberel.libbase.BaseFragment;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.MapInfoPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

public class StationInfoFragment extends BaseFragment {

    private TextView stationNameView;
    private TextView dayEnergyView;
    private TextView totalEnergyView;
    private TextView currentPowerView;
    private TextView installedCapacityView;
    private TextView firstView;
    private TextView secondView;
    private TextView thirdView;
    private TextView fourView;
    private View nameLayout;

    private View stationContainer;
    private MapInfoPo station;

    private int position;
    private int count;

    private TextView positionView;
    private OnStationClickListener listener;
    private View rootView;

    /**
     * Implemented by the hosting activity, which receives the tapped card's station.
     */
    public interface OnStationClickListener {
        void onStationClick(MapInfoPo po);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_station_info_item, container, false);
        stationContainer = rootView.findViewById(R.id.rl_station_info);
        nameLayout = rootView.findViewById(R.id.ll_station_name);
        stationNameView = rootView.findViewById(R.id.tv_station_name);
        dayEnergyView = rootView.findViewById(R.id.tv_day_generated);
        totalEnergyView = rootView.findViewById(R.id.tv_total_generated);
        currentPowerView = rootView.findViewById(R.id.tv_current_power);
        installedCapacityView = rootView.findViewById(R.id.tv_installed_capacity);
        positionView = rootView.findViewById(R.id.tv_position);
        firstView = rootView.findViewById(R.id.tv_first);
        secondView = rootView.findViewById(R.id.tv_second);
        thirdView = rootView.findViewById(R.id.tv_third);
        fourView = rootView.findViewById(R.id.tv_four);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the activity does not implement the interface the cast throws and is swallowed,
        // leaving listener null so name taps do nothing.
        try {
            listener = (OnStationClickListener) getActivity();
        } catch (Exception e) {

        }
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onStationClick(station);
                }
            }
        });
        // The key names must match those written by StationInfoPagerAdapter.
        Bundle bundle = getArguments();
        String stationJson = bundle.getString("KEY_POWER_STATION_PO");
        station = JSON.parseObject(stationJson, MapInfoPo.class);
        position = bundle.getInt("KEY_POSITION");
        count = bundle.getInt("KEY_COUNT");
        bindStation(station);
    }

    private void bindStation(MapInfoPo station) {
        // position is zero-based, so position 0 of 3 pages shows "1 / 3".
        positionView.setText(position + 1 + " / " + count);
        // Appending "" turns a null name into the text "null" rather than failing.
        stationNameView.setText(station.getPs_name() + "");
        if ("5".equals(station.getPs_type()) ||
                "7".equals(station.getPs_type())) {
            // For these types the four fixed value views are reused under new labels:
            // dayEnergyView gets cur_energy, currentPowerView gets energy_installed_power,
            // totalEnergyView gets dis_energy and installedCapacityView gets battery_capacity.
            firstView.setText(ResourceUtils.getString(R.string.I18N_COMMON_CHARGE_TODAY));
            secondView.setText(ResourceUtils.getString(R.string.I18N_COMMON_STORAGE_INSTALL));
            thirdView.setText(ResourceUtils.getString(R.string.I18N_COMMON_TODAY_DISCHARGE));
            fourView.setText(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_INSTALL));
            dayEnergyView.setText(StringUtils.formatNumber(station.getCur_energy().getValue()) + station.getCur_energy().getUnit());
            currentPowerView.setText(StringUtils.formatNumber(station.getEnergy_installed_power().getValue()) + station.getEnergy_installed_power().getUnit());
            totalEnergyView.setText(StringUtils.formatNumber(station.getDis_energy().getValue()) + station.getDis_energy().getUnit());
            installedCapacityView.setText(StringUtils.formatNumber(station.getBattery_capacity().getValue()) + station.getBattery_capacity().getUnit());
        } else {
            // No labels are set in this branch, so the layout's own label text stays; each value
            // is formatted and its unit appended.
            dayEnergyView.setText(StringUtils.formatNumber(station.getToday_energy().getValue()) + station.getToday_energy().getUnit());
            currentPowerView.setText(StringUtils.formatNumber(station.getCurr_power().getValue()) + station.getCurr_power().getUnit());
            totalEnergyView.setText(StringUtils.formatNumber(station.getTotal_energy().getValue()) + station.getTotal_energy().getUnit());
            installedCapacityView.setText(StringUtils.formatNumber(station.getTotal_capcity().getValue()) + station.getTotal_capcity().getUnit());
        }
    }
}

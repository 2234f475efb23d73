/*
 * Shows one power station's info card, along with its place in a series such as "3 / 5". The
 * station arrives as Gson JSON in the arguments, together with its position and the total count.
 * Views are inflated and found in onCreateView, then filled in onViewCreated. Tapping the name
 * area hands the station to a MapListener, which is taken from the host activity when it
 * implements that interface.
 */
package com.priberel.libsungrow.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.obsato.plug.utils.TpzUtils;

/**
 * 地图电站信息页面
 */
public class StationInfoFragment extends BaseFragment{


    /**
     * Argument keys: the station as a JSON string, its 0-based position, and the total count.
     */
    public static final String KEY_POWER_STATION_PO = "KEY_POWER_STATION_PO";
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_COUNT = "KEY_COUNT";

    private View myView;
    private View mStationInfo;
    private View mStationName;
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
    private int mPosition;
    private int mCount;
    private MapListener mapListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the host activity's inflater without attaching to the container.
        myView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_station_info_item, container, false);
        initView();

        return  myView;
    }

    private void initView() {
        mStationInfo = myView.findViewById(R.id.rl_station_info);

        mStationName = myView.findViewById(R.id.ll_station_name);
        mTvStationName = (TextView) myView.findViewById(R.id.tv_station_name);
        mTvDayGenerated = (TextView) myView.findViewById(R.id.tv_day_generated);
        mTvTotalGenerated = (TextView) myView.findViewById(R.id.tv_total_generated);
        mTvCurrentPower = (TextView) myView.findViewById(R.id.tv_current_power);
        mTvInstalledCapacity = (TextView) myView.findViewById(R.id.tv_installed_capacity);
        mTvPosition = (TextView) myView.findViewById(R.id.tv_position);
        mTvFirst = (TextView)myView.findViewById(R.id.tv_first);
        mTvSecond = (TextView)myView.findViewById(R.id.tv_second);
        mTvThird = (TextView)myView.findViewById(R.id.tv_third);
        mTvFour = (TextView)myView.findViewById(R.id.tv_four);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The cast throws if the host activity does not implement MapListener. The exception
            // is caught, so mapListener keeps any value from setMapListener, or null. When the
            // cast succeeds, it replaces that value.
            mapListener = (MapListener) getActivity();
        }catch (Exception e){
        }

        mStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station is read when the click happens, and it is parsed later in this
                // method, so a click after view creation passes the parsed station.
                if (mapListener != null ) mapListener.jumpStation(mPowerStationPo);
            }
        });

        Bundle bundle = getArguments();
        Gson gson = new Gson();
        // getArguments must carry all three keys. The JSON is parsed into MapInfoPo here, each
        // time the view is created.
        mPowerStationPo = gson.fromJson(bundle.getString(KEY_POWER_STATION_PO), MapInfoPo.class);
        mPosition = bundle.getInt(KEY_POSITION);
        mCount = bundle.getInt(KEY_COUNT);

        initData(mPowerStationPo);
    }

    private void initData(MapInfoPo psp) {
        // The position is 0-based and shown 1-based: position 2 with count 5 reads "3 / 5".
        mTvPosition.setText((mPosition + 1) + " / " + mCount);
        mTvStationName.setText(psp.getPs_name() + "");
        // For ps_type "5" or "7", the four labels are relabelled and storage figures are shown
        // instead: charge today, storage installed power, discharge today and battery capacity.
        if ("5".equals(psp.getPs_type()) || "7".equals(psp.getPs_type())){
            mTvFirst.setText(getString(R.string.I18N_COMMON_CHARGE_TODAY));
            mTvSecond.setText(getString(R.string.I18N_COMMON_STORAGE_INSTALL));
            mTvThird.setText(getString(R.string.I18N_COMMON_TODAY_DISCHARGE));
            mTvFour.setText(getString(R.string.I18N_COMMON_BATTERY_INSTALL));
            // Each figure is its value formatted by TpzUtils.formatTosepara, with its unit
            // appended directly after.
            mTvDayGenerated.setText(TpzUtils.formatTosepara(psp.getCur_energy().getValue()) + psp.getCur_energy().getUnit());
            mTvCurrentPower.setText(TpzUtils.formatTosepara(psp.getEnergy_installed_power().getValue()) + psp.getEnergy_installed_power().getUnit());
            mTvTotalGenerated.setText(TpzUtils.formatTosepara(psp.getDis_energy().getValue()) + psp.getDis_energy().getUnit());
            mTvInstalledCapacity.setText(TpzUtils.formatTosepara(psp.getBattery_capacity().getValue()) + psp.getBattery_capacity().getUnit());
        }else{
            // Other types keep the layout's own labels and show today's energy, current power,
            // total energy and total capacity.
            mTvDayGenerated.setText(TpzUtils.formatTosepara(psp.getToday_energy().getValue()) + psp.getToday_energy().getUnit());
            mTvCurrentPower.setText(TpzUtils.formatTosepara(psp.getCurr_power().getValue()) + psp.getCurr_power().getUnit());
            mTvTotalGenerated.setText(TpzUtils.formatTosepara(psp.getTotal_energy().getValue()) + psp.getTotal_energy().getUnit());
            mTvInstalledCapacity.setText(TpzUtils.formatTosepara(psp.getTotal_capcity().getValue()) + psp.getTotal_capcity().getUnit());
        }
    }

    /**
     * Any listener set here is overridden in onViewCreated if the host activity implements
     * MapListener.
     */
    public void setMapListener(MapListener mapListener) {
        this.mapListener = mapListener;
    }

    /**
     * Implemented by the host to open a station's page when its name is tapped.
     */
    public interface MapListener{
        void jumpStation(MapInfoPo powerStationPo);
    }

}

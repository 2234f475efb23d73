/*
 * Landscape chart used for a whole station, built on HorizontalChartFragment. Its factory stores
 * the same argument keys as the parent's but creates this subclass, so the station layout from
 * getLayoutId is the one inflated. showChildChart puts the same landscape child chart into the
 * container but gives it no tag.
 */
package com.priberel.chinahome.launcher.ui.fragment.horizontal;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.priberel.chinahome.R;

public class HorizontalStationChartFragment extends HorizontalChartFragment {
    /**
     * The factory has to create this subclass and not call the parent factory, or the station
     * layout override would never apply.
     */
    public static HorizontalStationChartFragment newStationInstance(String psId, String psKey, String uuId, String deviceType,
                                                                    String deviceModelId, int getDateType, String activityName, int selectIndex) {


        Bundle args = new Bundle();
        args.putString("ps_id", psId);
        args.putString("ps_key", psKey);
        args.putString("uuid", uuId);
        args.putString("device_type", deviceType);
        args.putString("device_model_id", deviceModelId);
        args.putInt("date_type", getDateType);
        args.putString("activityName", activityName);
        args.putInt("selectIndex", selectIndex);

        HorizontalStationChartFragment fragment = new HorizontalStationChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated already runs the same StationDetailActivity check, so the
        // tabs are hidden before this point.
        if("StationDetailActivity".equals(getArguments().getString("activityName"))){
            dateChooseView.setTabVisible(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_china_station_hori;
    }

    @Override
    public void showChildChart() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        HorizontalChilChartFragment chilChartFragment = HorizontalChilChartFragment.newChildInstance(dateType, currentDate.getTime(), xValues, yValues1, yValues2, yValues3, isType14Device());
        // Unlike the parent, the child is added without the "chartFragment" tag, so finding it by
        // that tag returns nothing here.
        transaction.replace(chartContainer.getId(), chilChartFragment);
        transaction.commitAllowingStateLoss();
    }
}

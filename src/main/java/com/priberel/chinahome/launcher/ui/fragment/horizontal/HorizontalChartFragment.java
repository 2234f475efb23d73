/*
 * Shows a device chart in landscape, built on ChinaDeviceInfoChartFragment. newInstance packs
 * station and device identifiers, a date type, the calling activity's name and a selected index
 * into the fragment arguments. onViewCreated hides the date tabs when the caller is
 * StationDetailActivity. getLayoutId gives the base class the landscape layout. Each time
 * showChildChart is called, it swaps in a fresh landscape child chart built from the parent's
 * current date and series lists.
 */
package com.priberel.chinahome.launcher.ui.fragment.horizontal;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.ui.fragment.ChinaDeviceInfoChartFragment;

public class HorizontalChartFragment extends ChinaDeviceInfoChartFragment {


    /**
     * The argument keys match the route extras that ChinaStationInfoChartFragment.navigateToHori
     * sends, so both ways of opening the chart carry the same set of values.
     */
    public static HorizontalChartFragment newInstance(String psId, String psKey, String uuId, String deviceType,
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
        HorizontalChartFragment fragment = new HorizontalChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The literal is on the left, so a missing activityName just leaves the tabs visible
        // instead of throwing; getArguments() is expected to be non-null because the factory
        // always sets it.
        if("StationDetailActivity".equals(getArguments().getString("activityName"))){
            dateChooseView.setTabVisible(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_china_power_info_hori;
    }

    @Override
    public void showChildChart() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child gets the series lists and the current date as they are at this moment, so
        // every call builds a new chart; isType14Device() fills the child's isStStation flag.
        HorizontalChilChartFragment chilChartFragment = HorizontalChilChartFragment.newChildInstance(dateType, currentDate.getTime(), xValues, yValues1, yValues2, yValues3, isType14Device());
        transaction.replace(chartContainer.getId(), chilChartFragment, "chartFragment");
        // The swap is still committed if the host state has already been saved, but then it can be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /** The date type shown (1 day, 2 month, 3 year, 4 total). */
    public int getDateType() {
        return dateType;
    }
}

/*
 * Shows a station's real-time chart. The factory stores only five identifiers, with no date type,
 * activity name or selected index. onViewCreated hides the more button, the date tabs and the
 * energy text. navigateToHori opens the landscape chart route, passing this fragment's current
 * identifiers, date type and selected index.
 */
package com.priberel.chinahome.launcher.ui.fragment.station;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.chart.Horiz;
import com.priberel.chinahome.launcher.ui.fragment.ChinaDeviceInfoChartFragment;

public class ChinaStationInfoChartFragment extends ChinaDeviceInfoChartFragment {


    /**
     * The two horizontal factories also store a date type, an activity name and a selected index;
     * this one leaves them out.
     */
    public static ChinaStationInfoChartFragment newStationInfoInstance(String psId, String psKey, String uuId, String deviceType,
                                                                       String deviceModelId) {

        Bundle args = new Bundle();
        args.putString("ps_id", psId);
        args.putString("ps_key", psKey);
        args.putString("uuid", uuId);
        args.putString("device_type", deviceType);
        args.putString("device_model_id", deviceModelId);

        ChinaStationInfoChartFragment fragment = new ChinaStationInfoChartFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 电站实时详情无更多按钮
        getView().findViewById(R.id.lly_more).setVisibility(View.GONE);
        dateChooseView.setTabVisible(View.GONE);
        energyText.setVisibility(View.GONE);
    }

    @Override
    public void showChildChart() {

        // Only calls the base implementation; the override adds no behaviour of its own.
        super.showChildChart();
    }

    @Override
    public void navigateToHori(Horiz horiz) {
        // Only the activity hosting this fragment opens the landscape chart
        if (horiz.getActivityName().equals(getActivity().getClass().getSimpleName())) {
            // The extra keys are the same ones HorizontalChartFragment.newInstance writes.
            // activityName is this host's simple class name, and selectIndex is the current
            // selection, so the landscape screen opens in the same state.
            ARouter.getInstance().build("/chinahome/ChinaStationHoriChartActivity")
                    .withString("ps_id", this.psId)
                    .withString("ps_key", this.psKey)
                    .withString("uuid", this.uuid)
                    .withString("device_type", this.deviceType)
                    .withString("device_model_id", this.deviceModelId)
                    .withInt("date_type", this.dateType)
                    .withString("activityName", getActivity().getClass().getSimpleName())
                    .withInt("selectIndex", getSelectedIndex())
                    .navigation();
        }
    }
}

package com.priberel.chinahome.launcher.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.chinahome.launcher.ui.fragment.horizontal.HorizontalStationChartFragment;

/**
 * The plant's curves in landscape, opened from the curve tab of the plant page. It hosts the
 * station chart fragment in the device landscape activity's layout and flow.
 */
@Route(path = "/chinahome/ChinaStationHoriChartActivity")
public class ChinaStationHoriChartActivity extends ChinaDeviceHoriChartActivity {

    @Override
    protected void initFragment() {
        chartFragment = HorizontalStationChartFragment.newStationInstance(getIntent().getStringExtra("ps_id"),
                getIntent().getStringExtra("ps_key"),
                getIntent().getStringExtra("uuid"),
                getIntent().getStringExtra("device_type"),
                getIntent().getStringExtra("device_model_id"),
                getIntent().getIntExtra("date_type", 1),
                getIntent().getStringExtra("activityName"),
                getIntent().getIntExtra("selectIndex", 0));
    }
}

package com.priberel.libhomeplus.ui.station.details;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.ui.station.details.chart.household.HouseHoldChartContainerFragment;
import com.priberel.libhomeplus.ui.station.details.chart.robot.RobotCombinedChartFragment;
import com.priberel.libhomeplus.ui.station.details.chart.micronet.MicroNetPlantChartFragment;

/**
 * A station's power charts in landscape, opened from the chart's full-screen icon with the chart
 * index and date (a ChartChangeEvent as JSON) the portrait page showed; going back hands them
 * back to it.
 */
public class HorizontalStationDetailActivity extends HomePlusBaseActivity {

    public static void start(Activity activity, String psId, String psType, String data) {
        Intent intent = new Intent(activity, HorizontalStationDetailActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("ps_type", psType);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            String psId = getIntent().getStringExtra("ps_id");
            String data = getIntent().getStringExtra("data");
            if ("7".equals(getIntent().getStringExtra("ps_type"))) {
                // a micro-grid plant's charts open on the tab and date of its MicroChartEvent
                getSupportFragmentManager().beginTransaction().add(container.getId(), MicroNetPlantChartFragment.newInstance(psId, data, 1)).commit();
                return;
            }
            String psType = getIntent().getStringExtra("ps_type");
            if (RobotCombinedChartFragment.SWEEP_ROBOT_AVAILABILITY_REPORT.equals(psType)
                    || RobotCombinedChartFragment.SWEEP_ROBOT_DURATION_REPORT.equals(psType)) {
                // a robot plant's availability or cleaning-hours chart opens on the days the page showed
                getSupportFragmentManager().beginTransaction().add(container.getId(), RobotCombinedChartFragment.Companion.newInstance(psId, psType, data)).commit();
                return;
            }
            HouseHoldChartContainerFragment charts = HouseHoldChartContainerFragment.newInstance(psId, null, data, 1);
            getSupportFragmentManager().beginTransaction().add(container.getId(), charts).commit();
            // The charts load the chart and date the portrait page showed once their views exist.
            container.post(charts::refresh);
        }
    }
}

package com.priberel.librobot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elmelin.util.resource.ResourceUtils;
import com.priberel.chinahome.station.overview.fragment.FaultFragment;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;

/**
 * The faults and alarms of a robot plant's devices, opened from the fault counts of the robot
 * page: the plant's fault list (open or closed, by type). An empty uuid stands for the whole plant.
 */
public class RobotDeviceFaultActivity extends HomePlusBaseTitleActivity {

    public static void start(Activity activity, String psId, String uuid) {
        Intent intent = new Intent(activity, RobotDeviceFaultActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }

    @Override
    protected int getRootView() {
        return R.layout.rb_activity_device_fault;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_FAULT));
        if (savedInstanceState == null) {
            FaultFragment faults = FaultFragment.newInstance(getIntent().getStringExtra("ps_id"), true);
            getSupportFragmentManager().beginTransaction().add(R.id.rb_fault_container, faults).commitNow();
            // the list loads when its page is shown; here it is the only page
            faults.setUserVisibleHint(true);
        }
    }
}

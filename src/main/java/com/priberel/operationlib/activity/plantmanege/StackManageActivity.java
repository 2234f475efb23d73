/*
 * Reads a PowerStationPo from the "ps" extra and shows its name as the title. It wires three taps:
 * back closes the screen, the info entry opens the plant apply page with the plant id, and the
 * devices entry opens the device list with the plant's id, name and type.
 */
package com.priberel.operationlib.activity.plantmanege;

import android.os.Bundle;
import android.widget.TextView;

import com.priberel.libbase.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.PowerStationPo;
import com.priberel.operationlib.utils.IntentUtils;

/**
 * Managing one plant of the plant list ("ps" extra): its information, edited in the plant access wizard,
 * and its devices.
 */
public class StackManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_stack_manage);
        // The plant must be passed as a Serializable under "ps"; without it the next line throws.
        final PowerStationPo ps = (PowerStationPo) getIntent().getSerializableExtra("ps");
        ((TextView) findViewById(R.id.tv_title)).setText(ps.getPs_name());
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        // The lambdas capture this one plant object, so later taps use the values read at
        // creation.
        findViewById(R.id.tv_manage_info).setOnClickListener(v -> IntentUtils.toPlantApplyPage(this, ps.getPs_id()));
        findViewById(R.id.tv_manage_devices).setOnClickListener(v ->
                IntentUtils.toDeviceListActivity(this, ps.getPs_id(), ps.getPs_name(), ps.getPs_type()));
    }
}

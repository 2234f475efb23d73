package com.priberel.chinahome.launcher.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.ui.fragment.TableExcelFragment;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;

/**
 * The "more" of a device's curve: the curve's data as a table under the device's name. Extras:
 * device_name, and date_type and isStStation, which the table reads from this screen's intent.
 */
@Route(path = "/chinahome/ChinaChartDetailActivity")
public class ChinaChartDetailActivity extends HomePlusBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_chart_detail);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("device_name"));
        findViewById(R.id.iconBack).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fly_main, new TableExcelFragment()).commit();
        }
    }
}

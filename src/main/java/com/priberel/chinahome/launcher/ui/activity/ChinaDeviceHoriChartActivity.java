/*
 * Hosts a HorizontalChartFragment built from the launching intent's extras, placed into the
 * fly_main container. When the screen pauses, it posts a DeviceChartChange event with the
 * fragment's date type and selected date, tagged with the caller's activityName, so subscribers
 * can follow the chart's state. Subclasses can override the layout, the fragment setup and the
 * commit step.
 */
package com.priberel.chinahome.launcher.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.chart.DeviceChartChange;
import com.priberel.chinahome.launcher.ui.fragment.horizontal.HorizontalChartFragment;
import com.priberel.libbase.BaseActivity;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/chinahome/ChinaDeviceHoriChartActivity")
public class ChinaDeviceHoriChartActivity extends BaseActivity {
    /**
     * Set by initFragment before commitFragment uses it; onPause reads it too.
     */
    protected HorizontalChartFragment chartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initFragment();
        // Must follow initFragment, or replace would be given a null fragment.
        commitFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The date type is sent one less than the fragment reports, so a fragment date type of 2
        // is posted as 1.
        DeviceChartChange deviceChartChange = new DeviceChartChange(chartFragment.getDateType()-1,chartFragment.getSelectedDate(),getIntent().getStringExtra("activityName"));
        EventBus.getDefault().post(deviceChartChange);
    }

    protected void commitFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fly_main, chartFragment);
        // Allows the commit even after the activity state has been saved, at the cost of that
        // transaction possibly being lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected int getLayoutId() {
        return R.layout.activity_china_device_hori_chart;
    }

    protected void initFragment() {
        // When the intent omits them, date_type defaults to 1 and selectIndex defaults to 0;
        // missing string extras are passed as null.
        chartFragment = HorizontalChartFragment.newInstance(getIntent().getStringExtra("ps_id"),
                getIntent().getStringExtra("ps_key"),
                getIntent().getStringExtra("uuid"),
                getIntent().getStringExtra("device_type"),
                getIntent().getStringExtra("device_model_id"),
                getIntent().getIntExtra("date_type", 1),
                getIntent().getStringExtra("activityName"),
                getIntent().getIntExtra("selectIndex", 0));
    }
}

/*
 * Displays one Fault taken from the intent extra written by start: its name as the screen title,
 * its occurrence time, alarm level, alarm ID and solution text. initView must run before initData,
 * which fills the views. With no Fault in the intent, the views keep their layout defaults.
 */
package com.elmelin.libpv.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libpv.R;
import com.elmelin.util.resource.ResourceUtils;

public class FaultDetailActivity extends BaseTitleActivity {

    private TextView tv_fault_level,
            tv_fault_time,
            tv_fault_id,
            tv_desc;

    private Fault fault;

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_fault_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_fault_level = (TextView) findViewById(R.id.tv_fault_level);
        tv_fault_time = (TextView) findViewById(R.id.tv_fault_time);
        tv_fault_id = (TextView) findViewById(R.id.tv_fault_id);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        fault = (Fault) getIntent().getSerializableExtra("fault");

        if (fault == null) {
            return;
        }

        setTitle(fault.getName());
        String faultTime;
        // The time is formatted from the Date's milliseconds as year-month-day
        // hours:minutes:seconds. With no time, the row is hidden rather than left with an empty
        // value.
        if (fault.getTime() != null) {
            faultTime = ResourceUtils.getString(R.string.I18N_COMMON_OCCERRENCE__TIME) + ": " + DateUtil.formatTime(fault.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
            tv_fault_time.setText(faultTime);
        } else {
            tv_fault_time.setVisibility(View.GONE);
        }
        String faultLevel;
        // The level follows the sign of the type. A positive type is labelled general, and zero or
        // a negative type is labelled critical.
        if (fault.getType() > 0) {
            faultLevel = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_GENERAL);
            tv_fault_level.setText(faultLevel);
        } else {
            faultLevel = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_CRITICAL);
            tv_fault_level.setText(faultLevel);
        }
        String faultID = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_ID) + ": " + fault.getValue();
        tv_fault_id.setText(faultID);
        tv_desc.setText(fault.getSolution(this.mContext));
    }

    /**
     * 启动方法
     */
    public static void start(Activity activity, Fault fault) {
        Intent starter = new Intent(activity, FaultDetailActivity.class);
        // The Fault is passed as a Serializable extra under the same key that initData reads.
        starter.putExtra("fault", fault);
        activity.startActivity(starter);
    }
}

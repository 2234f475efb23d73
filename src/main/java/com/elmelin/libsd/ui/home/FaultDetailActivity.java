/*
 * Shows the details of a single Fault that launchFaultDetail passes as a serializable extra.
 * onCreate binds four text views before initData, because initData writes into them. initData sets
 * the title, occurrence time, level, ID and solution from the Fault, and hides the time row when
 * there is no time.
 */
package com.elmelin.libsd.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libsd.R;
import com.elmelin.util.resource.ResourceUtils;

public class FaultDetailActivity extends BaseTitleActivity {
    private TextView levelText;
    private TextView timeText;
    private TextView faultIdText;
    private TextView descText;
    private Fault fault;
    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_fault_detail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    private void initData() {
        fault = (Fault) getIntent().getSerializableExtra("fault");
        // With no Fault extra, the views keep their layout defaults and no title is set from the
        // data.
        if (fault == null){
            return;
        }
        setTitle(fault.getName());
        String text;
        // The time is formatted with a 24-hour pattern that includes seconds. When the Fault has
        // no time, the whole row is hidden rather than showing an empty label.
        if (fault.getTime() != null){
            text = ResourceUtils.getString(R.string.I18N_COMMON_OCCERRENCE__TIME) + ": " + DateUtil.formatDate(fault.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
            timeText.setText(text);
        } else {
            timeText.setVisibility(View.GONE);
        }
        // A positive type shows the general level; zero or a negative type shows critical.
        if (fault.getType() > 0){
            text = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL)+": "+ResourceUtils.getString(R.string.I18N_COMMON_GENERAL);
            levelText.setText(text);
        } else {
            text = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL)+": "+ResourceUtils.getString(R.string.I18N_COMMON_CRITICAL);
            levelText.setText(text);
        }
        text = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_ID)+": " + fault.getValue();
        faultIdText.setText(text);
        descText.setText(fault.getSolution(mContext));
    }

    private void initView() {
        levelText = (TextView) findViewById(R.id.tv_fault_level);
        timeText = (TextView) findViewById(R.id.tv_fault_time);
        faultIdText = (TextView) findViewById(R.id.tv_fault_id);
        descText = (TextView) findViewById(R.id.tv_desc);
    }

    public static void launchFaultDetail(Activity activity, Fault fault){
        Intent intent = new Intent(activity, FaultDetailActivity.class);
        intent.putExtra("fault", fault);
        activity.startActivity(intent);
    }
}

/*
 * Shows the details of one Fault handed over by start() as an intent extra. onCreate binds the
 * four text views first and then fills them from that object. The title is the fault name. The
 * text lines are time, level, id and solution, each after a localized label.
 */
package com.elmelin.libes.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libes.R;
import com.elmelin.util.i18n.ResourceUtils;

public class FaultDetailActivity extends BaseTitleActivity {

    private TextView faultLevelText;
    private TextView faultTimeText;
    private TextView faultIdText;
    private TextView descText;
    private Fault fault;

    @Override
    protected int getRootView() {
        return R.layout.libes_activity_fault_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        faultLevelText = findViewById(R.id.tv_fault_level);
        faultTimeText = findViewById(R.id.tv_fault_time);
        faultIdText = findViewById(R.id.tv_fault_id);
        descText = findViewById(R.id.tv_desc);
    }

    private void initData() {
        // The key must match the one start() writes. With no fault the method returns early, and
        // the screen keeps its layout defaults and title.
        fault = (Fault) getIntent().getSerializableExtra("fault");
        if (fault == null) {
            return;
        }
        setTitle(fault.getName());

        // 初始化时间
        if (fault.getTime() != null) {
            // Formatted to the second with the pattern yyyy-MM-dd HH:mm:ss. Without a time the
            // line is hidden rather than left blank.
            String timeStr = ResourceUtils.getString(R.string.I18N_COMMON_OCCERRENCE__TIME) + ": " + DateUtil.formatTime(fault.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
            faultTimeText.setText(timeStr);
        } else {
            faultTimeText.setVisibility(View.GONE);
        }
        // 初始化等级
        if (fault.getType() > 0) {
            // Any positive type shows the general level, and zero or a negative type shows
            // critical: type 1 gives general, 0 gives critical.
            String levelStr = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_GENERAL);
            faultLevelText.setText(levelStr);
        } else {
            String levelStr = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_CRITICAL);
            faultLevelText.setText(levelStr);
        }
        // 初始化ID
        String idStr = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_ID) + ": " + fault.getValue();
        faultIdText.setText(idStr);
        // 初始化内容
        descText.setText(fault.getSolution(mContext));
    }


    /**
     * Writes the Fault under the key that initData reads back.
     */
    public static void start(Activity activity, Fault fault) {
        Intent intent = new Intent(activity, FaultDetailActivity.class);
        intent.putExtra("fault", fault);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Closes only this screen and returns to the activity that started it.
        finish();
    }
}

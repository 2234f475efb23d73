/*
 * Shows the details of one history task. startTaskDetail packs the task id, plant id, uuid, push
 * origin, export flag, command type and sweep type as extras and starts the screen with the
 * new-task flag. As in the list screen, the layout is set in onCreate, and saved fragment state is
 * dropped before super.onCreate. Views are wired and the detail fragment placed in its container
 * in onPostCreate.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting.history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.device.setting.BaseSetupActivity;
import com.priberel.libsetupparameter.fragment.HistoryTaskDetailFragment;
import com.elmelin.util.common.DensityUtil;

import org.jetbrains.annotations.NotNull;

@Route(path = "/homeplus/HistoryTaskDetailActivity")
public class HistoryTaskDetailActivity extends BaseSetupActivity<HistoryTaskDetailFragment> {

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public static void startTaskDetail(Activity activity, String taskId, String psId, String uuid, boolean isFromPush, boolean canExport, String commandType, int sweepType) {
        Intent taskDetailIntent = new Intent(activity, HistoryTaskDetailActivity.class);
        // setFlags overwrites any existing flags, so this Intent carries only the new-task flag.
        taskDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        taskDetailIntent.putExtra("task_id", taskId);
        taskDetailIntent.putExtra("ps_id", psId);
        taskDetailIntent.putExtra("uuid", uuid);
        // Callers such as the task list pass their handle-task value here, and it is stored under
        // the from_push key.
        taskDetailIntent.putExtra("from_push", isFromPush);
        taskDetailIntent.putExtra("can_export", canExport);
        taskDetailIntent.putExtra("command_type", commandType);
        taskDetailIntent.putExtra("sweep_dev_param_set_type", sweepType);
        activity.startActivity(taskDetailIntent);
    }

    protected void initView() {
        findViewById(R.id.iconBack).setOnClickListener(view -> onBackClicked(view));
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(getString(R.string.I18N_COMMON_TASK_DETAIL));

        FrameLayout contentLayout = findViewById(R.id.fl_container);
        getSupportFragmentManager().beginTransaction().replace(contentLayout.getId(), createFragment()).commit();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) savedInstanceState.remove("android:support:fragments");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeplus_task_details_activity);
        DensityUtil.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        initView();
    }

    @NotNull
    protected HistoryTaskDetailFragment createFragment() {
        // Created once, lazily; the replace in initView then places this same instance in the
        // container.
        if (contentFragment == null)
            contentFragment = HistoryTaskDetailFragment.newInstance();
        return contentFragment;
    }
}

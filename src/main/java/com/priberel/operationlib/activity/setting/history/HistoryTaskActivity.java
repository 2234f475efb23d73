/*
 * Hosts the list of a device's parameter-setting tasks. The static starters put the plant id, key,
 * device type and device id into the intent, and onCreate reads back only the plant and device ids
 * and passes them to a HistoryTaskListFragment. When a task is tapped, the fragment's callback
 * hands it back here, and this screen opens the task's detail with its id and command type and a
 * from-push flag of false.
 */
package com.priberel.operationlib.activity.setting.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.priberel.libbase.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.utils.IntentUtils;

/**
 * The parameter-setting tasks of a device in the last month ("ps_id", "uuid" extras); a task opens its
 * detail.
 */
public class HistoryTaskActivity extends BaseActivity {

    public static void start(Activity activity, String psId, String psKey, String uuid) {
        // Same as startWithDeviceType with no device type, so the "device_type" extra is put as
        // null.
        startWithDeviceType(activity, psId, psKey, null, uuid);
    }

    public static void startWithDeviceType(Activity activity, String psId, String psKey, String deviceType, String uuid) {
        Intent intent = new Intent(activity, HistoryTaskActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("ps_key", psKey);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_history_task);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.opera_history_task_title);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        // These are final locals so the callback lambda below can capture them; the same two ids
        // go into the fragment's arguments and into the detail screen it opens.
        final String psId = getIntent().getStringExtra("ps_id");
        final String uuid = getIntent().getStringExtra("uuid");
        HistoryTaskListFragment fragment = new HistoryTaskListFragment();
        Bundle args = new Bundle();
        args.putString("ps_id", psId);
        args.putString("uuid", uuid);
        fragment.setArguments(args);
        fragment.setStateOutCallback(task -> IntentUtils.toHistoryTaskDetailActivity(this, task.getTask_id(), psId, uuid, false, task.getCommand_type()));
        // replace swaps this new fragment in for whatever fl_content holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}

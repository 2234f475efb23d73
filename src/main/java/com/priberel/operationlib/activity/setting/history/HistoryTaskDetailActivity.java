package com.priberel.operationlib.activity.setting.history;

import android.os.Bundle;
import android.widget.TextView;

import com.priberel.libbase.BaseActivity;
import com.priberel.operationlib.R;

/**
 * The points of one parameter-setting task and the value each was set to ("task_id", "ps_id", "uuid",
 * "from_push", "command_type" extras); opened from the task list or from a push message.
 */
public class HistoryTaskDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_history_task);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.opera_history_task_detail_title);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        HistoryTaskDetailListFragment fragment = new HistoryTaskDetailListFragment();
        Bundle args = new Bundle();
        args.putString("task_id", getIntent().getStringExtra("task_id"));
        args.putString("ps_id", getIntent().getStringExtra("ps_id"));
        args.putString("uuid", getIntent().getStringExtra("uuid"));
        args.putBoolean("from_push", getIntent().getBooleanExtra("from_push", false));
        args.putString("command_type", getIntent().getStringExtra("command_type"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}

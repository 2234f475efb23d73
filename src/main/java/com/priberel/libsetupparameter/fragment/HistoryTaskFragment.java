/*
 * Lists the parameter-set tasks for the plant and device named in the host's intent and lets the
 * user filter them by name. loadTasks requests tasks with the current taskName and the fixed
 * arguments 1 and 100, then replaces the tasks list the adapter binds from. Submitting a search
 * sets taskName and reloads; closing the search clears it and reloads only when a filter was
 * active. Tapping a row forwards that task's ids to the OnTaskClickListener, together with the
 * intent's command_type and template_type. Export is allowed only for tasks whose command status
 * is 8.
 */
package com.priberel.libsetupparameter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libsetupparameter.utils.TaskStatusUtil;
import com.sg.libsetupparameter.R;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The parameter-set tasks of a device (or plant), newest first, searchable by task name; a task
 * opens its detail through the host's listener. The host's intent carries ps_id, uuid and
 * command_type.
 */
public class HistoryTaskFragment extends BaseSetupFragment {

    public interface OnTaskClickListener {
        /**
         * The only caller in this list passes false for handleTask and takes sweepDevParamSetType
         * from the intent's template_type.
         */
        void onTaskClick(Activity activity, String taskId, String psId, String uuid, boolean handleTask, boolean canExport, String commandType, int sweepDevParamSetType);
    }

    /**
     * One page of the task query; only pageList is read here.
     */
    public static class TaskPage {
        public List<HashMap<String, String>> pageList;
        public int rowCount;
    }

    private final List<HashMap<String, String>> tasks = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new TaskAdapter();
    private OnTaskClickListener onTaskClickListener;
    private String psId;
    private String uuid;
    private String commandType;
    private String templateType;
    /**
     * The current name filter, where the empty string means no filter; onSearchViewClosed relies
     * on that to avoid a redundant reload.
     */
    private String taskName = "";
    private TextView tvEmpty;

    public static HistoryTaskFragment newInstance() {
        return new HistoryTaskFragment();
    }

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_fragment_history_task, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Read once per view creation; template_type is kept as text and parsed only when a row is
        // clicked.
        Intent intent = getActivity().getIntent();
        psId = intent.getStringExtra("ps_id");
        uuid = intent.getStringExtra("uuid");
        commandType = intent.getStringExtra("command_type");
        templateType = intent.getStringExtra("template_type");
        tvEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadTasks();
    }

    private void loadTasks() {
        // Every load passes the same 1 and 100 and differs only in the name filter.
        addToHttpCallList(HttpRequest.getPowerDeviceSetTaskList(psId, uuid, taskName, 1, 100, new HttpGlobalHandlerCallback<TaskPage>() {
            @Override
            public void onSuccess(JsonResults<TaskPage> result) {
                tasks.clear();
                // A failed response clears the list rather than keeping earlier results, so a
                // failing search shows the empty label.
                if (result.isStatusAndDataOk() && result.getResult_data().pageList != null) {
                    tasks.addAll(result.getResult_data().pageList);
                }
                tvEmpty.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    public boolean onQueryTextSubmit(String query) {
        // A null query becomes an empty filter and surrounding spaces are dropped, so "  pump "
        // searches for "pump".
        taskName = query == null ? "" : query.trim();
        loadTasks();
        return true;
    }

    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the search view; filtering happens only on
        // submit.
        return false;
    }

    public void onSearchViewShown() {
    }

    /**
     * Closing the search shows every task again.
     */
    public void onSearchViewClosed() {
        if (!taskName.isEmpty()) {
            taskName = "";
            loadTasks();
        }
    }

    private class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_item_history_task, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HashMap<String, String> task = tasks.get(position);
            // A missing or non-numeric status is parsed with 0 as the default; the value is
            // captured for the click lambda below.
            int status = StringUtils.parseInt(task.get("command_status"), 0);
            ((TextView) holder.itemView.findViewById(R.id.tv_task_name)).setText(task.get("task_name"));
            ((TextView) holder.itemView.findViewById(R.id.tv_task_time)).setText(task.get("create_time"));
            TextView tvStatus = holder.itemView.findViewById(R.id.tv_task_status);
            tvStatus.setText(TaskStatusUtil.getStatusByCommandStatus(status));
            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            holder.itemView.setOnClickListener(v -> {
                if (onTaskClickListener != null) {
                    // canExport is true only for status 8, the same finished state the
                    // initialisation page waits for.
                    onTaskClickListener.onTaskClick(getActivity(), task.get("task_id"), task.get("ps_id"), task.get("uuid"), false,
                            status == 8, commandType, StringUtils.parseInt(templateType, 1));
                }
            });
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }
}

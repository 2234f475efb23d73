package com.priberel.libsetupparameter.fragment;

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
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The points of one set task with the value sent, the value the device returned and the
 * point's state. The host's intent carries task_id.
 */
public class HistoryTaskDetailFragment extends BaseSetupFragment {

    private final List<HashMap<String, String>> details = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new DetailAdapter();

    public static HistoryTaskDetailFragment newInstance() {
        return new HistoryTaskDetailFragment();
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
        RecyclerView recyclerView = view.findViewById(R.id.rv_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        ArrayList<String> taskIds = new ArrayList<>();
        taskIds.add(getActivity().getIntent().getStringExtra("task_id"));
        addToHttpCallList(HttpRequest.batchQueryTaskDetail(taskIds, new HttpGlobalHandlerCallback<HistoryTaskFragment.TaskPage>() {
            @Override
            public void onSuccess(JsonResults<HistoryTaskFragment.TaskPage> result) {
                details.clear();
                if (result.isStatusAndDataOk() && result.getResult_data().pageList != null) {
                    details.addAll(result.getResult_data().pageList);
                }
                tvEmpty.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    private static String shown(String raw, HashMap<String, String> detail) {
        if (StringUtils.isEmpty(raw)) {
            return "--";
        }
        String unit = detail.get("unit") == null ? "" : detail.get("unit");
        return MathUtils.mul(raw, StringUtils.isEmpty(detail.get("set_precision")) ? "1" : detail.get("set_precision"), "#.#####") + " " + unit;
    }

    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_item_history_task, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HashMap<String, String> detail = details.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_task_name)).setText(detail.get("point_name"));
            ((TextView) holder.itemView.findViewById(R.id.tv_task_time)).setText(shown(detail.get("set_value"), detail) + " / " + shown(detail.get("return_value"), detail));
            ((TextView) holder.itemView.findViewById(R.id.tv_task_status)).setText(TaskStatusUtil.getDetailStatusByCommandStatus(StringUtils.parseInt(detail.get("command_status"), 0)));
        }

        @Override
        public int getItemCount() {
            return details.size();
        }
    }
}

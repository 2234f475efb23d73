package com.priberel.remoteinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.station.RemoteHistoryBean;
import com.priberel.libhomeplus.ui.station.details.device.RemoteHistoryViewHolder;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.List;

/**
 * Remote-info tab of a device's details: when remote access to the device (ps_key) was opened and
 * closed, one row per session, as the cloud records them.
 */
public class RemoteInfoFragment extends Fragment {

    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter<RemoteHistoryBean> adapter;

    public static RemoteInfoFragment newInstance(String psKey) {
        RemoteInfoFragment fragment = new RemoteInfoFragment();
        Bundle args = new Bundle();
        args.putString("ps_key", psKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new ExRecyclerView(inflater.getContext());
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExRecyclerViewAdapter<RemoteHistoryBean>(getContext()) {
            @Override
            public BaseViewHolder<RemoteHistoryBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new RemoteHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remote_history, parent, false));
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this::load);
        load();
    }

    private void load() {
        HttpRequest.getRemoteInfoHistory(requireArguments().getString("ps_key"), new HttpGlobalHandlerCallback<List<RemoteHistoryBean>>() {
            @Override
            public void onSuccess(JsonResults<List<RemoteHistoryBean>> result) {
                adapter.clear();
                if (result.getResult_data() != null) {
                    adapter.addAll(result.getResult_data());
                }
                if (adapter.getCount() == 0) {
                    recyclerView.showEmpty();
                } else {
                    adapter.showNoMore();
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                recyclerView.showError();
            }
        });
    }
}

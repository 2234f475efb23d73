package com.priberel.libhomeplus.ui.station.details.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.adapter.ChargingRecordViewHolder;
import com.priberel.libhomeplus.bean.charging.ChargingRecordBean;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

/**
 * Charging records tab of a charger's details: the charger's sessions, newest first, 20 a page;
 * scrolling to the end loads the next page until rowCount records are shown.
 */
public class ChargingRecordListFragment extends BaseFragment implements ExRecyclerViewAdapter.OnMoreListener {

    private static final int PAGE_SIZE = 20;

    private String uuid;
    private int page = 1;
    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter<ChargingRecordBean.RecordBean> adapter;

    public static ChargingRecordListFragment newInstance(String uuid) {
        ChargingRecordListFragment fragment = new ChargingRecordListFragment();
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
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
        super.onViewCreated(view, savedInstanceState);
        uuid = getArguments() == null ? null : getArguments().getString("uuid");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExRecyclerViewAdapter<ChargingRecordBean.RecordBean>(getContext()) {
            @Override
            public BaseViewHolder<ChargingRecordBean.RecordBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ChargingRecordViewHolder(parent);
            }
        };
        adapter.setOnMoreListener(this);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(() -> {
            page = 1;
            load();
        });
        load();
    }

    @Override
    public void onMoreShow() {
        page++;
        load();
    }

    private void load() {
        HttpRequest.getChargingRecordList(uuid, String.valueOf(page), String.valueOf(PAGE_SIZE),
                new HttpGlobalHandlerCallback<ChargingRecordBean>() {
                    @Override
                    public void onSuccess(JsonResults<ChargingRecordBean> result) {
                        ChargingRecordBean bean = result.getResult_data();
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (bean != null && bean.getPageList() != null) {
                            adapter.addAll(bean.getPageList());
                        }
                        if (adapter.getCount() == 0) {
                            recyclerView.showEmpty();
                        } else if (bean == null || adapter.getCount() >= bean.getRowCount()) {
                            adapter.showNoMore();
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                        if (page == 1) {
                            recyclerView.showError();
                        } else {
                            page--;
                            adapter.showError();
                        }
                    }
                });
    }
}

package com.priberel.libhomeplus.ui.station.details.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.bean.ChargeParamPointBean;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.List;

/**
 * Parameter tab of a charger's details: the charger's parameter points with the values it last
 * reported (one row "point: value" each).
 */
public class ParameterSettingFragment extends BaseFragment {

    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter<ChargeParamPointBean> adapter;

    public static ParameterSettingFragment newInstance(String psKey, String uuid, String psId) {
        ParameterSettingFragment fragment = new ParameterSettingFragment();
        Bundle args = new Bundle();
        args.putString("ps_key", psKey);
        args.putString("uuid", uuid);
        args.putString("ps_id", psId);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExRecyclerViewAdapter<ChargeParamPointBean>(getContext()) {
            @Override
            public BaseViewHolder<ChargeParamPointBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<ChargeParamPointBean>(new TextView(parent.getContext())) {
                    @Override
                    public void setData(ChargeParamPointBean data) {
                        ((TextView) itemView).setText(data.getPoint_id() + ": " + data.getPoint_value());
                    }
                };
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this::load);
        load();
    }

    private void load() {
        Bundle args = requireArguments();
        HttpRequest.getChargingPileParam(args.getString("uuid"), args.getString("ps_key"),
                new HttpGlobalHandlerCallback<List<ChargeParamPointBean>>() {
                    @Override
                    public void onSuccess(JsonResults<List<ChargeParamPointBean>> result) {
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

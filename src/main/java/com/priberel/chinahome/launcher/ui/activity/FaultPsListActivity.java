package com.priberel.chinahome.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.home.FaultPsListBean;
import com.priberel.chinahome.launcher.ui.holder.FaultPsListHolder;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;

/**
 * The plant picker of the China fault tab (opened for a result with the chosen "ps_id" and "ps_name"):
 * all plants, then the user's plants, the chosen one marked; a row returns its plant ("" for all).
 */
@Route(path = "/chinahome/FaultPsListActivity")
public class FaultPsListActivity extends HomePlusBaseActivity {

    private ExRecyclerViewAdapter<FaultPsListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExRecyclerView list = new ExRecyclerView(this);
        setContentView(list);
        adapter = new ExRecyclerViewAdapter<FaultPsListBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FaultPsListHolder(parent, R.layout.item_popup_sort);
            }
        };
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            FaultPsListBean bean = adapter.getItem(position);
            setResult(RESULT_OK, new Intent().putExtra("ps_id", bean.getPs_id()).putExtra("ps_name", bean.getPs_name()));
            finish();
        });
        String selected = getIntent().getStringExtra("ps_id");
        FaultPsListBean all = new FaultPsListBean();
        all.setPs_name(getString(R.string.I18N_COMMON_ALL_PLANTS));
        all.setSelect(selected == null || selected.isEmpty());
        adapter.add(all);
        HttpRequest.getPsList("", "1", "100", "", "", BaseApplication.getUserInfo().getUser_id(), "", "", "", "",
                new HttpGlobalHandlerCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JsonResults<JSONObject> response) {
                        for (FaultPsListBean bean : JSON.parseArray(response.getResult_data().getString("pageList"), FaultPsListBean.class)) {
                            bean.setSelect(bean.getPs_id() != null && bean.getPs_id().equals(selected));
                            adapter.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}

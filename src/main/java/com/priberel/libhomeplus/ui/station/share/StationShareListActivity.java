/*
 * Shows and edits the sharing list of one plant, whose id comes with the launch intent. onCreate
 * hands the activity's sharers list to ShareAdapter and starts load, which refills that list from
 * the getPsSharingUserList service. A confirmed delete sends cancelPsSharingByUser and removes the
 * sharer from the same list. Each change to the list is followed by adapter.hideError(), a failed
 * load calls adapter.showError(), and the adapter's retry listener calls load again.
 */
package com.priberel.libhomeplus.ui.station.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.constants.UrlList;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.HttpUtil;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.ShareAdapter;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.SharerBean;
import com.priberel.libhomeplus.bean.SharerItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The people a plant is shared with (from the station list's "share" action): each row shows the
 * sharer and the kind of share; tapping a row's delete part stops sharing with that person after a
 * confirmation. An error row retries the load.
 */
public class StationShareListActivity extends HomePlusBaseTitleActivity {

    /**
     * The adapter holds this same list object, so the list is changed in place and never replaced.
     */
    private final ArrayList<SharerItem> sharers = new ArrayList<>();
    private ShareAdapter adapter;
    private String psId;

    public static void start(Activity activity, String psId, String psName) {
        Intent intent = new Intent(activity, StationShareListActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("ps_name", psName);
        activity.startActivity(intent);
    }

    /**
     * Same as start.
     */
    public static void launch(Activity activity, String psId, String psName) {
        start(activity, psId, psName);
    }

    @Override
    protected int getRootView() {
        return R.layout.hp_activity_station_share_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ps_id is read once here and keys both the load and the cancel requests.
        psId = getIntent().getStringExtra("ps_id");
        setTitle(getIntent().getStringExtra("ps_name"));
        SwipeMenuRecyclerView list = findViewById(R.id.rv_sharers);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareAdapter(this, sharers, list);
        adapter.setRetryListener(this::load);
        adapter.setDeleteListener(this::confirmCancel);
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        // new HashMap copies the common parameters, so the puts below stay in this request's map.
        Map<String, Object> param = new HashMap<>(HttpRequest.getCommonParamMap());
        param.put("service", "getPsSharingUserList");
        param.put("ps_id", psId);
        param.put("user_id", BaseApplication.getUserInfo().getUser_id());
        HttpUtil.post(UrlList.getPrefixUrl(), param, new HttpGlobalHandlerCallback<SharerBean>() {
            @Override
            public void onSuccess(JsonResults<SharerBean> results) {
                // The list is cleared before the result is checked, so a failed status or a
                // missing page list leaves it empty rather than still showing the previous
                // sharers.
                sharers.clear();
                if (results != null && results.isStatusAndDataOk() && results.getResult_data().getPageList() != null) {
                    sharers.addAll(results.getResult_data().getPageList());
                }
                adapter.hideError();
            }

            @Override
            public void onError(ErrorNetType errorType) {
                // The base callback's handling runs first; the adapter then shows its error row,
                // whose retry calls load.
                super.onError(errorType);
                adapter.showError();
            }
        });
    }

    private void confirmCancel(int position) {
        // A position outside the current list opens no dialog.
        if (position < 0 || position >= sharers.size()) {
            return;
        }
        // The sharer is fetched now, so the dialog's result acts on this object and not on a
        // position that may point elsewhere by then.
        SharerItem sharer = sharers.get(position);
        new CommonDialog.Builder(this)
                .setMessage(ResourceUtils.getString("I18N_COMMON_CANCEL_SHARE"))
                .setCancelText(ResourceUtils.getString("I18N_COMMON_CANCLE"))
                .setConfirmText(ResourceUtils.getString("I18N_COMMON_CONFIRM"))
                .setOnButtonClickListener((dialog, isConfirm) -> {
                    if (isConfirm) {
                        cancelSharing(sharer);
                    }
                }).show();
    }

    private void cancelSharing(SharerItem sharer) {
        Map<String, Object> param = new HashMap<>(HttpRequest.getCommonParamMap());
        param.put("service", "cancelPsSharingByUser");
        param.put("ps_id", psId);
        // The sharer's id is sent as share_id.
        param.put("share_id", sharer.getId());
        HttpUtil.post(UrlList.getPrefixUrl(), param, new HttpGlobalHandlerCallback<Object>() {
            @Override
            public void onSuccess(JsonResults<Object> results) {
                // Only result_code "1" removes the sharer locally. Any other result shows the
                // server message in a toast, or an empty toast when results is null.
                if (results != null && "1".equals(results.getResult_code())) {
                    sharers.remove(sharer);
                    adapter.hideError();
                } else {
                    ToastUtil.show(results == null ? "" : results.getResult_msg());
                }
            }
        });
    }
}

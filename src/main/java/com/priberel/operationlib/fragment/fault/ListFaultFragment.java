/*
 * Shows the fault list inside HomeActivity, loading it page by page from the server and turning
 * each JSON reply into FaultPo rows through parseList. Every query takes its plant, status and
 * type filters from homeActivity.listFatherFaultFragment and the user id from the logged-in user.
 * sendRequestData and refreshData fetch one page into listCallback, while updateRequestData
 * reloads everything shown so far into updateCallback. homeActivity must be set by initMyView
 * before any request or click. Tapping a row opens the fault handling screen for that record.
 */
package com.priberel.operationlib.fragment.fault;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.home.HomeActivity;
import com.priberel.operationlib.adapter.ListFaultAdapter;
import com.priberel.operationlib.bean.po.FaultPo;
import com.priberel.operationlib.bean.vo.FaultVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 故障内页 故障列表fragment
 */
public class ListFaultFragment extends TpzListFragment<FaultPo> {

    public static final String TAG = ListFaultFragment.class.getSimpleName();
    /**
     * Combined with mCatalog in getCacheKeyPrefix, so each catalog keeps its own cache entry.
     */
    private static final String CACHE_KEY_PREFIX = "list_fault_fragment_";
    protected BaseApplication application = BaseApplication.BASE_CTX;
    /**
     * Assigned in initMyView; every request, refresh and click dereferences it.
     */
    private HomeActivity homeActivity;

    @Override
    protected ListFaultAdapter getListAdapter() {
        return new ListFaultAdapter();
    }

    @Override
    protected void initMyView(View view) {
        // The fragment only works inside HomeActivity; any other host makes this cast throw
        // ClassCastException.
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<FaultPo> parseList(String result) {
        ArrayList<FaultPo> pos = null;
        // Preset so that a reply that fails to parse leaves resultCode at "-1" and returns null;
        // if only result_data is missing, resultCode already holds the server's code while the
        // list stays null.
        resultCode = "-1";
        try {
            JsonResults<FaultVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<FaultVo>>() {
            });
            resultCode = jsonResult.getResult_code();
            pos = jsonResult.getResult_data().getPageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter may return null for a position, so the row is ignored in that case.
        FaultPo po = mAdapter.getItem(position);
        if (po != null) {
            String faultCode = po.getFault_code();
            String psId = po.getPs_id();
            String psKey = po.getPs_key();
            String deviceName = po.getDevice_name();
            String psName = po.getPs_name();
            String statu = po.getProcess_status();
            String device_type = po.getDevice_type();
            String uuid = po.getUuid();
            String fault_name = po.getFault_name();
            // This list always passes true for edit_flag.
            boolean edit_flag = true;
            IntentUtils.toFaultDealActivity(homeActivity, faultCode, psId, psKey, deviceName, psName, statu, device_type, uuid, fault_name, edit_flag);
            // Runs right after the navigation call so the push-left animations apply to that
            // screen change.
            homeActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 下拉刷新列表
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Skips the reload while the voice alert is showing; a null tpzVoiceUtils or
            // homeActivity is caught and printed rather than crashing onResume.
            if (!homeActivity.tpzVoiceUtils.isVoiceAlertShowing()) {
                updateRequestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reloads every page loaded so far in a single request starting at page 1
    @Override
    protected void updateRequestData() {
        try {
            // Page size grows with the pages already loaded: with a PAGE_SIZE of 10 and
            // mCurrentPage 2, this asks for page "1" with size "30".
            RequestParams params = ParamsFactory.queryFaultList("1", (PAGE_SIZE * (mCurrentPage + 1)) + "",
                    homeActivity.listFatherFaultFragment.getPsId(),
                    homeActivity.listFatherFaultFragment.getFaultStatu(),
                    application.getLoginUserInfo().getUser_id(),
                    homeActivity.listFatherFaultFragment.getFaultType(), homeActivity.getSearchTxt(), "1",
                    getBeginTime(), getEndTime(), null);
            x.http().post(params, updateCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendRequestData() {
        try {
            // mCurrentPage counts from 0 while the server's page counts from 1, so mCurrentPage 0
            // requests page "1".
            RequestParams params = ParamsFactory.queryFaultList(String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE),
                    homeActivity.listFatherFaultFragment.getPsId(),
                    homeActivity.listFatherFaultFragment.getFaultStatu(),
                    application.getLoginUserInfo().getUser_id(),
                    homeActivity.listFatherFaultFragment.getFaultType(), homeActivity.getSearchTxt(), "1",
                    getBeginTime(), getEndTime(), null);
            x.http().post(params, listCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void beforeRefresh() {
        try {
            // Forwards to the parent fault fragment; a missing parent fragment or other error is
            // printed, not thrown.
            homeActivity.listFatherFaultFragment.beforeRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void afterRefresh() {
        try {
            homeActivity.listFatherFaultFragment.afterRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls to the top, resets to the first page and posts it to listCallback; unlike
     * sendRequestData it takes the search text from homeActivity.fault_name and has no try/catch,
     * so any error reaches the caller.
     */
    public void refreshData() {
        mListView.smoothScrollToPosition(0);
        mCurrentPage = 0;
        RequestParams params = ParamsFactory.queryFaultList(String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE),
                homeActivity.listFatherFaultFragment.getPsId(),
                homeActivity.listFatherFaultFragment.getFaultStatu(),
                application.getLoginUserInfo().getUser_id(),
                homeActivity.listFatherFaultFragment.getFaultType(), homeActivity.fault_name, "1",
                getBeginTime(), getEndTime(), null);
        x.http().post(params, listCallback);
    }

    /**
     * Always null, so every fault query sends null as its end time.
     */
    private String getEndTime() {
        return null;
    }

    /**
     * Always null, so every fault query sends null as its begin time.
     */
    private String getBeginTime() {
        return null;
    }

}

/*
 * Loads the run-record list for the day and station chosen in the host's RunFragment. It reads
 * psKey, psId, startTime and endTime from deviceDetailsActivity.runFragment on every request. The
 * TpzListFragment base drives paging and caching through the overridden hooks. sendRequestData
 * fetches the next page, updateRequestData reloads everything shown so far, and parseList turns
 * the JSON reply into DeviceRunPo rows.
 */
package com.priberel.operationlib.fragment.device;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.priberel.operationlib.adapter.RunListAdapter;
import com.priberel.operationlib.bean.po.DeviceRunPo;
import com.priberel.operationlib.bean.vo.DeviceRunVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class RunFragmentListFragment extends TpzListFragment {

    /** 缓存Key前缀 */
    private static final String CACHE_KEY_PREFIX = "list_run_new_list_fragment_";
    public static final String TAG = RunFragmentListFragment.class.getSimpleName();

    private DeviceDetailsActivity deviceDetailsActivity;

    @Override
    protected RunListAdapter getListAdapter() {
        return new RunListAdapter();
    }

    @Override
    protected void initMyView(View view) {
        // Keeps the host activity so each request can reach its runFragment fields.
        mListView.setDividerHeight(0);
        deviceDetailsActivity = (DeviceDetailsActivity) getActivity();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<DeviceRunPo> parseList(String result) {
        // resultCode is reset to -1 first, so a reply that fails to parse leaves -1 and the method
        // returns null.
        resultCode = "-1";
        ArrayList<DeviceRunPo> pos = null;
        JsonResults<DeviceRunVo> jsonResult = null;
        try {
            jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceRunVo>>() {});
            resultCode = jsonResult.getResult_code();
            DeviceRunVo vo = jsonResult.getResult_data();
            pos = vo.getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen picks up the current day range.
        updateRequestData();
    }

    @Override
    protected void updateRequestData() {
        // Asks for page 1, sized to hold every page loaded so far. With mCurrentPage 2 that is one
        // page of 3 × PAGE_SIZE rows, replacing the list in a single request.
        RequestParams params = ParamsFactory.getDevRecord(deviceDetailsActivity.runFragment.psKey, deviceDetailsActivity.runFragment.psId, "1", String.valueOf(PAGE_SIZE * (mCurrentPage + 1)), deviceDetailsActivity.runFragment.startTime, deviceDetailsActivity.runFragment.endTime);
        x.http().post(params, updateCallback);
    }

    @Override
    protected void sendRequestData() {
        // Page numbers sent are mCurrentPage + 1, so mCurrentPage 0 requests page 1 of PAGE_SIZE
        // rows.
        RequestParams params = ParamsFactory.getDevRecord(deviceDetailsActivity.runFragment.psKey, deviceDetailsActivity.runFragment.psId, String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE), deviceDetailsActivity.runFragment.startTime, deviceDetailsActivity.runFragment.endTime);
        x.http().post(params, listCallback);
    }

}

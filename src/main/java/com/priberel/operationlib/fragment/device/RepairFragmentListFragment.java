/*
 * Loads a device's repair list page by page, taking the station id, device uuid and sort fields
 * from the repairFragment of the hosting DeviceDetailsActivity. Page requests and full reloads
 * post to base-class callbacks, and refreshes lock and unlock the parent's sort headers.
 */
package com.priberel.operationlib.fragment.device;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.priberel.operationlib.adapter.DeviceFragmentListAdapter;
import com.priberel.operationlib.bean.po.DeviceRepairPo;
import com.priberel.operationlib.bean.vo.DeviceRepairVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class RepairFragmentListFragment extends TpzListFragment {

    private static final String CACHE_KEY_PREFIX = "list_repair_new_list_fragment_";
    public static final String TAG = RepairFragmentListFragment.class.getSimpleName();
    private DeviceDetailsActivity deviceDetailsActivity;

    public RepairFragmentListFragment() {
    }

    @Override
    protected DeviceFragmentListAdapter getListAdapter() {
        // Needs deviceDetailsActivity, set in initMyView, and the activity's repairFragment to
        // exist.
        return new DeviceFragmentListAdapter(deviceDetailsActivity.repairFragment);
    }

    @Override
    protected void initMyView(View view) {
        // The host must be a DeviceDetailsActivity, or this cast throws.
        deviceDetailsActivity = (DeviceDetailsActivity) getActivity();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<DeviceRepairPo> parseList(String s) {
        ArrayList<DeviceRepairPo> DeviceRepairPos = null;
        // Stays -1 when parsing fails, and the method then returns null.
        resultCode = "-1";
        try {
            //1.解析json
            JsonResults<DeviceRepairVo> jsonResult = JsonTools.convertFromJson(s, new TypeToken<JsonResults<DeviceRepairVo>>() {
            });
            resultCode = jsonResult.getResult_code();
            // Rows come from the page list inside the reply's data object.
            DeviceRepairPos = jsonResult.getResult_data().getPageList();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return DeviceRepairPos;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so returning to the screen shows current data.
        updateRequestData();
    }

    @Override
    protected void updateRequestData() {
        // Reloads every page loaded so far in one request: page 1 sized PAGE_SIZE times
        // (mCurrentPage + 1), so with 20-row pages and mCurrentPage 2 it asks for 60 rows.
        RequestParams params = ParamsFactory.queryDeviceRepairList("1", deviceDetailsActivity.repairFragment.sort_column, deviceDetailsActivity.repairFragment.sort_type,
                deviceDetailsActivity.repairFragment.ps_id, String.valueOf(PAGE_SIZE * (mCurrentPage + 1)), deviceDetailsActivity.repairFragment.uuid);
        x.http().post(params, updateCallback);
    }

    @Override
    protected void sendRequestData() {
        // mCurrentPage counts from zero while the requested page numbers start at 1.
        RequestParams params = ParamsFactory.queryDeviceRepairList(String.valueOf(mCurrentPage + 1), deviceDetailsActivity.repairFragment.sort_column,
                deviceDetailsActivity.repairFragment.sort_type,
                deviceDetailsActivity.repairFragment.ps_id, String.valueOf(PAGE_SIZE),
                deviceDetailsActivity.repairFragment.uuid);
        x.http().post(params, listCallback);
    }

    @Override
    protected void beforeRefresh() {
        // Locks the parent's sort headers during a refresh.
        deviceDetailsActivity.repairFragment.beforeRefresh();
    }

    @Override
    protected void afterRefresh() {
        deviceDetailsActivity.repairFragment.afterRefresh();
    }
}

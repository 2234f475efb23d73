/*
 * Shows a device's fault records as a paged list inside DeviceDetailsActivity. Every query filter
 * comes from the activity's faultFragment: station id, type filter, fault types, time range and ps
 * key. sendRequestData loads the next page into listCallback, while updateRequestData reloads all
 * pages loaded so far into updateCallback and runs on every resume. parseList turns each response
 * into FaultPo rows and records the result code. Tapping a row opens the fault-handling screen
 * with that fault's fields.
 */
package com.priberel.operationlib.fragment.device;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.priberel.operationlib.adapter.ListDeviceFaultAdapter;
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
 * 设备故障List
 */
public class DeviceFaultListFragment extends TpzListFragment<FaultPo> {

    public static final String TAG = DeviceFaultListFragment.class.getSimpleName();

    /**
     * getCacheKeyPrefix appends mCatalog to this prefix, so each catalog gets its own cache entry;
     * a catalog of 3 gives "list_device_fault_fragment_3".
     */
    private static final String CACHE_KEY_PREFIX = "list_device_fault_fragment_";

    // Application
    protected BaseApplication application = BaseApplication.BASE_CTX;
    // Activity
    private DeviceDetailsActivity deviceDetailsActivity;

    @Override
    protected ListDeviceFaultAdapter getListAdapter() {
        return new ListDeviceFaultAdapter();
    }

    @Override
    protected void initMyView(View mView) {
        // The request and refresh methods below all dereference this field, so they depend on this
        // assignment having run. The cast throws ClassCastException if any other activity hosts
        // the fragment.
        deviceDetailsActivity = (DeviceDetailsActivity) getActivity();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<FaultPo> parseList(String content) {
        ArrayList<FaultPo> mCurrentAlarm = null;
        try {
            // Set first so that if conversion throws before a code is read, resultCode stays "-1"
            // and the method returns null.
            resultCode = "-1";
            JsonResults<FaultVo> jsonResult = JsonTools.convertFromJson(content,
                    new TypeToken<JsonResults<FaultVo>>() {
                    });
            resultCode = jsonResult.getResult_code();
            FaultVo resultDataPo = jsonResult.getResult_data();
            // If the response has no result data, the NullPointerException is caught here and null
            // is returned, but resultCode already holds the server's code.
            mCurrentAlarm = resultDataPo.getPageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCurrentAlarm;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows the adapter cannot supply return null and are ignored.
        FaultPo faultPo = mAdapter.getItem(position);
        if (faultPo != null) {
            final String fault_code = faultPo.getFault_code();
            final String ps_id = faultPo.getPs_id();
            final String ps_key = faultPo.getPs_key();
            final String device_name = faultPo.getDevice_name();
            final String ps_name = faultPo.getPs_name();
            final String process_status = faultPo.getProcess_status();
            final String device_type = faultPo.getDevice_type();
            final String uuid = faultPo.getUuid();
            final String fault_name = faultPo.getFault_name();
            // Passes nine of the fault's fields plus true, then applies the push-left slide
            // transition to the activity.
            IntentUtils.toFaultDealActivity(deviceDetailsActivity, fault_code, ps_id, ps_key, device_name, ps_name, process_status, device_type, uuid, fault_name, true);
            deviceDetailsActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the fault-handling screen show up when the
        // user returns.
        updateRequestData();
    }

    @Override
    protected void updateRequestData() {
        // Requests page "1" sized to cover every page loaded so far; if PAGE_SIZE were 20 and
        // mCurrentPage 2, this asks for page 1 with 60 rows, refreshing all visible rows in one
        // call.
        RequestParams params = ParamsFactory.queryFaultList("1", "" + (PAGE_SIZE * (mCurrentPage + 1)), deviceDetailsActivity.faultFragment.getPsId(), deviceDetailsActivity.faultFragment.getTypeFilter(), application.getLoginUserInfo().getUser_id(), deviceDetailsActivity.faultFragment.getFaultTypes(), "", "1", deviceDetailsActivity.faultFragment.getQueryStartTime(), deviceDetailsActivity.faultFragment.getQueryEndTime(), deviceDetailsActivity.faultFragment.getPsKey());
        x.http().post(params, updateCallback);
    }

    @Override
    protected void sendRequestData() {
        // Requests only the next page; with mCurrentPage 2 and PAGE_SIZE 20, this asks for page 3
        // with 20 rows.
        RequestParams params = ParamsFactory.queryFaultList(String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE), deviceDetailsActivity.faultFragment.getPsId(), deviceDetailsActivity.faultFragment.getTypeFilter(), application.getLoginUserInfo().getUser_id(), deviceDetailsActivity.faultFragment.getFaultTypes(), "", "1", deviceDetailsActivity.faultFragment.getQueryStartTime(), deviceDetailsActivity.faultFragment.getQueryEndTime(), deviceDetailsActivity.faultFragment.getPsKey());
        x.http().post(params, listCallback);
    }

    @Override
    protected void beforeRefresh() {
        // Delegates to faultFragment so that the parent fragment's own state is updated around the
        // list refresh.
        deviceDetailsActivity.faultFragment.beforeRefresh();
    }

    @Override
    protected void afterRefresh() {
        deviceDetailsActivity.faultFragment.afterRefresh();
    }
}

/*
 * Lists the devices of the plant open in Power2CloudActivity, paging them from the server with
 * queryDeviceListForApp. Each query uses the plant id from the activity and the device status from
 * its device info fragment. parseList turns each JSON reply into DeviceClaimInfoPo rows. Tapping a
 * junction box, inverter or electricity meter opens its parameter screen; any other type shows a
 * toast.
 */
package com.priberel.operationlib.fragment.household;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.household.Power2CloudActivity;
import com.priberel.operationlib.adapter.DeviceClaimListAdapter;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.vo.DeviceClaimInfoVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class DeviceClaimListFragment extends TpzListFragment<DeviceClaimInfoPo> {

    public static final String TAG = DeviceClaimListFragment.class.getSimpleName();

    private static final String CACHE_KEY_PREFIX = "device_claim_list_";

    /**
     * Created once per fragment, and the same instance is returned every time getListAdapter is
     * called.
     */
    private DeviceClaimListAdapter adapter = new DeviceClaimListAdapter();
    private Power2CloudActivity power2CloudActivity;

    @Override
    protected DeviceClaimListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    protected void initMyView(View view) {
        power2CloudActivity = (Power2CloudActivity) getActivity();
        // Removes the list dividers between device rows.
        mListView.setDividerHeight(0);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<DeviceClaimInfoPo> parseList(String result) {
        ArrayList<DeviceClaimInfoPo> pos = null;
        // A parse failure leaves resultCode "-1" and returns null, as in the fault list.
        resultCode = "-1";
        try {
            JsonResults<DeviceClaimInfoVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceClaimInfoVo>>() {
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
        DeviceClaimInfoPo device = mAdapter.getItem(position);
        if (device != null) {
            // Only these three device types are accepted.
            if (SungrowConstants.DEVICE_TYPE_STRING.JUNCTION_BOX.equals(device.getDevice_type()) || SungrowConstants.DEVICE_TYPE_STRING.INVERTER.equals(device.getDevice_type()) || SungrowConstants.DEVICE_TYPE_STRING.ELECTRICITY_METER.equals(device.getDevice_type())) {
                IntentUtils.toDeviceParamActivity(power2CloudActivity, device.getUuid(), device.getDevice_type());
            } else {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_UNSUPPORT_DEVICE_TYPE));
            }
        }
    }

    @Override
    protected void sendRequestData() {
        // Requests the next page, numbered from 1: mCurrentPage 0 asks for page "1" of PAGE_SIZE
        // rows.
        RequestParams params = ParamsFactory.queryDeviceListForApp(power2CloudActivity.getPsId(), power2CloudActivity.getDeviceInfoFragment().getDeviceStatus(), String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE));
        x.http().post(params, listCallback);
    }

    // Reloads every page loaded so far in a single request starting at page 1
    @Override
    protected void updateRequestData() {
        // With a PAGE_SIZE of 10 and mCurrentPage 1, this asks for page "1" with 20 rows, covering
        // both loaded pages.
        RequestParams params = ParamsFactory.queryDeviceListForApp(power2CloudActivity.getPsId(), power2CloudActivity.getDeviceInfoFragment().getDeviceStatus(), String.valueOf(1), String.valueOf(PAGE_SIZE * (mCurrentPage + 1)));
        x.http().post(params, updateCallback);
    }

    public void refreshList() {
        try {
            // Runs the inherited pull-to-refresh flow; any exception it throws is printed instead
            // of reaching the caller.
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

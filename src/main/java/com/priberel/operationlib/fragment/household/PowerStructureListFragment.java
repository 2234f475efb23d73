/*
 * Pages through the device claim entries of the power station held by the Power2CloudActivity, on
 * top of the list machinery of TpzListFragment. sendRequestData fetches the next page and
 * updateRequestData reloads all loaded rows. Both are filtered by the status taken from the
 * activity's device info fragment and answered through the base class's listCallback and
 * updateCallback. parseList turns each response into items and records the result code for the
 * base class.
 */
package com.priberel.operationlib.fragment.household;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.activity.household.Power2CloudActivity;
import com.priberel.operationlib.adapter.DeviceClaimListAdapter;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.vo.DeviceClaimInfoVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设备接入信息
 */
public class PowerStructureListFragment extends TpzListFragment<DeviceClaimInfoPo> {
    public static final String TAG = PowerStructureListFragment.class.getSimpleName();
    /**
     * Combined with mCatalog so each catalog keeps its own cached list.
     */
    private static final String CACHE_KEY_PREFIX = "power_structure_list_";
    private Power2CloudActivity power2CloudActivity;

    @Override
    protected DeviceClaimListAdapter getListAdapter() {
        return new DeviceClaimListAdapter();
    }

    @Override
    protected void initMyView(View rootView) {
        // Cached here because both request methods read the station id and device status through
        // this activity.
        power2CloudActivity = (Power2CloudActivity) getActivity();
        // Zero divider height leaves any spacing between rows to the item layout.
        mListView.setDividerHeight(0);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<DeviceClaimInfoPo> parseList(String result) {
        ArrayList<DeviceClaimInfoPo> pos = null;
        // Preset to "-1" so a response that fails to parse reports failure, and null is returned
        // as the list.
        resultCode = "-1";
        try {
            JsonResults<DeviceClaimInfoVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceClaimInfoVo>>() {});
            resultCode = jsonResult.getResult_code();
            // A missing result_data throws, is caught, and leaves pos null.
            pos = jsonResult.getResult_data().getPageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void sendRequestData() {
        // Asks for page mCurrentPage + 1 at PAGE_SIZE rows; for example, mCurrentPage 0 requests
        // page "1".
        RequestParams params = ParamsFactory.queryDeviceListForApp(power2CloudActivity.getPsId(), power2CloudActivity.getDeviceInfoFragment().getDeviceStatus(), String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE));
        x.http().post(params, listCallback);
    }

    @Override
    protected void updateRequestData() {
        // Reloads everything loaded so far in one request: page "1" with size (current +
        // 1) × PAGE_SIZE, e.g. with mCurrentPage 2 and PAGE_SIZE 10 it sends page "1" and size
        // "30".
        RequestParams params = ParamsFactory.queryDeviceListForApp(power2CloudActivity.getPsId(), power2CloudActivity.getDeviceInfoFragment().getDeviceStatus(), String.valueOf(1), String.valueOf((mCurrentPage + 1) * PAGE_SIZE));
        x.http().post(params, updateCallback);
    }
}

/*
 * Routes taps on the fault detail list by comparing the tapped row's label with localized strings.
 * Device and station rows act only when the activity allows device clicks. They first fetch the
 * household station record for the activity's station id and the current user, then continue in
 * DeviceStationCallback or PowerStationCallback. The fault recorder row navigates at once with
 * values read from the activity's fields.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.fault.ListViewCommBean;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

class FaultDetailClickListener implements ExRecyclerViewAdapter.OnItemClickListener {

    final FaultActivity faultActivity;
    /**
     * Taken from the loaded fault detail and read by DeviceStationCallback.
     */
    final boolean supportWiNetParamSet;

    FaultDetailClickListener(FaultActivity faultActivity, boolean supportWiNetParamSet) {
        this.faultActivity = faultActivity;
        this.supportWiNetParamSet = supportWiNetParamSet;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the activity's adapter, so this listener only works once that
        // adapter has been filled.
        ListViewCommBean listViewCommBean = (ListViewCommBean) faultActivity.adapter.getItem(position);
        // Because rows are matched by label, any row whose name equals this localized text
        // triggers the same action.
        if (ResourceUtils.getString(R.string.I18N_COMMON_ALARM_DEVICE).equals(listViewCommBean.getName()) && faultActivity.isDevClickable) {
            HttpRequest.getPowerStationForHousehold(faultActivity.psId, BaseApplication.getUserInfo().getUser_id(), new DeviceStationCallback(this));
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_BELONGTO_POWER_PLANT).equals(listViewCommBean.getName()) && faultActivity.isDevClickable) {
            HttpRequest.getPowerStationForHousehold(faultActivity.psId, BaseApplication.getUserInfo().getUser_id(), new PowerStationCallback(this));
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORDER).equals(listViewCommBean.getName())) {
            ARouter.getInstance()
                    .build("/homeplus/WaveTaskActivity")
                    .withString("psID", faultActivity.psId)
                    .withString("psKey", faultActivity.psKey)
                    .withString("faultName", faultActivity.faultName)
                    .withString("ps_name", faultActivity.psName)
                    .withString("sn", faultActivity.deviceSn)
                    .withString("deviceCode", faultActivity.deviceCode)
                    .withString("faultTypeCode", faultActivity.faultTypeCode)
                    .navigation();
        }
    }
}

/*
 * Handles the station lookup made when the alarm device row is tapped. On a successful reply it
 * opens device details for the fault, using values held on the activity behind the click listener
 * plus the share type from the reply.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libhomeplus.ui.station.details.device.DeviceDetailsActivity;
import com.elmelin.util.http.JsonResults;

class DeviceStationCallback extends HttpGlobalHandlerCallback<Power2CloudPo> {

    final FaultDetailClickListener listener;

    DeviceStationCallback(FaultDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonResults<Power2CloudPo> results) {
        // A result code of "1" with null data carries no share type, so details are not opened.
        if (results != null && "1".equals(results.getResult_code()) && results.getResult_data() != null) {
            Power2CloudPo power2CloudPo = results.getResult_data();
            // Device identity comes from the activity's launch extras and loaded detail. The true
            // flag and current user privileges are passed as is. The Wi-Net flag is the one the
            // listener took from the fault detail.
            DeviceDetailsActivity.launchDeviceDetailsForFault(listener.faultActivity, listener.faultActivity.psId,
                    listener.faultActivity.psKey, listener.faultActivity.deviceType, listener.faultActivity.uuid, listener.faultActivity.deviceName,
                    listener.faultActivity.deviceTypeName, listener.supportWiNetParamSet, listener.faultActivity.deviceCode,
                    listener.faultActivity.deviceSn, true, BaseApplication.getUserInfo().getPrivileges(), power2CloudPo.getShare_type());
        }
    }
}

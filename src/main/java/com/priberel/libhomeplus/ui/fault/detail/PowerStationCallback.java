/*
 * Opens the station home screen for the tapped fault's station once the household station lookup
 * succeeds. It chooses the privilege list to use, stores that list as JSON in preferences, and
 * then navigates with station fields taken from the reply.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.utils.FeatureSwitch;
import com.elmelin.util.common.PreferenceHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.List;

class PowerStationCallback extends HttpGlobalHandlerCallback<Power2CloudPo> {

    final FaultDetailClickListener listener;

    PowerStationCallback(FaultDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonResults<Power2CloudPo> results) {
        if (results != null && "1".equals(results.getResult_code())) {
            Power2CloudPo power2CloudPo = results.getResult_data();
            // If the reply lacks a station name or id, nothing is written and no navigation
            // happens.
            if (power2CloudPo != null && StringUtils.isNotEmpty(power2CloudPo.getPs_name()) && StringUtils.isNotEmpty(power2CloudPo.getPs_id())) {
                List<AuthorityPo> arrays = new ArrayList<>();
                // For a shared station (share type "1") and a user who is not a visitor,
                // privileges are built as one AuthorityPo per shared-station menu code. Otherwise
                // the user's own privilege list is used as is.
                if ("1".equals(power2CloudPo.getShare_type()) && !BaseApplication.getUserInfo().isVisitor()) {
                    for (int i = 0; i < FeatureSwitch.sharedStationMenuCodes.length; i++) {
                        AuthorityPo authorityPo = new AuthorityPo();
                        authorityPo.setMenu_code(FeatureSwitch.sharedStationMenuCodes[i]);
                        arrays.add(authorityPo);
                    }
                } else {
                    arrays = BaseApplication.getUserInfo().getPrivileges();
                }
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(BaseApplication.getInstance(), "HomeStationActivity");
                // Written before navigation, replacing any earlier value under the same key.
                preferenceHelper.putString("home_station_activity_privileges", JSON.toJSONString(arrays));
                // need_init is true only when valid_flag is "3"; any other flag, or null, gives
                // false. Navigation starts from the fault activity.
                ARouter.getInstance()
                        .build("/homeplus/HomeStationActivity")
                        .withString("ps_name", power2CloudPo.getPs_name())
                        .withString("ps_id", power2CloudPo.getPs_id())
                        .withString("ps_type", power2CloudPo.getPs_type())
                        .withString("ps_share_type", power2CloudPo.getShare_type())
                        .withBoolean("need_init", "3".equals(power2CloudPo.getValid_flag()) ? true : false)
                        .navigation(listener.faultActivity);
            }
        }
    }
}

/*
 * Handles the answer of a location lookup started from the plant's location row, then opens
 * navigation to the plant's address and coordinate parts held by the LocateClickListener. Both
 * callbacks first dismiss the host's progress dialog and, except when a success carries no data,
 * stop the fragment's shared locator. On success, the reported country is matched against a
 * comma-separated list from app config. A match sets the presenter's isForbidMap flag, which is
 * passed to navigation. On failure, a toast is shown and navigation uses the flag as it already
 * stands.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import android.text.TextUtils;
import android.view.View;

import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.HomeStationActivity;
import com.elmelin.util.common.ToastUtil;

class LocateCallback implements LocationHelper.AddressCallback {
    final LocateClickListener clickListener;
    final HomeStationActivity hostActivity;
    final View anchorView;

    LocateCallback(LocateClickListener listener, HomeStationActivity activity, View anchor) {
        this.clickListener = listener;
        this.hostActivity = activity;
        this.anchorView = anchor;
    }

    @Override
    public void onAddressSuccess(AMapInfo info) {
        // The dialog is dismissed only while the host is alive, because a destroyed activity may
        // still receive this callback.
        if (hostActivity != null && !hostActivity.isDestroyed())
            hostActivity.cancelProgressDialog();
        // With null data, the method returns here: the locator keeps running and no navigation
        // starts.
        if (info == null) {
            return;
        }
        clickListener.fragment.locator.stopLocation();
        String countryIds = AppConfig.getInstance().getString("black_country_list");
        String[] countryIdsList = countryIds.split(",");
        // For example, the config value "A,B" with country id "B" sets the flag. The flag is never
        // set back to false here, so it stays true for later taps.
        for (String item : countryIdsList) {
            if (TextUtils.equals(info.getCountryId(), item)) {
                clickListener.fragment.presenter.isForbidMap = true;
                break;
            }
        }
        ClipboardUtils.navigate(anchorView.getContext(), clickListener.address, clickListener.parts, clickListener.fragment.presenter.isForbidMap);
    }

    @Override
    public void onAddressFailed() {
        if (hostActivity != null && !hostActivity.isDestroyed())
            hostActivity.cancelProgressDialog();
        clickListener.fragment.locator.stopLocation();
        ToastUtil.show(R.string.I18N_COMMON_LOCATE_FAILED_TIP);
        ClipboardUtils.navigate(anchorView.getContext(), clickListener.address, clickListener.parts, clickListener.fragment.presenter.isForbidMap);
    }
}

/*
 * Click handler for the plant location row. It shows a loading dialog on the host and creates the
 * fragment's LocationHelper on first use. It then requests location permission, and a grant starts
 * the lookup. The address and coordinate parts are kept for LocateCallback to navigate to.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import android.view.View;

import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.HomeStationActivity;
import com.elmelin.util.resource.ResourceUtils;

class LocateClickListener implements View.OnClickListener {
    final MicroNetPlantDetailFragment fragment;
    final String address;
    final String[] parts;

    LocateClickListener(MicroNetPlantDetailFragment fragment, String address, String[] parts) {
        this.fragment = fragment;
        this.address = address;
        this.parts = parts;
    }

    @Override
    public void onClick(View v) {
        // The host must be a HomeStationActivity, or this cast throws.
        HomeStationActivity activity = (HomeStationActivity) fragment.getActivity();
        if (activity != null && !activity.isDestroyed())
            activity.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING));
        // The locator is built only on the first tap. Later taps reuse it together with the
        // callback bound at that time.
        if (fragment.locator == null) {
            fragment.locator = new LocationHelper(new LocateCallback(this, activity, v));
        }
        fragment.requestLocationPermission();
    }

}

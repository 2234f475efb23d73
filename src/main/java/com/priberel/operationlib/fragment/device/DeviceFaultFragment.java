package com.priberel.operationlib.fragment.device;

import com.priberel.operationlib.R;

/**
 * The open ("isClose" false) or closed faults of the device shown by the device detail screen: the
 * home-plus device fault tab, which reads the plant and device from that screen's extras.
 */
public class DeviceFaultFragment extends com.priberel.libhomeplus.ui.station.details.device.DeviceFaultFragment {

    /**
     * The fault-type boxes are locked while a DeviceFaultListFragment that reads them refreshes;
     * afterRefresh unlocks them.
     */
    public void beforeRefresh() {
        setTypeBoxesClickable(false);
    }

    public void afterRefresh() {
        setTypeBoxesClickable(true);
    }

    private void setTypeBoxesClickable(boolean clickable) {
        for (int id : new int[]{R.id.cbFault, R.id.cbAlarm, R.id.cbTip, R.id.cbSuggest}) {
            getView().findViewById(id).setClickable(clickable);
        }
    }
}

package com.priberel.operationlib.fragment.device;

/**
 * The open ("isClose" false) or closed faults of the device shown by the device detail screen: the
 * home-plus device fault tab, which reads the plant and device from that screen's extras.
 */
public class DeviceFaultFragment extends com.priberel.libhomeplus.ui.station.details.device.DeviceFaultFragment {
}

package com.priberel.libsetupparameter.fragment;

/**
 * Initialisation of several devices of a plant at once; the host learns the plant once the
 * task is created.
 */
public class DeviceInitializationListFragment extends DeviceInitializationFragment {

    public void onTaskIdReceived(String ps_id) {
    }

    @Override
    public void onTaskCreated(String uuid) {
        onTaskIdReceived(getPsId());
        super.onTaskCreated(uuid);
    }
}

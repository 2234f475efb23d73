/*
 * Fits the parent setup fragment to a WiNet module by letting callers use two narrower interfaces.
 * setOnSetupListener and setNavigator wrap the given object in the parent's own listener or
 * navigator type. The wrappers pass history and common-setting calls through unchanged and drop
 * device-initialisation ones. buildSettingList also turns needInit off before the parent builds
 * the list.
 */
package com.priberel.libsetupparameter.fragment;

import android.app.Activity;
import android.os.Bundle;

/**
 * The parameter tab of a WiNet module: its template groups and task history, no initialisation.
 */
public class WinetSetupParamFragment extends SetupParamFragment {

    public interface OnSetupListener {
        void onHistoryTask(Activity activity, String psId, String psKey, String sn);

        void onCommonSetting(Activity activity, String psId, String psKey, String deviceSn, Bundle bundle);
    }

    public interface Navigator {
        void openHistoryTask(Activity activity, String ps_id, String ps_key, String uuid);

        void openCommonSetting(Activity activity, String ps_id, String ps_key, String uuid, Bundle bundle);
    }

    public static WinetSetupParamFragment newInstance() {
        return new WinetSetupParamFragment();
    }

    public void setOnSetupListener(OnSetupListener listener) {
        // The wrapper holds the given listener and calls it on each history or common-setting
        // event, so that listener must be non-null by the time the parent fires one.
        super.setOnSetupListener(new SetupParamFragment.OnSetupListener() {
            @Override
            public void onHistoryTask(Activity activity, String psId, String psKey, String sn) {
                listener.onHistoryTask(activity, psId, psKey, sn);
            }

            @Override
            public void onCommonSetting(Activity activity, String psId, String psKey, String deviceSn, Bundle bundle) {
                listener.onCommonSetting(activity, psId, psKey, deviceSn, bundle);
            }

            // This is left empty because the WiNet listener has no initialisation callback, so the
            // event stops here.
            @Override
            public void onDeviceInitialization(Activity activity, String psId, String psKey, String deviceSn) {
            }
        });
    }

    public void setNavigator(Navigator navigator) {
        super.setNavigator(new SetupParamFragment.Navigator() {
            // Initialisation navigation does nothing, to match the WiNet Navigator, which has no
            // such method.
            @Override
            public void openDeviceInitialization(Activity activity, String ps_id, String ps_key, String uuid) {
            }

            @Override
            public void openCommonSetting(Activity activity, String ps_id, String ps_key, String uuid, Bundle bundle) {
                navigator.openCommonSetting(activity, ps_id, ps_key, uuid, bundle);
            }

            @Override
            public void openHistoryTask(Activity activity, String ps_id, String ps_key, String uuid) {
                navigator.openHistoryTask(activity, ps_id, ps_key, uuid);
            }
        });
    }

    @Override
    protected void buildSettingList() {
        // needInit is cleared before the parent call so that the list is built with it already
        // false. Setting it afterwards would come too late for this build.
        needInit = false;
        super.buildSettingList();
    }
}

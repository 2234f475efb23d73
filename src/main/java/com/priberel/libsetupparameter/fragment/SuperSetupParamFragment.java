/*
 * Sends the actions of the advanced-settings tab to an outside Navigator. A tap on an item first
 * installs a listener on the parent fragment and then lets the parent handle the tap. Of that
 * listener's callbacks, only common-setting leads anywhere: it calls openSuperSetting. History
 * goes through openHistory instead, using the parent's psId, psKey, deviceType and uuid fields.
 * With no navigator set, both paths do nothing.
 */
package com.priberel.libsetupparameter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;



/**
 * The advanced-settings tab: each template group opens the advanced setting screen.
 */
public class SuperSetupParamFragment extends SetupParamFragment {

    public interface Navigator {
        void openSuperSetting(Activity activity, String uuid, String ps_id, Bundle bundle);

        void openHistoryTask(Activity activity, String ps_id, String ps_key, String deviceType, String uuid);
    }

    private Navigator superNavigator;

    public static SuperSetupParamFragment newInstance() {
        return new SuperSetupParamFragment();
    }

    public void setNavigator(Navigator navigator) {
        this.superNavigator = navigator;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The listener is set again on every tap, before super.onItemClick runs, so it is in place
        // for any callback the parent makes during that tap. Its history and initialisation
        // callbacks are left empty.
        setOnSetupListener(new OnSetupListener() {
            @Override
            public void onHistoryTask(Activity activity, String psId, String psKey, String sn) {
            }

            @Override
            public void onCommonSetting(Activity activity, String psId, String psKey, String deviceSn, Bundle bundle) {
                if (superNavigator != null) {
                    // The device serial goes in the uuid slot, and psKey is not passed on.
                    superNavigator.openSuperSetting(activity, deviceSn, psId, bundle);
                }
            }

            @Override
            public void onDeviceInitialization(Activity activity, String psId, String psKey, String deviceSn) {
            }
        });
        super.onItemClick(view, position);
    }

    @Override
    protected void openHistory() {
        if (superNavigator != null) {
            superNavigator.openHistoryTask(getActivity(), psId, psKey, deviceType, uuid);
        }
    }
}

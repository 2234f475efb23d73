package com.priberel.libsetupparameter.fragment;

import android.text.TextUtils;

import com.priberel.libbase.BaseFragment;

/**
 * Base of the fragments that setting screens host; the host passes back presses on to it.
 */
public abstract class BaseSetupFragment extends BaseFragment {

    /**
     * Called by the host on a back press; leaving the screen is up to the fragment.
     */
    public void handleBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected boolean isBlank(String s) {
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
    }
}

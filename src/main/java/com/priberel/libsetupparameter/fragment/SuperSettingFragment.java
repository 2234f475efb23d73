package com.priberel.libsetupparameter.fragment;

/**
 * The advanced settings: the same editing and issuing as the common setting screen, sent as an
 * advanced-setting task.
 */
public class SuperSettingFragment extends CommonSettingFragment {

    public static SuperSettingFragment newInstance() {
        return new SuperSettingFragment();
    }

    @Override
    protected String getCommandType() {
        return "10304";
    }
}

/*
 * Base activity that keeps the setup fragment it hosts in contentFragment, typed to a
 * BaseSetupFragment subclass.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting;

import androidx.appcompat.app.AppCompatActivity;

import com.priberel.libsetupparameter.fragment.BaseSetupFragment;

public abstract class  BaseSetupActivity<T extends BaseSetupFragment> extends AppCompatActivity {
    protected T contentFragment;
}

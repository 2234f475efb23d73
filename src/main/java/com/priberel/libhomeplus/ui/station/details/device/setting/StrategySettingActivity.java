/*
 * Launches a generic common-settings screen for a strategy. The title goes in as an Intent extra,
 * and the set id is written into the caller's bundle, which travels as the bundle extra.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priberel.libsetupparameter.fragment.CommonSettingFragment;

import org.jetbrains.annotations.NotNull;

public class StrategySettingActivity extends CommonSettingActivity {

    public static void startStrategySetting(Activity context, String setTitle, String setId, Bundle strategyBundle) {
        Intent intent = new Intent(context, CommonSettingActivity.class);
        intent.putExtra("title", setTitle);
        // putString changes the caller's own Bundle object, so after this call the caller's bundle
        // also holds set_id.
        strategyBundle.putString("set_id", setId);
        intent.putExtra("bundle", strategyBundle);
        context.startActivity(intent);
    }

    @NotNull
    @Override
    protected CommonSettingFragment createFragment() {
        // Creates the plain common fragment lazily, once per activity instance.
        if (contentFragment==null) contentFragment = CommonSettingFragment.newInstance();
        return contentFragment;
    }
}

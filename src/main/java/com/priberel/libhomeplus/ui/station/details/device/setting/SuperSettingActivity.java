/*
 * Opens the super-setting screen, passing the title as an extra and the set id inside a bundle
 * extra. A null bundle is replaced by a fresh one, so the set id is always carried. The content
 * fragment is created lazily, once per activity instance.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priberel.libsetupparameter.fragment.CommonSettingFragment;
import com.priberel.libsetupparameter.fragment.SuperSettingFragment;

import org.jetbrains.annotations.NotNull;

public class SuperSettingActivity extends CommonSettingActivity {

    public static void startSuperSetting(Context context, String setTitle, String setId, Bundle superSettingBundle) {
        Intent intent = new Intent(context, SuperSettingActivity.class);
        intent.putExtra("title", setTitle);
        if (superSettingBundle == null)
            superSettingBundle = new Bundle();
        superSettingBundle.putString("set_id", setId);
        intent.putExtra("bundle", superSettingBundle);
        context.startActivity(intent);
    }

    @NotNull
    @Override
    protected CommonSettingFragment createFragment() {
        if (contentFragment==null) contentFragment = SuperSettingFragment.newInstance();
        return contentFragment;
    }
}

/*
 * Opens the grid-initialization settings screen. The static starter packs the plant id, key, uuid
 * and a localized title into the launching Intent. createFragment later reads the id and uuid back
 * out to build the single content fragment, and hands that fragment the toolbar's right button.
 * Activity results are passed on to that fragment so it can handle them.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting;

import android.app.Activity;
import android.content.Intent;

import com.priberel.isolarui.widget.BaseButton;
import com.priberel.libhomeplus.R;
import com.priberel.libsetupparameter.fragment.CommonSettingFragment;
import com.priberel.libsetupparameter.fragment.DeviceInitializationFragment;
import com.elmelin.util.resource.ResourceUtils;

import org.jetbrains.annotations.NotNull;

public class DeviceInitializationActivity extends CommonSettingActivity {

    public static void startDeviceInitialization(Activity context, String psId, String initialPsKey, String uuid) {
        Intent intent = new Intent(context, DeviceInitializationActivity.class);
        intent.putExtra("initial_ps_id", psId);
        intent.putExtra("initial_ps_key", initialPsKey);
        intent.putExtra("initial_uuid", uuid);
        intent.putExtra("title", ResourceUtils.getString(R.string.I18N_COMMON_INITIAL_GRID));
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on only once a fragment exists; before createFragment has run,
        // contentFragment is null and only the superclass sees the result.
        if (contentFragment != null)
            ((CommonSettingFragment) contentFragment).onActivityResult(requestCode, resultCode, data);

    }

    @NotNull
    @Override
    protected CommonSettingFragment createFragment() {
        // Builds the fragment at most once per activity instance. Repeated calls return the same
        // object, and the right button is bound only when the fragment is first created.
        if (contentFragment == null) {
            DeviceInitializationFragment fragment = DeviceInitializationFragment.newInstance(getIntent().getStringExtra("initial_ps_id"),
                    getIntent().getStringExtra("initial_uuid"));

            fragment.setRightButton((BaseButton) findViewById(R.id.iconRight));
            contentFragment = fragment;
        }
        return contentFragment;
    }
}

package com.priberel.operationlib.activity.setting;

import android.app.Activity;

import com.elmelin.util.resource.ResourceUtils;
import com.priberel.operationlib.R;

/**
 * The operation device page's device initialisation (grid code of a new inverter): the initialisation host of
 * the device setting screens, for a device of a plant.
 */
public class DeviceInitializationActivity extends com.priberel.libhomeplus.ui.station.details.device.setting.DeviceInitializationActivity {

    public static void start(Activity activity, String ps_id, String ps_key, String uuid) {
        activity.startActivity(new android.content.Intent(activity, DeviceInitializationActivity.class)
                .putExtra("initial_ps_id", ps_id).putExtra("initial_ps_key", ps_key).putExtra("initial_uuid", uuid)
                .putExtra("title", ResourceUtils.getString(R.string.I18N_COMMON_INITIAL_GRID)));
    }
}

package com.priberel.operationlib.activity.setting;

import android.app.Activity;
import android.os.Bundle;

import com.elmelin.util.resource.ResourceUtils;
import com.priberel.operationlib.R;

/**
 * The operation device page's advanced settings: the super setting host of the device setting screens, for a
 * device (uuid) of a plant (ps_id) with the bundle the advanced settings tab built.
 */
public class SuperSettingActivity extends com.priberel.libhomeplus.ui.station.details.device.setting.SuperSettingActivity {

    public static void start(Activity activity, String uuid, String ps_id, Bundle bundle) {
        activity.startActivity(CommonSettingActivity.intent(activity, SuperSettingActivity.class, ps_id, null, uuid, bundle)
                .putExtra("title", ResourceUtils.getString(R.string.I18N_COMMON_ADVANCED_SETTINGS)));
    }
}

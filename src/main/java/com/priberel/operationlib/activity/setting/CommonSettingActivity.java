package com.priberel.operationlib.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elmelin.util.resource.ResourceUtils;
import com.priberel.operationlib.R;

/**
 * The operation device page's parameter group editor: the common setting host of the device setting screens,
 * opened for a device (ps_id, ps_key, uuid) with the group's bundle (set_id and the group's parameters).
 */
public class CommonSettingActivity extends com.priberel.libhomeplus.ui.station.details.device.setting.CommonSettingActivity {

    public static void start(Activity activity, String ps_id, String ps_key, String uuid, Bundle bundle) {
        activity.startActivity(intent(activity, CommonSettingActivity.class, ps_id, ps_key, uuid, bundle)
                .putExtra("title", ResourceUtils.getString(R.string.I18N_COMMON_SETUP_PARAMETERS)));
    }

    static Intent intent(Activity activity, Class<?> screen, String ps_id, String ps_key, String uuid, Bundle bundle) {
        Bundle params = bundle == null ? new Bundle() : bundle;
        if (!params.containsKey("set_id")) {
            params.putString("set_id", uuid);
        }
        return new Intent(activity, screen).putExtra("ps_id", ps_id).putExtra("ps_key", ps_key)
                .putExtra("uuid", uuid).putExtra("bundle", params);
    }
}

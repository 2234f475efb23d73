package com.elmelin.libbase.ui.comm;

import android.app.Activity;
import android.content.Intent;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libsd.R;
import com.elmelin.libsd.ui.more.log.LogDownloadActivity;
import com.elmelin.util.resource.ResourceUtils;

/**
 * The communication module's logs: the log list and download of {@link LogDownloadActivity}, asked of the module
 * itself (unit 0xF7, the Bluetooth communication module) instead of the device behind it while the screen is shown.
 */
public class CommLogDownloadActivity extends LogDownloadActivity {
    /** Modbus unit of the communication module. */
    static final int COMM_MODULE_ADDRESS = 0xF7;

    private int deviceAddress = -1;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CommLogDownloadActivity.class);
        intent.putExtra("log_category_name", ResourceUtils.getString(R.string.I18N_COMMON_COMM_MODULE_LOG));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        useModule();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        useModule();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (deviceAddress != -1) {
            BaseApp.getInstance().setModuleDeviceAddress(deviceAddress);
            deviceAddress = -1;
        }
    }

    private void useModule() {
        if (deviceAddress == -1) {
            deviceAddress = BaseApp.getInstance().getModuleDeviceAddress();
            BaseApp.getInstance().setModuleDeviceAddress(COMM_MODULE_ADDRESS);
        }
    }
}

/*
 * Base for the BLE screens: enableBle shows the system Bluetooth-enable dialog. Accepting calls
 * the subclass hook onBleEnabled(), and cancelling shows the dialog again, so the user is asked
 * until they agree. isTopActivity is a separate helper.
 */
package com.priberel.blelib.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.obsato.plug.TpzActivity;

import java.util.List;

public class BleBaseActivity extends TpzActivity {

    public static final int REQUEST_ENABLE_BT = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with other request codes are ignored here, so subclasses must call super to keep
        // this handling.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            onBleEnabled(true);
        }

        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            onBleEnabled(false);
        }
    }

    private void onBleEnabled(boolean isEnable) {
        if (!isEnable) {
            enableBle();
        } else {
            onBleEnabled();
        }
    }

    /**
     * Subclasses start their Bluetooth work here; empty by default.
     */
    protected void onBleEnabled() {

    }

    protected void enableBle() {
        //提示用户打开
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    /**
     * 是否是顶层Activity  通过前台进程名与类名比较
     *
     * @return
     */
    public boolean isTopActivity() {
        boolean isTopActivity = false;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // Get the currently running app processes
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list.size() != 0) {
            for (ActivityManager.RunningAppProcessInfo process : list) {
                // getClass() gives the runtime subclass name, so the match is against the concrete
                // screen's fully qualified name.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(getClass().getName())) {
                    isTopActivity = true;
                    break;
                }
            }
        }
        return isTopActivity;
    }

}

/*
 * Base activity that takes the user through the preconditions for BLE work: Bluetooth switched on,
 * location permissions granted, and GPS enabled, ending in onLocationReady for subclasses.
 * requestBlePermissions is the entry point. If Bluetooth is off it launches the system enable
 * request (code 100), and an OK result re-enters requestBlePermissions through onBluetoothEnabled.
 * Fine location, whether already granted or granted through the prompt (code 2), leads to a GPS
 * check that either calls onLocationReady or shows a dialog opening location settings (code 1),
 * whose return checks GPS again. The activity is also registered with the default EventBus from
 * onCreate until finish or onDestroy.
 */
package com.priberel.blelib.uiPage;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.priberel.blelib.R;
import com.priberel.blelib.dialog.DialogBuilder;
import com.priberel.blelib.dialog.DialogHelper;
import com.priberel.blelib.ble.BleManager;
import com.priberel.libbase.BaseActivity;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseBleActivity extends BaseActivity {
    protected final String tag = "BaseBleActivity";
    protected BleManager bleManager;
    /**
     * Reset to 0 by onBleError.
     */
    protected int connectRetryCount;
    protected Handler handler;
    protected final int maxRetryCount;
    protected byte[] pendingData;

    public BaseBleActivity() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity.
        this.handler = new Handler();
        this.maxRetryCount = 3;
        this.connectRetryCount = 0;
    }

    /**
     * Error code 1 shows the disconnect toast and any other code shows the timeout text; either
     * way the retry count is cleared and the progress dialog is dismissed.
     */
    protected void onBleError(int errorCode) {
        if (errorCode == 1) {
            ToastUtil.show(R.string.I18N_COMMON_BLUETOOTH_DISCONNECT);
        } else {
            ToastUtil.showText(ResourceUtils.getString(R.string.I18N_COMMON_GET_BLE_TIMEOUT));
        }
        this.connectRetryCount = 0;
        cancelProgressDialog();
    }

    protected void showSettingsDialog() {
        // which == 1 is treated as the positive button, and the cancel hook runs for every click
        // before settings may open.
        DialogHelper.show(this, new DialogBuilder().setCancelable(true).setCancelOnTouchOutside(false).setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_SET)).setTitle(ResourceUtils.getString(R.string.I18N_COMMON_NET_ERROR)).setMessage(null), new DialogHelper.OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                BaseBleActivity.this.onSettingsDialogCancel();
                if (which == 1) {
                    BaseBleActivity.this.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        });
    }

    /**
     * Hook for subclasses, called on any click in the settings dialog.
     */
    protected void onSettingsDialogCancel() {
    }

    public void showGpsDialog() {
        DialogHelper.show(this, new DialogBuilder().setPositiveTextColor(R.color.dialog_text).setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_GO_TO_SETTINGS)).setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT)).setMessage(ResourceUtils.getString(R.string.I18N_COMMON_GPS_NOTIFY_MSG)).setCancelable(true).setCancelOnTouchOutside(false), new DialogHelper.OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                if (which == 1) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 1 brings control back to onActivityResult, which rechecks GPS
                    // instead of relying on resultCode.
                    BaseBleActivity.this.startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in finish, or in onDestroy when the activity is
        // destroyed without finish.
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the enable-Bluetooth intent. A refusal is not handled here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            onBluetoothResult(true);
        }
        if (requestCode == 1) {
            if (isGpsEnabled()) {
                onLocationReady();
            }
        }
    }

    /**
     * onActivityResult passes only true here, so in this class the call leads to
     * onBluetoothEnabled.
     */
    private void onBluetoothResult(boolean enabled) {
        if (!enabled) {
            requestEnableBluetooth();
        } else {
            onBluetoothEnabled();
        }
    }

    protected boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so a network-only location setting reads as disabled.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    protected void requestBlePermissions() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            requestEnableBluetooth();
            return;
        }
        // Both location permissions are checked, but only fine location leads anywhere in
        // onPermissionGranted.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Already granted permissions are handled at once without a system prompt.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }
        // Request code 2 routes the answer to onRequestPermissionsResult; nothing is requested
        // when both permissions are already granted.
        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 2);
        }
    }

    protected void requestEnableBluetooth() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, 100);
    }

    protected void onBluetoothEnabled() {
        requestBlePermissions();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0) {
            int i = 0;
            while (true) {
                if (i >= grantResults.length) {
                    break;
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
                i++;
            }
        }
    }

    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // On API 23 and above the GPS provider must be on before onLocationReady is
                // called; older versions skip that check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGpsEnabled()) {
                    showGpsDialog();
                    return;
                } else {
                    onLocationReady();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Hook for subclasses, reached once Bluetooth is on, fine location is granted and, on API 23
     * and above, GPS is enabled.
     */
    protected void onLocationReady() {
    }

    @Subscribe
    public final void onBaseEvent(String requester) {
    }
}

package com.priberel.libbase.logic;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.priberel.libbase.R;
import com.priberel.libbase.utils.AppConfig;

/**
 * The one-time notice that the app uses mobile data. "Settings" opens the phone's data usage settings for a
 * result with the given request code; "OK" goes on with the callback. Once it has been shown (unless asked to
 * show again), the callback runs at once.
 */
public class DataFlowTipHelper {

    private static final String KEY_SHOWN = "data_flow_tip_shown";

    public interface Callback {
        void onNext();
    }

    public void showTip(boolean again, Activity activity, int requestCode, Callback callback) {
        AppConfig config = AppConfig.getInstance();
        if (!again && config.getBoolean(KEY_SHOWN, false)) {
            callback.onNext();
            return;
        }
        config.putBoolean(KEY_SHOWN, true);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.I18N_COMMON_PROMPT))
                .setMessage(activity.getString(R.string.I18N_COMMON_DATA_FLOW_TIP))
                .setCancelable(false)
                .setNegativeButton(activity.getString(R.string.I18N_COMMON_GO_TO_SETTINGS),
                        (d, which) -> activity.startActivityForResult(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), requestCode))
                .setPositiveButton(activity.getString(R.string.I18N_COMMON_OK), (d, which) -> callback.onNext())
                .show();
    }

    public void show(boolean again, Activity activity, int requestCode, Callback callback) {
        showTip(again, activity, requestCode, callback);
    }
}

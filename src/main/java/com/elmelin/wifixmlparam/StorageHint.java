package com.elmelin.wifixmlparam;

import android.content.Context;

import com.elmelin.util.common.ToastUtil;

/**
 * The toasts of the WiFi parameter dialogs after a write: success, failure, and for a failed
 * request the text of its code (a Modbus exception code of the device, or the transport's: 200 no
 * answer, 404 not sent, 100 the read-back differs, -600 the current transformer range).
 */
public class StorageHint {

    private StorageHint() {
    }

    public static void showSetSuccessMessage() {
        ToastUtil.showShort(R.string.I18N_COMMON_SET_SUCCESSFULLY);
    }

    public static void showSetFailedMessage() {
        ToastUtil.showShort(R.string.I18N_COMMON_SET_FAILED);
    }

    public static void showSetErrorMessage(Context context, String key, int errorCode) {
        switch (errorCode) {
            case 1:
                // illegal function
                ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE1);
                break;
            case 2:
                // illegal data address
                ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE2);
                break;
            case 3:
                // illegal data value
                ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                break;
            case 6:
                // slave device busy
                ToastUtil.showShort(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED);
                break;
            case 200:
                ToastUtil.showShort(R.string.I18N_COMMON_PARAM_TIME_OUT);
                break;
            case 404:
                ToastUtil.showShort(R.string.I18N_COMMON_TOAST_CONNECTION_FAIL);
                break;
            case -600:
                ToastUtil.showShort(R.string.I18N_COMMON_CURRENT_TRANSFORMER_ERROR_TIPS);
                break;
            default:
                ToastUtil.showShort(R.string.I18N_COMMON_SET_FAILED);
                break;
        }
    }
}

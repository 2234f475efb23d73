package com.priberel.libhomeplus.ui.station.config.scan;

import com.priberel.libhomeplus.R;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.widget.CommonDialog;

/**
 * Success / failure path for {@link ScanSession#bindSn}.
 *
 * Success forwards the SN back to the host activity's {@code onSnConfirmed},
 * failure shows an error dialog and re-enables scanning.
 */
class BindCallback implements ScanSession.BindResultListener {
    /**
     * Reaches the activity and SN through the listener rather than holding its own copies.
     */
    final SnConfirmListener listener;

    BindCallback(SnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // The progress dialog is not cancelled here, so onSnConfirmed is left to deal with it.
        listener.activity.onSnConfirmed(listener.sn);
    }

    @Override
    public void onFailed(String message) {
        new CommonDialog.Builder(listener.activity)
                .setMessage(message)
                .setSingleButton()
                .setSingleButtonText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .setButtonTextColor(listener.activity.getResources().getColor(R.color.brand_color))
                .build().show();

        // The error dialog is shown before the progress dialog is cancelled, and scanning resumes
        // while the error is still visible.
        listener.activity.cancelProgressDialog();
        listener.activity.restartScanner();
    }

    @Override
    public void onFinished() {
        // no-op
    }
}

package com.priberel.libhomeplus.ui.station.config.scan;

import com.priberel.libhomeplus.R;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.widget.CommonDialog;

/**
 * Confirmation button for the "sure this is device X?" dialog.
 *
 * On "yes" it shows a progress dialog and forwards to ScanSession.bindSn with
 * the proper callback; on "no" scanning resumes.
 */
class SnConfirmListener implements CommonDialog.OnButtonClickListener {
    /**
     * Fields are package-private so BindCallback can reach the activity and SN.
     */
    final BaseScanActivity activity;
    final String sn;

    SnConfirmListener(BaseScanActivity activity, String sn) {
        this.activity = activity;
        this.sn = sn;
    }

    @Override
    public void onClick(CommonDialog dialog, Boolean isPositiveBtn) {
        if (isPositiveBtn) {
            // The progress dialog stays until BindCallback dismisses it; only the failure path
            // cancels it.
            activity.showProgressDialog(
                    ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);

            activity.snBindHelper.bindSn(sn, activity.scanType, activity,
                    new BindCallback(this));
        } else {
            activity.restartScanner();
        }
    }
}

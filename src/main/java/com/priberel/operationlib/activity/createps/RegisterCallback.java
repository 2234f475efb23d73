/*
 * Receives the outcome of the registration request sent by RegisterPsActivity.submitRegister. A
 * failure shows the server message as a toast, or a generic one when the message is empty.
 * Completion re-enables the submit button. On success, and only when the screen was opened with
 * tag "add_ps", it opens a confirm dialog whose listener navigates onward with the new id and then
 * closes the screens.
 */
package com.priberel.operationlib.activity.createps;

import com.priberel.operationlib.R;
import com.priberel.operationlib.data.api.RegisterPsCallback;
import com.priberel.operationlib.navigation.DialogHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;

class RegisterCallback implements RegisterPsCallback {

    final RegisterPsActivity activity;
    final String psType;

    RegisterCallback(RegisterPsActivity activity, String psType) {
        this.activity = activity;
        this.psType = psType;
    }

	@Override
	public void onComplete() {
		activity.restoreSubmitButton();
	}

	@Override
	public void onFailure(String message) {
		if (StringUtils.isNotEmpty(message)) {
			ToastUtil.showText(message);
		} else {
			ToastUtil.show(R.string.I18N_COMMON_2_CLOUD_FAIL);
		}
	}

	@Override
	public void onSuccess(String psId) {
		if (activity.activityTag.equals("add_ps")) {
			// Type keys 4 and 5 show the entered phone number and password in an account dialog;
			// all other types get a plain "created" message dialog.
			if (activity.isPowerStationType(activity.psTypeSpinner.getSelectedIndex())) {//ps类型为4 5
                DialogHelper.showAccountDialog(activity,
                        activity.phoneNumEdit.getText().toString().trim(),
                        activity.passwordEdit.getText().toString().trim(),
                        new DeviceConfirmListener(this, psId));
            } else {
			    DialogHelper.showMessageDialog(activity, activity.getString(R.string.I18N_COMMON_POWER_STATION_CREATE), new StationConfirmListener(this, psId));
            }
        }
	}
}

/*
 * Runs when the plain "created" message dialog is confirmed for types other than 4 and 5. It
 * navigates with the "REGISTER" action, the id stored here and the callback's type key, then ends
 * the flow through the activity's onRegisterSuccess.
 */
package com.priberel.operationlib.activity.createps;

import com.priberel.operationlib.navigation.DialogHelper;
import com.priberel.operationlib.navigation.OrgNavigator;

class StationConfirmListener implements DialogHelper.ConfirmListener {

    final RegisterCallback callback;
    final String psType;

    StationConfirmListener(RegisterCallback callback, String psType) {
        this.callback = callback;
        this.psType = psType;
    }

    @Override
    public void onConfirm() {
            OrgNavigator.navigate(callback.activity, "REGISTER", psType, callback.psType);
            callback.activity.onRegisterSuccess();
    }
}

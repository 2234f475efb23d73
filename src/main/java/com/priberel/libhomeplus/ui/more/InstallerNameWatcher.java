/*
 * Copies the trimmed installer name into the working user's org info after each edit. It overrides
 * afterTextChanged directly, so validate never runs and this field never enters the activity's
 * error set.
 */
package com.priberel.libhomeplus.ui.more;

import android.text.Editable;
import android.view.View;

class InstallerNameWatcher extends PersonalInfoActivity.ValidatingWatcher {
    final PersonalInfoActivity owner;

    InstallerNameWatcher(PersonalInfoActivity activity, View view) {
        activity.super(view);
        this.owner = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.currentUser.getUserOrgInfo() != null) {
            owner.currentUser.getUserOrgInfo().setInstaller(s.toString().trim());
        }
    }
}

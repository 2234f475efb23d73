/*
 * Validates the installer email field as the user types. It copies the trimmed text into the
 * working user's org info when that exists, and shows the mail error view only for text that is
 * not an email.
 */
package com.priberel.libhomeplus.ui.more;

import android.text.TextUtils;
import android.view.View;

import com.elmelin.util.common.StringUtils;

class InstallerEmailWatcher extends PersonalInfoActivity.ValidatingWatcher {
    final PersonalInfoActivity owner;

    InstallerEmailWatcher(PersonalInfoActivity activity, View view) {
        activity.super(view);
        this.owner = activity;
    }

    @Override
    public boolean validate(String s) {
        if (owner.currentUser.getUserOrgInfo() != null)
            owner.currentUser.getUserOrgInfo().setInstallerEmail(s.trim());
        // Empty or all-space input passes, so clearing the field removes the error instead of
        // raising it.
        boolean success = TextUtils.isEmpty(s.trim()) || StringUtils.isEmail(s.trim());
        owner.mailErrorText.setVisibility(success ? View.GONE : View.VISIBLE);
        return success;
    }
}
